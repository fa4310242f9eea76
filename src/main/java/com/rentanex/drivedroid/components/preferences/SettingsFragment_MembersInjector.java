/*
 * Fills four fields of an existing SettingsFragment: Preferences, ShellFactory,
 * DriveDroidBillingStore and DriveDroidBillingProcessor. injectMembers hands off to injectFields,
 * which takes one value from each provider and writes it through a static setter in that order.
 * Several setter names do not match their field names, so search by field when tracing where a
 * value is set. Fields keep their null default until injection runs.
 */
package com.rentanex.drivedroid.components.preferences;

import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.payment.DriveDroidBillingProcessor;
import com.rentanex.drivedroid.components.payment.DriveDroidBillingStore;
import com.rentanex.shell.ShellFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private Provider<Preferences> preferencesProvider;

  private Provider<ShellFactory> shellFactoryProvider;

  private Provider<DriveDroidBillingStore> billingStoreProvider;

  private Provider<DriveDroidBillingProcessor> billingProcessorProvider;

  @Override
  public void injectMembers(SettingsFragment instance) {
    injectFields(instance);
  }

  public void injectFields(SettingsFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
    // Despite its name, injectShell stores a ShellFactory in the shellFactory field, not a shell.
    injectShell(instance, shellFactoryProvider.get());
    injectBillingStore(instance, billingStoreProvider.get());
    // The processor is stored through injectDriveDroidBilling, in the driveDroidBillingProcessor
    // field.
    injectDriveDroidBilling(instance, billingProcessorProvider.get());
  }

  public static void injectPreferences(SettingsFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectShell(SettingsFragment instance, ShellFactory shellFactory) {
    instance.shellFactory = shellFactory;
  }

  public static void injectBillingStore(SettingsFragment instance,
      DriveDroidBillingStore billingStore) {
    // injectBillingStore writes the field named driveDroidBillingStore.
    instance.driveDroidBillingStore = billingStore;
  }

  public static void injectDriveDroidBilling(SettingsFragment instance,
      DriveDroidBillingProcessor billingProcessor) {
    instance.driveDroidBillingProcessor = billingProcessor;
  }
}
