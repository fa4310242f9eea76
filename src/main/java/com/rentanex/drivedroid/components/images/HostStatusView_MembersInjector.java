/*
 * Fills the logicalUnitStateStore field of an existing HostStatusView; injectMembers routes
 * through injectView, which fetches the store from the provider and hands it to the static setter.
 */
package com.rentanex.drivedroid.components.images;

import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HostStatusView_MembersInjector implements MembersInjector<HostStatusView> {
  private Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider;

  @Override
  public void injectMembers(HostStatusView instance) {
    injectView(instance);
  }

  public void injectView(HostStatusView instance) {
    injectLogicalUnitStateStore(instance, logicalUnitStateStoreProvider.get());
  }

  public static void injectLogicalUnitStateStore(
      HostStatusView instance, LogicalUnitStateStore logicalUnitStateStore) {
    // This is a direct field write, so the field must be visible within this package.
    instance.logicalUnitStateStore = logicalUnitStateStore;
  }
}
