/*
 * Builds ImageViewModelStore objects for Dagger by combining an ImageStore with a
 * LogicalUnitStateStore. get() delegates to the static provideInstance, which resolves both
 * providers on every call and constructs a new store. create() only wraps the providers in a
 * factory.
 */
package com.rentanex.drivedroid.components.images;

import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageViewModelStore_Factory implements Factory<ImageViewModelStore> {
  private final Provider<ImageStore> imageStoreProvider;

  private final Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider;

  public ImageViewModelStore_Factory(Provider<ImageStore> imageStoreProvider,
      Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider) {
    this.imageStoreProvider = imageStoreProvider;
    this.logicalUnitStateStoreProvider = logicalUnitStateStoreProvider;
  }

  @Override
  public ImageViewModelStore get() {
    return provideInstance(imageStoreProvider, logicalUnitStateStoreProvider);
  }

  public static ImageViewModelStore provideInstance(Provider<ImageStore> imageStoreProvider,
      Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider) {
    // ImageStore is resolved before LogicalUnitStateStore, following Java's left-to-right argument
    // evaluation.
    return new ImageViewModelStore(imageStoreProvider.get(), logicalUnitStateStoreProvider.get());
  }

  public static ImageViewModelStore_Factory create(Provider<ImageStore> imageStoreProvider,
      Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider) {
    return new ImageViewModelStore_Factory(imageStoreProvider, logicalUnitStateStoreProvider);
  }
}
