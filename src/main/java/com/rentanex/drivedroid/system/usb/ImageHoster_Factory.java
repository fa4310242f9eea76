/*
 * Dagger factory for ImageHoster that holds three providers and, on each get, pulls one value from
 * each and passes them to the ImageHoster constructor.
 */
package com.rentanex.drivedroid.system.usb;

import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageHoster_Factory implements Factory<ImageHoster> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<LogicalUnitSavedStateStore> savedStateStoreProvider;

  private final Provider<LogicalUnitStore> logicalUnitStoreProvider;

  @Override
  public ImageHoster get() {
    // Passes the providers themselves rather than their values; newInstance resolves them, so
    // nothing is fetched until a hoster is actually built.
    return newInstance(preferencesProvider, savedStateStoreProvider, logicalUnitStoreProvider);
  }

  public ImageHoster_Factory(Provider<Preferences> preferencesProvider,
      Provider<LogicalUnitSavedStateStore> savedStateStoreProvider,
      Provider<LogicalUnitStore> logicalUnitStoreProvider) {
    this.preferencesProvider = preferencesProvider;
    this.savedStateStoreProvider = savedStateStoreProvider;
    this.logicalUnitStoreProvider = logicalUnitStoreProvider;
  }

  public static ImageHoster newInstance(Provider<Preferences> preferencesProvider,
      Provider<LogicalUnitSavedStateStore> savedStateStoreProvider,
      Provider<LogicalUnitStore> logicalUnitStoreProvider) {
    // Argument order must match the ImageHoster constructor: preferences, then saved-state store,
    // then logical-unit store; every call asks all three providers again.
    return new ImageHoster(preferencesProvider.get(), savedStateStoreProvider.get(), logicalUnitStoreProvider.get());
  }

  public static ImageHoster_Factory create(Provider<Preferences> preferencesProvider,
      Provider<LogicalUnitSavedStateStore> savedStateStoreProvider,
      Provider<LogicalUnitStore> logicalUnitStoreProvider) {
    // Only stores the providers; none of them is consulted here.
    return new ImageHoster_Factory(preferencesProvider, savedStateStoreProvider, logicalUnitStoreProvider);
  }
}
