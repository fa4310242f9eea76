/*
 * Shows one LogicalUnitModeView for each logical unit that currently hosts the image at a given
 * path. The path arrives through setPhysicalRootPath into a BehaviorSubject. On attach, that
 * subject is combined with the store's logical-unit stream, so the list is refiltered whenever
 * either side changes. The combined stream stays silent until both sources have emitted at least
 * once. In edit mode, fixed sample units are drawn instead.
 */
package com.rentanex.drivedroid.components.images.views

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
import com.rentanex.drivedroid.system.io.Path
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject

class ImageHostStatusView(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {

    @Inject lateinit var logicalUnitStateStore: LogicalUnitStateStore

    private val lifecycle = RxViewLifecycle()
    /**
     * Created without an initial value, so no views are shown until a path is set. It keeps the
     * latest path, so a path set before attach is still used.
     */
    val physicalRootPath: BehaviorSubject<String> = BehaviorSubject.create<String>()

    init {
        if (!isInEditMode) {
            Components.get(context).inject(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isInEditMode) {
            // Editor preview: two sample units hosting the same image, one writable USB and one
            // CD-ROM, give two mode icons.
            showLogicalUnits(
                listOf(
                    LogicalUnitState(
                        LogicalUnit(
                            "lun0",
                            "/sys/class/android_usb/f_mass_storage/lun0",
                            "/sys/class/android_usb/f_mass_storage/lun0/file",
                            0,
                            null,
                            null
                        ),
                        path = Path("/sdcard/image.img"),
                        mode = LogicalUnitMode.WRITABLE_USB
                    ),
                    LogicalUnitState(
                        LogicalUnit(
                            "lun1",
                            "/sys/class/android_usb/f_mass_storage/lun1",
                            "/sys/class/android_usb/f_mass_storage/lun1/file",
                            1,
                            null,
                            null
                        ),
                        path = Path("/sdcard/image.img"),
                        mode = LogicalUnitMode.CDROM
                    )
                )
            )
        } else {
            lifecycle.start()
            Observable.combineLatest(
                logicalUnitStateStore.observeLogicalUnits(),
                physicalRootPath,
                { logicalUnitsState, physicalRootPath ->
                    // Keep only the logical units hosting an image at the given path
                    if (logicalUnitsState is LogicalUnitsLoadedState) {
                        // Exact string match. For example, "/sdcard/image.img" keeps a unit whose
                        // path is Path("/sdcard/image.img"), while a unit with no path yields null
                        // and is dropped.
                        logicalUnitsState.logicalUnits.filter { x -> x.path?.path == physicalRootPath }
                    } else {
                        // While loading or after an error, the list is empty, so all icons are
                        // cleared.
                        emptyList<LogicalUnitState>()
                    }
                })
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .compose(lifecycle.bindToLifecycle())
                .subscribe { logicalUnits -> showLogicalUnits(logicalUnits) }
        }
    }

    override fun onDetachedFromWindow() {
        // Pairs with start() in onAttachedToWindow.
        lifecycle.stop()
        super.onDetachedFromWindow()
    }

    fun setPhysicalRootPath(physicalRootPath: String) {
        this.physicalRootPath.onNext(physicalRootPath)
    }

    fun showLogicalUnits(logicalUnits: List<LogicalUnitState>) {
        // Rebuilds from scratch on every emission, showing one view per unit in list order. Only
        // each unit's mode is shown.
        removeAllViews()
        for (logicalUnit in logicalUnits) {
            val image = LogicalUnitModeView(context, null)
            image.setLogicalUnitMode(logicalUnit.mode)
            addView(image)
        }
    }
}
