/*
 * Builds UpgradeStore instances for Dagger from five providers: the image directory store, the
 * path helper, the image store, the version store and the preferences. The providers are stored at
 * construction, and create is a static shortcut for that constructor. Nothing is resolved until
 * get(), which pulls one value from each provider and passes them to the UpgradeStore constructor.
 * This class keeps no instance itself, so every get() call constructs a new UpgradeStore.
 */
package com.rentanex.drivedroid.components.upgrade;

import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryPathHelper;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.sources.ImageStore;
import com.rentanex.drivedroid.components.version.VersionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpgradeStore_Factory implements Factory<UpgradeStore> {
  private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  private final Provider<ImageDirectoryPathHelper> imageDirectoryPathHelperProvider;

  private final Provider<ImageStore> imageStoreProvider;

  private final Provider<VersionStore> versionStoreProvider;

  private final Provider<Preferences> preferencesProvider;

  public UpgradeStore_Factory(Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
      Provider<ImageDirectoryPathHelper> imageDirectoryPathHelperProvider,
      Provider<ImageStore> imageStoreProvider, Provider<VersionStore> versionStoreProvider,
      Provider<Preferences> preferencesProvider) {
    // These checks are assert statements; with assertions disabled, a null provider is stored
    // silently and fails only later, when get() dereferences it.
    assert imageDirectoryStoreProvider != null;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
    assert imageDirectoryPathHelperProvider != null;
    this.imageDirectoryPathHelperProvider = imageDirectoryPathHelperProvider;
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
    assert versionStoreProvider != null;
    this.versionStoreProvider = versionStoreProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UpgradeStore get() {
    // Providers are resolved left to right, so an exception from an earlier provider means the
    // later ones are never asked and no UpgradeStore is built.
    return new UpgradeStore(imageDirectoryStoreProvider.get(), imageDirectoryPathHelperProvider.get(), imageStoreProvider.get(), versionStoreProvider.get(), preferencesProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor with the same five providers.
   */
  public static Factory<UpgradeStore> create(
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
      Provider<ImageDirectoryPathHelper> imageDirectoryPathHelperProvider,
      Provider<ImageStore> imageStoreProvider, Provider<VersionStore> versionStoreProvider,
      Provider<Preferences> preferencesProvider) {
    return new UpgradeStore_Factory(imageDirectoryStoreProvider, imageDirectoryPathHelperProvider, imageStoreProvider, versionStoreProvider, preferencesProvider);
  }
}
