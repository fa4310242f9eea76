/*
 * Builds a single stream of states for every logical unit by reading each unit's file, CD-ROM flag
 * and read-only flag through rxShell. Three sources are merged into it: a load at subscription,
 * loads started by reload(), and local USB state broadcasts. The first two always emit a loading
 * state before their read; the broadcast source emits loading only on the changing action.
 * RootNotAvailableException and NoLogicalUnitsFound become error states, and any other failure
 * stays an error.
 */
package com.rentanex.drivedroid.components.logicalunit

import android.content.Context
import android.content.IntentFilter

import com.rentanex.common.events.RefreshEvent
import com.rentanex.common.root.RxShell
import com.rentanex.common.rx.RxLocalBroadcast
import com.rentanex.common.rx.replayLatest
import com.rentanex.drivedroid.system.root.RootNotAvailableException
import com.rentanex.drivedroid.system.usb.UsbService
import com.rentanex.shell.Shell
import com.rentanex.shell.readFile

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable
import rx.subjects.PublishSubject

@Singleton
class LogicalUnitStateStore @Inject constructor(
        private val context: Context,
        val rxShell: RxShell,
        private val logicalUnitStore: LogicalUnitStore
) {
    private val refreshSubject = PublishSubject.create<RefreshEvent>()

    /**
     * Each list of units coming from logicalUnitStore is read inside one rxShell.execute call, and
     * the resulting list of unit states is wrapped as a loaded state.
     */
    private val logicalUnitState = logicalUnitStore
            .logicalUnits
            .flatMap { logicalUnits ->
                rxShell.execute { shell ->
                    logicalUnits.map { unit ->
                        createUnitState(shell, unit)
                    }
                }
            }
            .map { LogicalUnitsLoadedState(it) as LogicalUnitsState }
            .onErrorResumeNext {
                // Only these two failure types are turned into a displayable error state; every
                // other error is passed on unchanged.
                when (it) {
                    is RootNotAvailableException -> Observable.just(LogicalUnitsErrorState(it))
                    is NoLogicalUnitsFound -> Observable.just(LogicalUnitsErrorState(it))
                    else -> Observable.error(it)
                }
            }

    private val usbState = RxLocalBroadcast
            .fromLocalBroadcast(
                    context,
                    IntentFilter().apply {
                        addAction(UsbService.usbStateChangingAction)
                        addAction(UsbService.usbStateChangedAction)
                    }
            )
            .flatMap {
                // A changing broadcast shows loading right away, and a changed broadcast re-reads
                // all units; any other action emits nothing.
                when (it.action) {
                    UsbService.usbStateChangingAction -> Observable.just<LogicalUnitsState>(LogicalUnitsLoadingState())
                    UsbService.usbStateChangedAction -> logicalUnitState
                    else -> Observable.empty<LogicalUnitsState>()
                }
            }

    private val refreshStates = refreshSubject
            .switchMap {
                Observable.just<LogicalUnitsState>(LogicalUnitsLoadingState())
                        .concatWith(logicalUnitState)
            }

    private val loadingStates = Observable.just<LogicalUnitsState>(LogicalUnitsLoadingState())
            .concatWith(logicalUnitState)

    val state: Observable<LogicalUnitsState> = Observable.merge(loadingStates, refreshStates, usbState)
            .replayLatest()

    fun reload() {
        refreshSubject.onNext(RefreshEvent())
    }

    private fun createUnitState(shell: Shell, unit: LogicalUnit): LogicalUnitState {
        // The trimmed contents are empty after LogicalUnit.eject, and an empty value is turned
        // into a null file below.
        val file = shell.readFile(unit.filePath).trim()
        val isCdrom = unit.cdromCapability?.isCdrom(shell, unit)
        val isReadOnly = unit.readOnlyCapability?.isReadOnly(shell, unit)

        // CD-ROM takes priority over read-only, and a missing capability yields null, which counts
        // as false. For example, isCdrom false with isReadOnly true gives READONLY_USB, and null
        // with null gives WRITABLE_USB.
        val mode = when {
            isCdrom == true -> LogicalUnitMode.CDROM
            isReadOnly == true -> LogicalUnitMode.READONLY_USB
            else -> LogicalUnitMode.WRITABLE_USB
        }

        return LogicalUnitState(
                logicalUnit = unit,
                file = if (file.isNotEmpty()) file else null,
                mode = mode
        )
    }
}
