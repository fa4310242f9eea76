/*
 * Builds ImageDirectoryStore instances from an RxDb provider. get goes through createInstance to
 * the static provideInstance, which reads the provider and constructs a new store on every call.
 * create only wraps a provider in a factory.
 */
package com.rentanex.drivedroid.components.imagedirectories;

import com.rentanex.common.rx.RxDb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageDirectoryStore_Factory implements Factory<ImageDirectoryStore> {
  private final Provider<RxDb> rxDbProvider;

  @Override
  public ImageDirectoryStore get() {
    return createInstance();
  }

  public ImageDirectoryStore_Factory(Provider<RxDb> rxDbProvider) {
    this.rxDbProvider = rxDbProvider;
  }

  public ImageDirectoryStore createInstance() {
    return provideInstance(rxDbProvider);
  }

  public static ImageDirectoryStore provideInstance(Provider<RxDb> rxDbProvider) {
    return new ImageDirectoryStore(rxDbProvider.get());
  }

  public static ImageDirectoryStore_Factory create(Provider<RxDb> rxDbProvider) {
    return new ImageDirectoryStore_Factory(rxDbProvider);
  }
}
