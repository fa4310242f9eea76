/*
 * Dagger MembersInjector that fills four fields of a WizardSummaryFragment: the USB system store,
 * the logical unit store, the Activity and Preferences. injectMembers casts its Object argument to
 * the fragment and calls injectFields, which asks each provider for a value in the listed order
 * and passes it to a static setter. Each setter writes one field and can be used alone.
 */
package com.rentanex.drivedroid.components.wizard.fragments;

import android.app.Activity;

import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardSummaryFragment_MembersInjector implements MembersInjector {
  private Provider<UsbSystemStore> usbSystemStoreProvider;
  private Provider<LogicalUnitStore> logicalUnitStoreProvider;
  private Provider<Activity> activityProvider;
  private Provider<Preferences> preferencesProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((WizardSummaryFragment) instance);
  }

  public void injectFields(WizardSummaryFragment instance) {
    // injectSdk20UsbSystemStore writes the plain usbSystemStore field with whatever UsbSystemStore
    // the provider returns, and makes no SDK check here.
    WizardSummaryFragment_MembersInjector.injectSdk20UsbSystemStore(instance, usbSystemStoreProvider.get());
    WizardSummaryFragment_MembersInjector.injectLogicalUnitStore(instance, logicalUnitStoreProvider.get());
    // The fragment keeps whatever Activity this provider returns at injection time.
    WizardSummaryFragment_MembersInjector.injectActivity(instance, activityProvider.get());
    WizardSummaryFragment_MembersInjector.injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectSdk20UsbSystemStore(WizardSummaryFragment instance, UsbSystemStore usbSystemStore) {
    instance.usbSystemStore = usbSystemStore;
  }

  public static void injectLogicalUnitStore(WizardSummaryFragment instance, LogicalUnitStore logicalUnitStore) {
    instance.logicalUnitStore = logicalUnitStore;
  }

  public static void injectActivity(WizardSummaryFragment instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectPreferences(WizardSummaryFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
