/*
 * Builds Android widget trees in code around a single Context. Factory methods create
 * preconfigured text, edit, flipper, linear, scroll and spinner views. Generic helpers set
 * LinearLayout params or padding and return the same view, so calls nest, as in
 * applyDefaultPadding(createVerticalLayout(a, b)). Padding sizes come from dimension resources
 * converted to pixels.
 */
package com.rentanex.drivedroid;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentanex.drivedroid.paid.R;

public class GuiBuilder
{
    public Context context;

    public GuiBuilder(Context context) {
        this.context = context;
    }

    /**
     * Weight is fixed at 1, so siblings laid out this way share a LinearLayout's leftover space
     * equally.
     */
    public <T extends View> T applyLayout(T view, int width, int height, int gravity) {
        return applyLayoutWithWeight(view, width, height, 1, gravity);
    }

    public <T extends View> T applyLayoutWithWeight(T view, int width, int height, int weight, int gravity) {
        // These params are LinearLayout-specific: the weight and gravity set here are read by a
        // LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height, weight);
        layoutParams.gravity = gravity;
        view.setLayoutParams(layoutParams);

        return view;
    }

    public <T extends View> T applyDefaultLayout(T view) {
        // Fills both directions with weight 1 and FILL gravity.
        return applyLayout(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.FILL);
    }

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels and turns a nonzero size into at
     * least 1 pixel.
     */
    public int getDimensionPixelSize2(int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public <T extends View> T setPadding(T view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
        return view;
    }

    /**
     * The same pixel size goes on all four sides.
     */
    public <T extends View> T applyPaddingFromDimen(T view, int dimenId) {
        int paddingSize = getDimensionPixelSize2(dimenId);
        return setPadding(view, paddingSize, paddingSize, paddingSize, paddingSize);
    }

    public <T extends View> T applyDefaultPadding(T view) {
        return applyPaddingFromDimen(view, R.dimen.padding_medium);
    }

    public TextView createTextView() {
        TextView label = new TextView(context);
        label.setGravity(Gravity.FILL_HORIZONTAL);
        // This padding matches applyDefaultPadding but is set directly on the new label.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_medium);
        label.setPadding(padding, padding, padding, padding);
        label.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        return label;
    }

    public TextView createLabel(String text) {
        TextView label = createTextView();
        label.setText(text);
        return label;
    }

    public EditText createEditText() {
        EditText editText = new EditText(context);
        editText.setGravity(Gravity.FILL_HORIZONTAL);
        return editText;
    }

    /**
     * Each view is inserted at index 0, 1, 2 and so on, so the given views keep argument order and
     * come before any children already present. For example, existing [X] plus addViews(a, b)
     * gives [a, b, X].
     */
    public <TGroup extends ViewGroup> TGroup addViews(TGroup layout, View... views) {
        int index = 0;
        for (View view : views) {
            layout.addView(view, index++);
        }
        return layout;
    }

    public ViewFlipper createViewFlipper(View... views) {
        ViewFlipper flipper = new ViewFlipper(context);
        flipper.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addViews(flipper, views);
        // Shows the first child, which is the first view passed in.
        flipper.setDisplayedChild(0);

        return flipper;
    }

    public LinearLayout createVerticalLayout(View... views) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        return addViews(layout, views);
    }

    public LinearLayout createHorizontalLayout(View... views) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.FILL_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Children are appended after any existing ones, in argument order.
        for (View child : views) {
            layout.addView(child);
        }

        return layout;
    }

    public ScrollView createScrollView(View child) {
        ScrollView scrollView = new ScrollView(context);
        // A ScrollView holds a single direct child, so callers pass in one container that wraps
        // the content.
        scrollView.addView(child);
        return scrollView;
    }

    public ProgressBar createProgressBar() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the layout_ attributes on the XML root. The cast
        // expects that root to be a ProgressBar.
        return (ProgressBar)inflater.inflate(R.layout.largeprogressspinner, null);
    }
}
