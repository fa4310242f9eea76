/*
 * Builds form UI in code from the held Context. It makes labels and edit texts with shared gravity
 * and padding, LinearLayout params with weight and gravity, and vertical layouts or scroll views
 * around given children. The layout helpers return the view passed in, so calls nest, as in
 * fillParent(createScrollView(createVerticalLayout(label, edit))).
 */
package com.rentanex.drivedroid.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.rentanex.drivedroid.paid.R

class GuiBuilder(private val context: Context) {

    /**
     * Weight 1 means views sized this way split spare space equally in a LinearLayout.
     */
    public fun <T : View> applyLayout(v: T, width: Int, height: Int, gravity: Int) =
            applyLayoutWeighted(v, width, height, 1, gravity)

    /**
     * These are LinearLayout params, so weight and gravity only take effect when the parent is a
     * LinearLayout.
     */
    public fun <T : View> applyLayoutWeighted(v: T, width: Int, height: Int, weight: Int, gravity: Int): T {
        val params = LinearLayout.LayoutParams(width, height, weight.toFloat())
        params.gravity = gravity
        v.layoutParams = params
        return v
    }

    public fun <T : View> fillParent(v: T) =
            applyLayout(v, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.Gravity.FILL)

    public fun createLabel(): TextView {
        val v = TextView(context)

        v.gravity = android.view.Gravity.LEFT or
                android.view.Gravity.RIGHT
        val dp = context.resources.getDimensionPixelSize(R.dimen.padding_medium)
        v.setPadding(dp, dp, dp, dp)
        v.setTextAppearance(context, android.R.style.TextAppearance_Medium)

        return v
    }

    public fun createLabel(text: String): TextView {
        val v = createLabel()
        v.text = text

        return v
    }

    public fun createEditText(): EditText {
        val v = EditText(context)

        v.gravity = android.view.Gravity.LEFT or
                android.view.Gravity.RIGHT

        return v
    }

    /**
     * Each view is inserted at its argument index, so children keep argument order and land ahead
     * of any children already in the group.
     */
    public fun <TGroup : ViewGroup> addChildren(group: TGroup, vararg views: View): TGroup {
        views.forEachIndexed { index, view ->
            group.addView(view, index)
        }
        return group
    }

    public fun createVerticalLayout(vararg views: View): LinearLayout {
        val layout = LinearLayout(context)

        layout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layout.orientation = LinearLayout.VERTICAL

        return addChildren(layout, *views)
    }

    /**
     * ScrollView takes a single direct child, so content is normally a layout holding the real
     * children.
     */
    public fun createScrollView(content: View): ScrollView {
        val scrollView = ScrollView(context)
        scrollView.addView(content)

        return scrollView
    }

}
