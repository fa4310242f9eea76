/*
 * Shows the overall hosting status of the logical units: a switcher that flips between a loading
 * child and a result child, plus a text line. When the view is attached, it subscribes to the
 * injected state store and maps each state to a switcher child and a message on the main thread.
 * The lifecycle object is started on attach and stopped on detach. Each resize installs a fresh
 * HackOutline sized to the view.
 */
package com.rentanex.drivedroid.components.images.views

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

class HostStatusView(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {
    /**
     * Stays uninitialized in edit mode, and the attach logic also checks edit mode, so it is not
     * read there.
     */
    @Inject lateinit var logicalUnitStateStore: LogicalUnitStateStore

    private val lifecycle = RxViewLifecycle()

    val hostingGroup: ViewSwitcher by bindView(R.id.hosting_group)
    val hostingText: TextView by bindView(R.id.hosting_text)

    init {
        if (!isInEditMode) {
            // Injection is skipped in the layout editor, where the dependency graph is
            // unavailable.
            Components.get(context).inject(this)
        }

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflates the children into this FrameLayout; hostingGroup and hostingText are looked up
        // among these inflated children.
        inflater.inflate(com.rentanex.drivedroid.paid.R.layout.imagelist_usb_state_layout, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {
            // Starts the lifecycle before the subscription is composed with bindToLifecycle. It
            // pairs with stop() in onDetachedFromWindow, so every re-attach subscribes anew.
            lifecycle.start()
            logicalUnitStateStore
                .observeLogicalUnits()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle.bindToLifecycle())
                .subscribe { logicalUnitsState: LogicalUnitsState ->
                    val lus: List<LogicalUnitState> =
                        if (logicalUnitsState is LogicalUnitsLoadedState) {
                            // Units without a path are dropped, so lus counts only units that
                            // actually host an image. Any state other than loaded gives an empty
                            // list.
                            logicalUnitsState.logicalUnits.filter { it.path != null }
                        } else {
                            emptyList()
                        }

                    // Child 0 is shown only while loading. Loaded, error and any other state all
                    // show child 1, which holds the text.
                    hostingGroup.displayedChild =
                        when (logicalUnitsState) {
                            is LogicalUnitsLoadingState -> 0
                            is LogicalUnitsLoadedState -> 1
                            else -> 1
                        }

                    val text: CharSequence =
                        if (logicalUnitsState is LogicalUnitsLoadedState) {
                            // Example: three loaded units, one with a null path, give two entries
                            // in lus, so the "multiple" string is used with image_count 2.
                            when (lus.size) {
                                0 ->
                                    Phrase.from(context, com.rentanex.drivedroid.paid.R.string.images_hosting_none).format()
                                // With exactly one unit, the image name is that unit's path
                                // string. The non-null assertion relies on the filter above.
                                1 ->
                                    Phrase.from(context, com.rentanex.drivedroid.paid.R.string.images_hosting_single)
                                        .put("image_name", lus.first().path!!.path)
                                        .format()
                                else ->
                                    Phrase.from(context, com.rentanex.drivedroid.paid.R.string.images_hosting_multiple)
                                        .put("image_count", lus.size)
                                        .format()
                            }
                        } else if (logicalUnitsState is LogicalUnitsErrorState) {
                            // Two known error types get fixed messages; any other error shows its
                            // own message, which may be null.
                            val e = logicalUnitsState.error
                            when {
                                e is RootNotAvailableException -> "Error: Could not acquire root"
                                e is NoLogicalUnitsFound -> "Error: No hosting devices were found"
                                else -> "Error: ${e.message}"
                            }
                        } else {
                            ""
                        }
                    hostingText.text = text
                }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycle.stop()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // HackOutline targets Lollipop, and outline providers only exist from that level on, so
        // older devices keep the default. The provider is rebuilt because it captures fixed width
        // and height values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) outlineProvider = HackOutline(w, h)
    }
}
