/*
 * Sets the logicalUnitStateStore field on an already constructed ImageHostStatusView;
 * injectMembers calls injectView, which pulls one store from the provider per call and passes it
 * to the static setter.
 */
package com.rentanex.drivedroid.components.images;

import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageHostStatusView_MembersInjector implements
    MembersInjector<ImageHostStatusView> {
  private Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider;

  @Override
  public void injectMembers(ImageHostStatusView instance) {
    injectView(instance);
  }

  public void injectView(ImageHostStatusView instance) {
    injectLogicalUnitStateStore(instance, logicalUnitStateStoreProvider.get());
  }

  public static void injectLogicalUnitStateStore(
      ImageHostStatusView instance, LogicalUnitStateStore logicalUnitStateStore) {
    // Static so callers that already hold a store can set the field without a provider.
    instance.logicalUnitStateStore = logicalUnitStateStore;
  }
}
