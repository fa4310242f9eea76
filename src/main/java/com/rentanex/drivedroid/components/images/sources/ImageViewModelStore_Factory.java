/*
 * Builds ImageViewModelStore instances for Dagger from a single ImageStore provider, which is
 * resolved only inside get.
 */
package com.rentanex.drivedroid.components.images.sources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageViewModelStore_Factory implements Factory<ImageViewModelStore> {
  private final Provider<ImageStore> imageStoreProvider;

  public ImageViewModelStore_Factory(Provider<ImageStore> imageStoreProvider) {
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
  }

  @Override
  public ImageViewModelStore get() {
    // Each call asks the provider for an ImageStore and wraps it in a new ImageViewModelStore.
    return new ImageViewModelStore(imageStoreProvider.get());
  }

  public static Factory<ImageViewModelStore> create(Provider<ImageStore> imageStoreProvider) {
    return new ImageViewModelStore_Factory(imageStoreProvider);
  }
}
