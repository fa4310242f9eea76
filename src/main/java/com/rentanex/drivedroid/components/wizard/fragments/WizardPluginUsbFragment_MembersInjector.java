/*
 * Dagger MembersInjector that assigns a UsbConnectionStateStore to a WizardPluginUsbFragment.
 * injectMembers casts its argument and calls injectFields, which asks the provider for the store.
 */
package com.rentanex.drivedroid.components.wizard.fragments;

import com.rentanex.drivedroid.components.usb.UsbConnectionStateStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardPluginUsbFragment_MembersInjector implements MembersInjector {
  private Provider<UsbConnectionStateStore> usbConnectionStateStoreProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((WizardPluginUsbFragment) instance);
  }

  public void injectFields(WizardPluginUsbFragment instance) {
    WizardPluginUsbFragment_MembersInjector.injectConnectionState(instance, usbConnectionStateStoreProvider.get());
  }

  /**
   * Writes the usbConnectionStateStore field despite the shorter setter name, and can be called
   * alone with any store.
   */
  public static void injectConnectionState(WizardPluginUsbFragment instance, UsbConnectionStateStore usbConnectionStateStore) {
    instance.usbConnectionStateStore = usbConnectionStateStore;
  }
}
