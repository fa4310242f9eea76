/*
 * Sets ImageContextMenuActivity's recyclerView field from the view with id recyclerView, and sets
 * it back to null on unbind. ButterKnife.bind(this) in the activity resolves to this binder by its
 * class name.
 */
package com.rentanex.drivedroid.components.images.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.rentanex.drivedroid.paid.R;

public class ImageContextMenuActivity$$ViewBinder<T extends ImageContextMenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no such view exists, and the message string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(final T target) {
    target.recyclerView = null;
  }
}
