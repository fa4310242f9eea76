/*
 * Creates a DriveDroidImgStore each time get is called by passing a Context, an IO helper, an
 * image store and an image directory store from providers to ApplicationModule's
 * provideDriveDroidImgStore. The module and the four providers are fixed at construction, and
 * create is a static shortcut to the constructor.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.rentanex.common.rx.IO;
import com.rentanex.drivedroid.components.drivedroidimg.DriveDroidImgStore;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.sources.ImageStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDriveDroidImgStoreFactory
    implements Factory<DriveDroidImgStore> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IO> ioProvider;

  private final Provider<ImageStore> imageStoreProvider;

  /**
   * A Factory<ImageDirectoryStore> such as ApplicationModule_ProvideImageDirectorySourceFactory
   * fits here, because Factory extends Provider.
   */
  private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  public ApplicationModule_ProvideDriveDroidImgStoreFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<IO> ioProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert ioProvider != null;
    this.ioProvider = ioProvider;
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
    assert imageDirectoryStoreProvider != null;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
  }

  @Override public DriveDroidImgStore get() {  
    // Every call reads all four providers, left to right, and then runs the module method. A null
    // from the module becomes a NullPointerException carrying the message below instead of a null
    // store.
    return Preconditions.checkNotNull(
        module.provideDriveDroidImgStore(
            contextProvider.get(), ioProvider.get(), imageStoreProvider.get(), imageDirectoryStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DriveDroidImgStore> create(ApplicationModule module, Provider<Context> contextProvider, Provider<IO> ioProvider, Provider<ImageStore> imageStoreProvider, Provider<ImageDirectoryStore> imageDirectoryStoreProvider) {  
    return new ApplicationModule_ProvideDriveDroidImgStoreFactory(module, contextProvider, ioProvider, imageStoreProvider, imageDirectoryStoreProvider);
  }
}
