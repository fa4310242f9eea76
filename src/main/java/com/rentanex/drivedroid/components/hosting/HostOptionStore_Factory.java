/*
 * Builds HostOptionStore instances from a single LogicalUnitStore provider. get goes through
 * createInstance, which passes the stored provider to the static provideInstance. That method
 * reads the provider once and constructs a new store each time, so no instance is kept between
 * calls. create only wraps a provider in a new factory.
 */
package com.rentanex.drivedroid.components.hosting;

import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HostOptionStore_Factory implements Factory<HostOptionStore> {
  private final Provider<LogicalUnitStore> logicalUnitStoreProvider;

  @Override
  public HostOptionStore get() {
    return createInstance();
  }

  public HostOptionStore_Factory(Provider<LogicalUnitStore> logicalUnitStoreProvider) {
    this.logicalUnitStoreProvider = logicalUnitStoreProvider;
  }

  public HostOptionStore createInstance() {
    return provideInstance(logicalUnitStoreProvider);
  }

  public static HostOptionStore provideInstance(
      Provider<LogicalUnitStore> logicalUnitStoreProvider) {
    return new HostOptionStore(logicalUnitStoreProvider.get());
  }

  public static HostOptionStore_Factory create(
      Provider<LogicalUnitStore> logicalUnitStoreProvider) {
    return new HostOptionStore_Factory(logicalUnitStoreProvider);
  }
}
