/*
 * Copies the five views of a NewImageAdapter.NormalViewHolder into its fields from the source
 * view, and clears them again on unbind.
 */
package com.rentanex.drivedroid.components.images.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.rentanex.drivedroid.R;

public class NewImageAdapter$NormalViewHolder$$ViewBinder<T extends NewImageAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is missing; castView then
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.size, "field 'size'");
    target.size = finder.castView(view, R.id.size, "field 'size'");
    view = finder.findRequiredView(source, R.id.fileName, "field 'fileName'");
    target.fileName = finder.castView(view, R.id.fileName, "field 'fileName'");
    view = finder.findRequiredView(source, R.id.logicalUnitState, "field 'logicalUnitState'");
    target.logicalUnitState = finder.castView(view, R.id.logicalUnitState, "field 'logicalUnitState'");
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
  }

  /**
   * Nulls every bound field so the holder stops referencing the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.size = null;
    target.fileName = null;
    target.logicalUnitState = null;
    target.imageView = null;
  }
}
