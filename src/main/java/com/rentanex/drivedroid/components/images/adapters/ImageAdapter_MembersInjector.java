/*
 * Sets the context field of an existing ImageAdapter from a Context provider. injectMembers reads
 * the provider afresh on each call, so injecting the same adapter twice overwrites the field with
 * whatever the provider returns the second time.
 */
package com.rentanex.drivedroid.components.images.adapters;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageAdapter_MembersInjector implements MembersInjector<ImageAdapter> {
  private final Provider<Context> contextProvider;

  public ImageAdapter_MembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ImageAdapter> create(Provider<Context> contextProvider) {
    return new ImageAdapter_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(ImageAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }
}
