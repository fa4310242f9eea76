/*
 * Fills the imageDirectoryStore field of an ImageResizeFragment. injectMembers casts the object
 * and calls injectFields, which takes one ImageDirectoryStore from the provider and hands it to
 * the static setter.
 */
package com.rentanex.drivedroid.components.resize.fragments;

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageResizeFragment_MembersInjector implements MembersInjector {
  private Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  @Override
  public void injectMembers(Object instance) {
    // Any object that is not an ImageResizeFragment fails here with ClassCastException.
    injectFields((ImageResizeFragment) instance);
  }

  public void injectFields(ImageResizeFragment instance) {
    setImageDirectoryStore(instance, this.imageDirectoryStoreProvider.get());
  }

  /**
   * Writes the field directly, with no provider involved.
   */
  public static void setImageDirectoryStore(ImageResizeFragment instance,
      ImageDirectoryStore imageDirectoryStore) {
    instance.imageDirectoryStore = imageDirectoryStore;
  }
}
