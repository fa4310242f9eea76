/*
 * Dagger MembersInjector that assigns the Preferences field of a WizardMassStorageFragment.
 * injectMembers casts its argument to that fragment type, then injectFields asks the provider for
 * a Preferences value; the static injectPreferences sets the field directly.
 */
package com.rentanex.drivedroid.components.wizard.fragments;

import com.rentanex.drivedroid.common.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardMassStorageFragment_MembersInjector implements MembersInjector {
  private Provider<Preferences> preferencesProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((WizardMassStorageFragment) instance);
  }

  public void injectFields(WizardMassStorageFragment instance) {
    WizardMassStorageFragment_MembersInjector.injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(WizardMassStorageFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
