/*
 * Supplies an UpgradeStore for injection by passing four dependencies to
 * ApplicationModule.provideUpgradeStore: an ImageDirectoryStore, an ImageDirectoryPathHelper, an
 * ImageStore and a VersionStore, each from its own provider. Build the instance with the
 * constructor or create. get then delegates to provideUpgradeStore, which fetches every dependency
 * anew on each call and keeps no result.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryPathHelper;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.sources.ImageStore;
import com.rentanex.drivedroid.components.upgrade.UpgradeStore;
import com.rentanex.drivedroid.components.version.VersionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUpgradeStoreFactory implements Factory<UpgradeStore> {

  private final ApplicationModule module;
  private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;
  private final Provider<ImageDirectoryPathHelper> imageDirectoryPathHelperProvider;
  private final Provider<ImageStore> imageStoreProvider;
  private final Provider<VersionStore> versionStoreProvider;

  @Override
  public UpgradeStore get() {
    return provideUpgradeStore();
  }

  /**
   * Each of the five references is asserted non-null, which is checked only when the JVM runs with
   * assertions enabled. Without that check, a null provider surfaces as a NullPointerException at
   * the first get.
   */
  public ApplicationModule_ProvideUpgradeStoreFactory(ApplicationModule module, Provider<ImageDirectoryStore> imageDirectoryStoreProvider, Provider<ImageDirectoryPathHelper> imageDirectoryPathHelperProvider, Provider<ImageStore> imageStoreProvider, Provider<VersionStore> versionStoreProvider) {  
    assert module != null;
    this.module = module;
    assert imageDirectoryStoreProvider != null;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
    assert imageDirectoryPathHelperProvider != null;
    this.imageDirectoryPathHelperProvider = imageDirectoryPathHelperProvider;
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
    assert versionStoreProvider != null;
    this.versionStoreProvider = versionStoreProvider;
  }

  public UpgradeStore provideUpgradeStore() {  
    // Java evaluates the arguments left to right, so the providers are queried in this order:
    // directory store, path helper, image store, version store. A null result from the module is
    // rejected with NullPointerException.
    return Preconditions.checkNotNull(module.provideUpgradeStore(imageDirectoryStoreProvider.get(), imageDirectoryPathHelperProvider.get(), imageStoreProvider.get(), versionStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UpgradeStore> create(ApplicationModule module, Provider<ImageDirectoryStore> imageDirectoryStoreProvider, Provider<ImageDirectoryPathHelper> imageDirectoryPathHelperProvider, Provider<ImageStore> imageStoreProvider, Provider<VersionStore> versionStoreProvider) {  
    return new ApplicationModule_ProvideUpgradeStoreFactory(module, imageDirectoryStoreProvider, imageDirectoryPathHelperProvider, imageStoreProvider, versionStoreProvider);
  }
}
