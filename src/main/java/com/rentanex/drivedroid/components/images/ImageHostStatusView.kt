/*
 * Shows one mode indicator for each logical unit whose file equals a given path. The host supplies
 * the path through setPhysicalRootPath, which feeds a BehaviorSubject. While the view is attached,
 * it combines that path with the logical unit state store and redraws on the main thread. Nothing
 * is drawn until both a path and a state have arrived. In the layout editor, injection is skipped
 * and two sample units are shown instead.
 */
package com.rentanex.drivedroid.components.images

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.rentanex.common.rx.RxViewLifecycle
import com.rentanex.drivedroid.components.logicalunit.LogicalUnit
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitMode
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitModeView
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitState
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitsLoadedState
import com.rentanex.drivedroid.di.Components
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subjects.BehaviorSubject

class ImageHostStatusView(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {
    @Inject lateinit var logicalUnitStateStore: LogicalUnitStateStore

    private val lifecycle: RxViewLifecycle = RxViewLifecycle()
    /**
     * BehaviorSubject keeps the last path, so a path set before attach is still used when the view
     * subscribes.
     */
    val physicalRootPath = BehaviorSubject.create<String>()

    init {
        // Skipping injection in the layout editor leaves logicalUnitStateStore uninitialised. For
        // that reason onAttachedToWindow must check isInEditMode before touching it.
        if (!isInEditMode) {
            Components.getActivityComponent(context).inject(this)
        }
    }

    fun setPhysicalRootPath(physicalRootPath: String) {
        this.physicalRootPath.onNext(physicalRootPath)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isInEditMode) {
            showLogicalUnits(listOf(
                    LogicalUnitState(
                            LogicalUnit("lun0", "/sys/class/android_usb/f_mass_storage/lun0", "/sys/class/android_usb/f_mass_storage/lun0/file", 0, null, null),
                            "/sdcard/image.img",
                            LogicalUnitMode.WRITABLE_USB
                    ),
                    LogicalUnitState(
                            LogicalUnit("lun1", "/sys/class/android_usb/f_mass_storage/lun1", "/sys/class/android_usb/f_mass_storage/lun1/file", 1, null, null),
                            "/sdcard/image.img",
                            LogicalUnitMode.CDROM
                    )
            ))
        } else {
            lifecycle.emitAttached()

            // A fresh subscription is built on every attach and is bound to the lifecycle's detach
            // signal through untilDetached.
            Observable.combineLatest(
                    logicalUnitStateStore.state,
                    physicalRootPath,
                    { logicalUnitsState, physicalRootPath ->
                        when (logicalUnitsState) {
                            is LogicalUnitsLoadedState -> logicalUnitsState.logicalUnits.filter { physicalRootPath == it.file }
                            else -> listOf()
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(lifecycle.untilDetached())
                    .subscribe(Action1 {
                        logicalUnits ->
                        showLogicalUnits(logicalUnits)
                    })
        }
    }

    override fun onDetachedFromWindow() {
        // The detach signal is emitted before the superclass call so the subscription made on
        // attach stops.
        lifecycle.emitDetached()
        super.onDetachedFromWindow()
    }

    fun showLogicalUnits(logicalUnits: List<LogicalUnitState>) {
        // The view is rebuilt from scratch each time, so indicators from an earlier emission never
        // remain.
        removeAllViews()
        logicalUnits.forEach {
            logicalUnitState ->
            val logicalUnitView = LogicalUnitModeView(context, null)
            logicalUnitView.setLogicalUnitMode(logicalUnitState.mode)
            addView(logicalUnitView)
        }
    }
}
