/*
 * Creates VersionStore objects from a Preferences provider. get() calls buildInstance, which
 * delegates to the static provideInstance. provideInstance reads the provider and calls the
 * constructor.
 */
package com.rentanex.drivedroid.components.version;

import com.rentanex.drivedroid.common.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VersionStore_Factory implements Factory<VersionStore> {
  private final Provider<Preferences> preferencesProvider;

  @Override
  public VersionStore get() {
    // Returns a new VersionStore on every call.
    return buildInstance();
  }

  public VersionStore buildInstance() {
    return provideInstance(preferencesProvider);
  }

  public static VersionStore provideInstance(Provider<Preferences> preferencesProvider) {
    // The provider is read at build time, so each store gets whatever Preferences it yields then.
    return new VersionStore(preferencesProvider.get());
  }

  public static VersionStore_Factory create(Provider<Preferences> preferencesProvider) {
    return new VersionStore_Factory(preferencesProvider);
  }

  public VersionStore_Factory(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }
}
