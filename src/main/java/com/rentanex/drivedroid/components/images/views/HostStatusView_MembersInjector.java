/*
 * Sets the logicalUnitStateStore field of a HostStatusView from a Provider supplied at
 * construction; create only forwards to the constructor, and injectMembers calls the provider's
 * get once per call, for any number of instances.
 */
package com.rentanex.drivedroid.components.images.views;

import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HostStatusView_MembersInjector implements MembersInjector<HostStatusView> {
  private final Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider;

  public HostStatusView_MembersInjector(Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider) {  
    assert logicalUnitStateStoreProvider != null;
    this.logicalUnitStateStoreProvider = logicalUnitStateStoreProvider;
  }

  public static MembersInjector<HostStatusView> create(Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider) {  
    return new HostStatusView_MembersInjector(logicalUnitStateStoreProvider);
  }

  @Override
  public void injectMembers(HostStatusView instance) {  
    // A null target fails with NullPointerException before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logicalUnitStateStore = logicalUnitStateStoreProvider.get();
  }

}
