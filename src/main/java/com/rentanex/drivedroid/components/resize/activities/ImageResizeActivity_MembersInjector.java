/*
 * Fills the resizeImageStore field of an ImageResizeActivity. injectMembers casts the object and
 * calls injectFields, which takes one ResizeImageStore from its provider and passes it to the
 * static setter.
 */
package com.rentanex.drivedroid.components.resize.activities;

import com.rentanex.drivedroid.components.images.ResizeImageStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageResizeActivity_MembersInjector implements MembersInjector {
  private Provider<ResizeImageStore> resizeImageStoreProvider;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException if the object is not an ImageResizeActivity.
    injectFields((ImageResizeActivity) instance);
  }

  public void injectFields(ImageResizeActivity instance) {
    setResizeImageStore(instance, this.resizeImageStoreProvider.get());
  }

  /**
   * Writes the field directly, so it can be used without a provider.
   */
  public static void setResizeImageStore(ImageResizeActivity instance,
      ResizeImageStore resizeImageStore) {
    instance.resizeImageStore = resizeImageStore;
  }
}
