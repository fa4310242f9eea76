/*
 * Hands a BlacklistFragment its stream of device compatibility entries by setting
 * androidDeviceEntries from a provider. The provider is stored once, and each injection calls get
 * again, so what the fragment receives depends on how the provider is bound.
 */
package com.rentanex.drivedroid.components.wizard.fragments;

import com.rentanex.drivedroid.components.wizard.data.DeviceCompatibilityEntry;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.Observable;

public final class BlacklistFragment_MembersInjector implements MembersInjector<BlacklistFragment> {

  private final Provider<Observable<DeviceCompatibilityEntry>> androidDeviceEntriesProvider;

  public BlacklistFragment_MembersInjector(
      Provider<Observable<DeviceCompatibilityEntry>> androidDeviceEntriesProvider) {
    assert androidDeviceEntriesProvider != null;
    this.androidDeviceEntriesProvider = androidDeviceEntriesProvider;
  }

  @Override
  public void injectMembers(BlacklistFragment instance) {
    injectFields(instance);
  }

  public static MembersInjector<BlacklistFragment> create(
      Provider<Observable<DeviceCompatibilityEntry>> androidDeviceEntriesProvider) {
    return new BlacklistFragment_MembersInjector(androidDeviceEntriesProvider);
  }

  public void injectFields(BlacklistFragment instance) {
    // A null target fails fast with a NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the Observable is assigned here; nothing subscribes to it.
    instance.androidDeviceEntries = androidDeviceEntriesProvider.get();
  }

}
