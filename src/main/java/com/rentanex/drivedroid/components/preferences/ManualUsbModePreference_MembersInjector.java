/*
 * Fills the UsbSystemStore, Preferences and RxShell fields of an existing ManualUsbModePreference.
 * injectMembers hands off to injectFields, which takes one value from each provider in turn and
 * writes it through a static setter. Each setter assigns its field directly, so it can also be
 * used on its own with a value that does not come from a provider.
 */
package com.rentanex.drivedroid.components.preferences;

import com.rentanex.common.root.RxShell;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManualUsbModePreference_MembersInjector implements MembersInjector<ManualUsbModePreference> {
  private Provider<UsbSystemStore> usbSystemStoreProvider;

  private Provider<Preferences> preferencesProvider;

  private Provider<RxShell> rxShellProvider;

  @Override
  public void injectMembers(ManualUsbModePreference instance) {
    injectFields(instance);
  }

  public void injectFields(ManualUsbModePreference instance) {
    injectUsbSystemStore(instance, usbSystemStoreProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    // The shell is assigned last. Any of the three fields read before injectMembers has run is
    // still null.
    injectShell(instance, rxShellProvider.get());
  }

  public static void injectUsbSystemStore(ManualUsbModePreference instance,
      UsbSystemStore usbSystemStore) {
    instance.usbSystemStore = usbSystemStore;
  }

  public static void injectPreferences(ManualUsbModePreference instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * The setter is named injectShell, but it writes the rxShell field.
   */
  public static void injectShell(ManualUsbModePreference instance, RxShell rxShell) {
    instance.rxShell = rxShell;
  }
}
