/*
 * Fills the UsbSystemStore and Preferences fields of an existing UsbSystemPreference.
 * injectMembers hands off to injectFields, which takes one value from each provider and assigns it
 * through the static setters. The setters write the fields directly, so each can set one field
 * without a provider.
 */
package com.rentanex.drivedroid.components.preferences;

import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UsbSystemPreference_MembersInjector implements MembersInjector<UsbSystemPreference> {
  private Provider<UsbSystemStore> usbSystemStoreProvider;

  private Provider<Preferences> preferencesProvider;

  @Override
  public void injectMembers(UsbSystemPreference instance) {
    injectFields(instance);
  }

  public void injectFields(UsbSystemPreference instance) {
    injectUsbSystemStore(instance, usbSystemStoreProvider.get());
    // Preferences are set after the store. Both fields stay null until this method runs.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectUsbSystemStore(UsbSystemPreference instance,
      UsbSystemStore usbSystemStore) {
    instance.usbSystemStore = usbSystemStore;
  }

  public static void injectPreferences(UsbSystemPreference instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
