/*
 * Publishes a shared stream of logical-unit states, built from three sources: an initial sequence,
 * refresh requests and local USB state broadcasts. Each source starts from a
 * LogicalUnitsLoadingState or re-reads the units. Each unit's state combines its backing-file text
 * with CD-ROM and read-only flags, all read through rootIO. A RootNotAvailableException becomes a
 * LogicalUnitsErrorState rather than an error.
 */
package com.rentanex.drivedroid.components.logicalunit

import android.content.Context
import android.content.IntentFilter

import com.rentanex.common.events.RefreshEvent
import com.rentanex.common.rx.RxLocalBroadcast
import com.rentanex.common.rx.shared
import com.rentanex.drivedroid.Path
import com.rentanex.drivedroid.RootIO
import com.rentanex.drivedroid.RootNotAvailableException

import rx.Observable
import rx.subjects.PublishSubject

class LogicalUnitStateSource(private val context: Context, private val rootIO: RootIO, private val logicalUnitSource: LogicalUnitSource) {

	private val refreshEvents: PublishSubject<RefreshEvent> = PublishSubject.create()

	private val logicalUnitState: Observable<LogicalUnitsState> = logicalUnitSource
			.units
			.d {
				getLogicalUnitState(it)
			}
			.n()
			.map {
				LogicalUnitsLoadedState(it) as LogicalUnitsState
			}
		.onErrorResumeNext {
			// Only a missing root is turned into an error state. Any other failure, such as
			// UnsupportedCapabilityException or a bad index number, still reaches subscribers as
			// an error.
			when (it) {
				is RootNotAvailableException -> Observable.just(LogicalUnitsErrorState(it))
				else -> Observable.error(it)
			}
		}

	private val usbStateChanges: Observable<LogicalUnitsState> = RxLocalBroadcast.receive(context, IntentFilter().apply {
		addAction("USB_STATE_CHANGING")
		addAction("USB_STATE_CHANGED")
	}).d {
		// A changing broadcast maps to a loading state, while a changed broadcast maps to
		// logicalUnitState, so the units are read again.
		when (it.action) {
			"USB_STATE_CHANGED" -> logicalUnitState
			"USB_STATE_CHANGING" -> Observable.just(LogicalUnitsLoadingState())
			else -> Observable.b()
		}
	}

	private val refreshStates: Observable<LogicalUnitsState> = refreshEvents.a {
		Observable.just(LogicalUnitsLoadingState() as LogicalUnitsState).d(logicalUnitState)
	}

	private val initialStates: Observable<LogicalUnitsState> = Observable.just(LogicalUnitsLoadingState() as LogicalUnitsState)
			.d(logicalUnitState)

	val states: Observable<LogicalUnitsState> = shared(Observable.a(initialStates, refreshStates, usbStateChanges))

	/**
	 * Each call pushes one event into refreshEvents, which is the source that refreshStates is
	 * built on.
	 */
	fun refresh() {
		refreshEvents.onNext(RefreshEvent())
	}

	private fun getLogicalUnitState(logicalUnit: LogicalUnit): Observable<LogicalUnitState> {
		return Observable.combineLatest(
				rootIO.readAllText(logicalUnit.file),
				getCdrom(logicalUnit),
				getReadOnly(logicalUnit)
		) { file: String, cdrom: Boolean?, readOnly: Boolean? ->
			val path = if (file.isEmpty()) {
				null
			} else {
				Path(file)
			}
			// The CD-ROM flag is checked first, so cdrom=true with readOnly=true gives CDROM. Null
			// flags, meaning the capability is absent, fall through to WRITABLE_USB.
			val mode = when {
				cdrom == true -> LogicalUnitMode.CDROM
				readOnly == true -> LogicalUnitMode.READONLY_USB
				else -> LogicalUnitMode.WRITABLE_USB
			}
			LogicalUnitState(logicalUnit, path, mode)
		}
	}

	private fun getCdrom(logicalUnit: LogicalUnit): Observable<Boolean?> {
		return when (logicalUnit.cdromCapability) {
			is SwitchCdromCapability -> {
				(logicalUnit.cdromCapability as SwitchCdromCapability).let {
					rootIO.readAllText(it.path).map { it.trim() == "1" }
				}
			}
			is IndexCdromCapability -> {
				(logicalUnit.cdromCapability as IndexCdromCapability).let {
					// The file holds a unit index. For example, the text "1" marks only the unit
					// whose index is 1 as a CD-ROM. Non-numeric text makes toInt throw.
					rootIO.readAllText(it.path).map { it.trim().toInt() }.map {
						logicalUnit.index == it
					}
				}
			}
			is MotorolaCdromCapability -> {
				// only the first logical unit reads the switch; read errors count as not CD-ROM
				if (logicalUnit.index > 0) {
					Observable.just(false)
				} else {
					(logicalUnit.cdromCapability as MotorolaCdromCapability).let {
						rootIO.readAllText(it.path).map { it.trim() == "1" }.onErrorReturn { false }
					}
				}
			}
			// A null flag means the unit lacks this capability. getLogicalUnitState treats null
			// the same as false.
			null -> Observable.just(null as Boolean?)
			else -> Observable.error(UnsupportedCapabilityException())
		}
	}

	private fun getReadOnly(logicalUnit: LogicalUnit): Observable<Boolean?> {
		return when (logicalUnit.readOnlyCapability) {
			is SwitchReadOnlyCapability -> {
				(logicalUnit.readOnlyCapability as SwitchReadOnlyCapability).let {
					rootIO.readAllText(it.path).map { it.trim() == "1" }
				}
			}
			null -> Observable.just(null as Boolean?)
			else -> Observable.error(UnsupportedCapabilityException())
		}
	}

	private class UnsupportedCapabilityException : Exception("Unsupported capability")
}
