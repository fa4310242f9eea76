/*
 * Injects an UpgradedActivity with a VersionStore, an ExceptionLogger and a
 * DriveDroidBillingProcessor. injectMembers casts the object and calls injectFields. injectFields
 * reads each provider once and passes each value to its static inject method.
 */
package com.rentanex.drivedroid.components.upgrade;

import com.rentanex.drivedroid.common.ExceptionLogger;
import com.rentanex.drivedroid.components.payment.DriveDroidBillingProcessor;
import com.rentanex.drivedroid.components.version.VersionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpgradedActivity_MembersInjector implements MembersInjector {
  private Provider<VersionStore> versionStoreProvider;
  private Provider<ExceptionLogger> exceptionLoggerProvider;
  private Provider<DriveDroidBillingProcessor> driveDroidBillingProcessorProvider;

  @Override
  public void injectMembers(Object instance) {
    // Any other type fails this cast with ClassCastException.
    this.injectFields((UpgradedActivity) instance);
  }

  /**
   * Fields are filled in the order shown; a failing get() leaves the later fields unset.
   */
  public void injectFields(UpgradedActivity instance) {
    injectVersionStore(instance, this.versionStoreProvider.get());
    injectExceptionLogger(instance, this.exceptionLoggerProvider.get());
    injectDriveDroidBilling(instance, this.driveDroidBillingProcessorProvider.get());
  }

  public static void injectVersionStore(UpgradedActivity instance, VersionStore versionStore) {
    instance.versionStore = versionStore;
  }

  public static void injectExceptionLogger(UpgradedActivity instance, ExceptionLogger exceptionLogger) {
    instance.exceptionLogger = exceptionLogger;
  }

  /**
   * Despite its name, this method writes the activity's billingProcessor field.
   */
  public static void injectDriveDroidBilling(UpgradedActivity instance,
      DriveDroidBillingProcessor driveDroidBillingProcessor) {
    instance.billingProcessor = driveDroidBillingProcessor;
  }
}
