/*
 * Supplies an Upgrade101100Fragment with its Preferences. injectMembers casts the object and calls
 * injectFields, which reads the preferences provider once and passes the value to
 * injectPreferences.
 */
package com.rentanex.drivedroid.components.upgrade;

import com.rentanex.drivedroid.common.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Upgrade101100Fragment_MembersInjector implements MembersInjector {
  private Provider<Preferences> preferencesProvider;

  @Override
  public void injectMembers(Object instance) {
    // The cast fails with ClassCastException for any other type.
    this.injectFields((Upgrade101100Fragment) instance);
  }

  public void injectFields(Upgrade101100Fragment instance) {
    injectPreferences(instance, this.preferencesProvider.get());
  }

  /**
   * Assigns the field directly, without any provider.
   */
  public static void injectPreferences(Upgrade101100Fragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
