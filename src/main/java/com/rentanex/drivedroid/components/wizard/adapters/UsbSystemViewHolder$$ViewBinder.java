/*
 * Looks up the android.R.id.text1 view under the source and stores it in the holder's text1 field;
 * unbind clears that field.
 */
package com.rentanex.drivedroid.components.wizard.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UsbSystemViewHolder$$ViewBinder<T extends UsbSystemViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if no such view exists.
    view = finder.findRequiredView(source, android.R.id.text1, "field 'text1'");
    target.text1 = finder.castView(view, android.R.id.text1, "field 'text1'");
  }

  @Override
  public void unbind(T target) {
    target.text1 = null;
  }
}
