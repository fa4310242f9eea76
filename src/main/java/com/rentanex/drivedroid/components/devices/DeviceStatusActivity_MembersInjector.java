/*
 * Sets the preferences field of a DeviceStatusActivity: injectMembers casts, injectActivity
 * fetches a value from the provider, and the static injectPreferences writes it.
 */
package com.rentanex.drivedroid.components.devices;

import com.rentanex.drivedroid.common.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceStatusActivity_MembersInjector implements MembersInjector {
  private Provider<Preferences> preferencesProvider;

  @Override
  public void injectMembers(Object instance) {
    // Throws ClassCastException if given anything other than a DeviceStatusActivity.
    injectActivity((DeviceStatusActivity) instance);
  }

  public void injectActivity(DeviceStatusActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(DeviceStatusActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
