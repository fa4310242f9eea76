/*
 * Dagger members injector for NewImageAdapter: it runs the superclass injector first, then fills
 * the context field from its provider.
 */
package com.rentanex.drivedroid.components.images.adapters;

import android.content.Context;

import com.rentanex.common.adapters.ObservableListAdapter;
import com.rentanex.drivedroid.components.images.data.Image;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewImageAdapter_MembersInjector implements MembersInjector<NewImageAdapter> {
  private final MembersInjector<ObservableListAdapter<Image, NewImageAdapter.BaseViewHolder>> supertypeInjector;
  private final Provider<Context> contextProvider;

  public NewImageAdapter_MembersInjector(
      MembersInjector<ObservableListAdapter<Image, NewImageAdapter.BaseViewHolder>> supertypeInjector,
      Provider<Context> contextProvider) {
    // Asserts catch null providers only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(NewImageAdapter instance) {
    // Null targets are rejected with an explicit message before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the adapter's own field.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
  }

  /**
   * Static factory that simply calls the constructor with the same two arguments.
   */
  public static MembersInjector<NewImageAdapter> create(
      MembersInjector<ObservableListAdapter<Image, NewImageAdapter.BaseViewHolder>> supertypeInjector,
      Provider<Context> contextProvider) {
    return new NewImageAdapter_MembersInjector(supertypeInjector, contextProvider);
  }
}
