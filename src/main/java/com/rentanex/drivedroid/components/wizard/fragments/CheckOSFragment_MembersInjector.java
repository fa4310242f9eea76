/*
 * Sets the preferences field of an existing CheckOSFragment from a Preferences provider.
 */
package com.rentanex.drivedroid.components.wizard.fragments;

import com.rentanex.drivedroid.common.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckOSFragment_MembersInjector implements MembersInjector<CheckOSFragment> {
  private final Provider<Preferences> preferencesProvider;

  public CheckOSFragment_MembersInjector(Provider<Preferences> preferencesProvider) {
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<CheckOSFragment> create(Provider<Preferences> preferencesProvider) {
    return new CheckOSFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(CheckOSFragment instance) {
    // A null target is rejected before the provider is read, so nothing is fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is read on each call, so injecting again overwrites the field.
    instance.preferences = preferencesProvider.get();
  }
}
