/*
 * Fills two fields of a DeviceStatusFragment, a view-model store and a USB connection state store,
 * each fetched from its own provider. injectMembers casts and delegates to injectFragment, which
 * calls the two static setters in turn; the static setters can also be called directly with ready
 * values.
 */
package com.rentanex.drivedroid.components.devices;

import com.rentanex.drivedroid.components.usb.UsbConnectionStateStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceStatusFragment_MembersInjector implements MembersInjector {
  private Provider<DeviceStatusViewModelStore> viewModelStoreProvider;
  private Provider<UsbConnectionStateStore> usbConnectionStateStoreProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFragment((DeviceStatusFragment) instance);
  }

  public void injectFragment(DeviceStatusFragment instance) {
    // Each provider's get is called once per injection.
    injectViewModelStore(instance, viewModelStoreProvider.get());
    injectUsbConnectionStateStore(instance, usbConnectionStateStoreProvider.get());
  }

  public static void injectViewModelStore(DeviceStatusFragment instance,
      DeviceStatusViewModelStore viewModelStore) {
    instance.deviceStatusViewModelStore = viewModelStore;
  }

  public static void injectUsbConnectionStateStore(DeviceStatusFragment instance,
      UsbConnectionStateStore usbConnectionStateStore) {
    instance.usbConnectionStateStore = usbConnectionStateStore;
  }
}
