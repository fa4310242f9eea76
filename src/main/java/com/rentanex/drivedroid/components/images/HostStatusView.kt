/*
 * Shows in a frame whether logical units are still loading and, once they are, what is being
 * hosted. After inflating its layout, the view subscribes on attach to the injected
 * LogicalUnitStateStore's state stream and handles each state on the main thread. Each state picks
 * which child of a two-child switcher is shown and sets a status text: a count-based message for
 * loaded units, or an error message. The subscription lives from attach until detach through
 * RxViewLifecycle, so emitAttached and emitDetached must bracket it.
 */
package com.rentanex.drivedroid.components.images

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import com.rentanex.common.bindView
import com.rentanex.common.rx.RxViewLifecycle
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.paid.R as PaidR
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitState
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitsErrorState
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitsLoadedState
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitsLoadingState
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitsState
import com.rentanex.drivedroid.components.logicalunit.NoLogicalUnitsFound
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.system.root.RootNotAvailableException
import com.squareup.phrase.Phrase
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * The state store is injected only outside edit mode, so the lateinit field stays unset in layout
 * previews.
 */
class HostStatusView(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {

    // @formatter:off
    @Inject lateinit var logicalUnitStateStore: LogicalUnitStateStore
    // @formatter:on

    private val viewLifecycle = RxViewLifecycle()
    val hostingGroup: ViewSwitcher by bindView(R.id.hosting_group)
    val hostingText: TextView by bindView(R.id.hosting_text)

    /**
     * Inflates the layout into this frame, which gives the bound child views their source.
     */
    init {
        if (!isInEditMode)
            Components.getActivityComponent(context).inject(this)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(PaidR.layout.imagelist_usb_state_layout, this)
    }

    /**
     * Returning early in edit mode keeps the uninjected lateinit store from being read, which
     * would throw.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode)
            return

        // Marks the view as attached before subscribing, so untilDetached ends the stream at the
        // next emitDetached.
        viewLifecycle.emitAttached()

        logicalUnitStateStore.state
                .observeOn(AndroidSchedulers.mainThread())
                .compose(viewLifecycle.untilDetached<LogicalUnitsState>())
                .subscribe(object : Action1<LogicalUnitsState> {
                    // Runs on the main thread for each emitted state and rebuilds both the
                    // switcher choice and the text from that state alone.
                    override fun call(logicalUnitsState: LogicalUnitsState) {
                        val hasUnitsLoaded = logicalUnitsState is LogicalUnitsLoadedState
                        // Only units that have a file count as hosting, so a loaded state whose
                        // units all lack a file reports "none".
                        val logicalUnits = if (hasUnitsLoaded) {(logicalUnitsState as LogicalUnitsLoadedState).logicalUnits.filter { it.file != null } } else emptyList()

                        // Child 0 is shown only while loading; loaded, error and any other state
                        // show child 1 with the text.
                        hostingGroup.displayedChild = if (logicalUnitsState is LogicalUnitsLoadingState) 0 else 1

                        hostingText.text =
                                if (hasUnitsLoaded) {
                                    // Counting filtered units, 0 gives the none message, 1 puts
                                    // that unit's file into image_name, and 3 puts 3 into
                                    // image_count.
                                    when (logicalUnits.size) {
                                        0 -> Phrase.from(context, PaidR.string.images_hosting_none).format()
                                        1 -> Phrase.from(context, PaidR.string.images_hosting_single).put("image_name", logicalUnits.first().file).format()
                                        else -> Phrase.from(context, PaidR.string.images_hosting_multiple).put("image_count", logicalUnits.size).format()
                                    }
                                }
                                else if (logicalUnitsState is LogicalUnitsErrorState) {
                                    "Error: " + when (logicalUnitsState.error) {
                                        is RootNotAvailableException -> "Could not acquire root"
                                        is NoLogicalUnitsFound -> "No hosting devices were found"
                                        else -> logicalUnitsState.error.message
                                    }
                                }
                                else ""
                    }
                })
    }

    /**
     * Emitting detached ends the state subscription started in onAttachedToWindow.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewLifecycle.emitDetached()
    }

    /**
     * On API 21 and later, each size change installs a new HackOutline built from the new width
     * and height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = HackOutline(w, h)
        }
    }
}
