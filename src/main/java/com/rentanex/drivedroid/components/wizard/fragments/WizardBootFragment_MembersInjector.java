/*
 * Dagger MembersInjector that sets the usbHostStore field of a WizardBootFragment. injectMembers
 * casts its Object argument, so any other type throws ClassCastException. injectFields asks the
 * provider for a value on each call, and the static injectHostStore assigns a given store
 * directly.
 */
package com.rentanex.drivedroid.components.wizard.fragments;

import com.rentanex.drivedroid.components.usb.UsbHostStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardBootFragment_MembersInjector implements MembersInjector {
  private Provider<UsbHostStore> usbHostStoreProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((WizardBootFragment) instance);
  }

  public void injectFields(WizardBootFragment instance) {
    WizardBootFragment_MembersInjector.injectHostStore(instance, usbHostStoreProvider.get());
  }

  public static void injectHostStore(WizardBootFragment instance, UsbHostStore usbHostStore) {
    instance.usbHostStore = usbHostStore;
  }
}
