/*
 * Fills the event bus and host option store fields of a HostImageBottomSheetDialog. injectMembers
 * hands off to injectFields, which asks each provider for one value, the event bus first, and
 * passes it to the matching static setter.
 */
package com.rentanex.drivedroid.components.hosting;

import com.rentanex.common.rx.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HostImageBottomSheetDialog_MembersInjector
    implements MembersInjector<HostImageBottomSheetDialog> {
  private Provider<RxEventBus> eventBusProvider;

  private Provider<HostOptionStore> hostOptionStoreProvider;

  @Override
  public void injectMembers(HostImageBottomSheetDialog instance) {
    injectFields(instance);
  }

  public void injectFields(HostImageBottomSheetDialog instance) {
    setEventBus(instance, eventBusProvider.get());
    setHostOptionStore(instance, hostOptionStoreProvider.get());
  }

  /**
   * Writes the field directly, so the dialog's eventBus must be reachable from this package.
   */
  public static void setEventBus(HostImageBottomSheetDialog instance, RxEventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void setHostOptionStore(
      HostImageBottomSheetDialog instance, HostOptionStore hostOptionStore) {
    instance.hostOptionStore = hostOptionStore;
  }
}
