/*
 * Fills the UsbSystemStore and Preferences fields of an AutomaticUsbModePreference that already
 * exists. injectMembers hands off to injectFields, which takes one value from each provider and
 * assigns it through the static setters. Those setters write the fields directly, so each can also
 * set a single field without the providers.
 */
package com.rentanex.drivedroid.components.preferences;

import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutomaticUsbModePreference_MembersInjector implements MembersInjector<AutomaticUsbModePreference> {
  private Provider<UsbSystemStore> usbSystemStoreProvider;

  private Provider<Preferences> preferencesProvider;

  @Override
  public void injectMembers(AutomaticUsbModePreference instance) {
    injectFields(instance);
  }

  public void injectFields(AutomaticUsbModePreference instance) {
    // The store is set before the preferences. Until this runs, both fields keep their Java
    // default of null.
    injectUsbSystemStore(instance, usbSystemStoreProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectUsbSystemStore(AutomaticUsbModePreference instance,
      UsbSystemStore usbSystemStore) {
    instance.usbSystemStore = usbSystemStore;
  }

  public static void injectPreferences(AutomaticUsbModePreference instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }
}
