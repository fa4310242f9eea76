/*
 * Fills the UsbSystemStore, Preferences and RxShell fields of an existing
 * PersistentUsbModePreference. injectMembers hands off to injectFields, which takes one value from
 * each provider in the order store, preferences, shell and writes each through a static setter.
 * The setters assign the fields directly and can also be called one at a time with any value.
 */
package com.rentanex.drivedroid.components.preferences;

import com.rentanex.common.root.RxShell;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersistentUsbModePreference_MembersInjector implements MembersInjector<PersistentUsbModePreference> {
  private Provider<UsbSystemStore> usbSystemStoreProvider;

  private Provider<Preferences> preferencesProvider;

  private Provider<RxShell> rxShellProvider;

  @Override
  public void injectMembers(PersistentUsbModePreference instance) {
    injectFields(instance);
  }

  public void injectFields(PersistentUsbModePreference instance) {
    injectUsbSystemStore(instance, usbSystemStoreProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    // All three fields are only assigned here, so code that reads them before injection sees null.
    injectShell(instance, rxShellProvider.get());
  }

  public static void injectUsbSystemStore(PersistentUsbModePreference instance,
      UsbSystemStore usbSystemStore) {
    instance.usbSystemStore = usbSystemStore;
  }

  public static void injectPreferences(PersistentUsbModePreference instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * The setter is named injectShell, but it writes the rxShell field.
   */
  public static void injectShell(PersistentUsbModePreference instance, RxShell rxShell) {
    instance.rxShell = rxShell;
  }
}
