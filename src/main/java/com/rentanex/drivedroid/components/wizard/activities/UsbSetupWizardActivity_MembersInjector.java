/*
 * Fills four fields of a UsbSetupWizardActivity: VersionStore, ReportGenerator, ReportService and
 * ExceptionLogger. injectMembers casts the instance and calls injectFields. injectFields reads
 * each provider once and hands the value to the matching static inject method, which assigns one
 * field. The static methods can also be called alone with values obtained elsewhere.
 */
package com.rentanex.drivedroid.components.wizard.activities;

import com.rentanex.drivedroid.common.ExceptionLogger;
import com.rentanex.drivedroid.components.support.ReportGenerator;
import com.rentanex.drivedroid.components.support.ReportService;
import com.rentanex.drivedroid.components.version.VersionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UsbSetupWizardActivity_MembersInjector implements MembersInjector {
  private Provider<VersionStore> versionStoreProvider;
  private Provider<ReportGenerator> reportGeneratorProvider;
  private Provider<ReportService> reportServiceProvider;
  private Provider<ExceptionLogger> exceptionLoggerProvider;

  @Override
  public void injectMembers(Object instance) {
    // Passing any object that is not a UsbSetupWizardActivity throws ClassCastException here.
    injectFields((UsbSetupWizardActivity) instance);
  }

  /**
   * Injection runs in this order: version store, report generator, report service, exception
   * logger. If any provider's get() throws, the fields after it keep their previous values.
   */
  public void injectFields(UsbSetupWizardActivity instance) {
    injectVersionStore(instance, this.versionStoreProvider.get());
    injectReportGenerator(instance, this.reportGeneratorProvider.get());
    injectReportService(instance, this.reportServiceProvider.get());
    injectExceptionLogger(instance, this.exceptionLoggerProvider.get());
  }

  /**
   * Plain assignment of the activity field; it does no checking of the value passed.
   */
  public static void injectVersionStore(UsbSetupWizardActivity instance, VersionStore versionStore) {
    instance.versionStore = versionStore;
  }

  public static void injectReportGenerator(UsbSetupWizardActivity instance,
      ReportGenerator reportGenerator) {
    instance.reportGenerator = reportGenerator;
  }

  public static void injectReportService(UsbSetupWizardActivity instance,
      ReportService reportService) {
    instance.reportService = reportService;
  }

  public static void injectExceptionLogger(UsbSetupWizardActivity instance,
      ExceptionLogger exceptionLogger) {
    instance.exceptionLogger = exceptionLogger;
  }
}
