/*
 * Injects a SupportActivity with a ReportGenerator, a ReportService and an ExceptionLogger.
 * injectMembers casts the instance and calls injectFields. injectFields reads each provider once
 * and passes the value to the static inject method for that field.
 */
package com.rentanex.drivedroid.components.support;

import com.rentanex.drivedroid.common.ExceptionLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SupportActivity_MembersInjector implements MembersInjector {
  private Provider<ReportGenerator> reportGeneratorProvider;
  private Provider<ReportService> reportServiceProvider;
  private Provider<ExceptionLogger> exceptionLoggerProvider;

  @Override
  public void injectMembers(Object instance) {
    // A ClassCastException results if the object is not a SupportActivity.
    this.injectFields((SupportActivity) instance);
  }

  /**
   * Fields are set one after another in this order. If a provider's get() throws, the fields after
   * it stay unset.
   */
  public void injectFields(SupportActivity instance) {
    injectReportGenerator(instance, this.reportGeneratorProvider.get());
    injectReportService(instance, this.reportServiceProvider.get());
    injectExceptionLogger(instance, this.exceptionLoggerProvider.get());
  }

  /**
   * Each static inject method is a plain field assignment that needs no provider.
   */
  public static void injectReportGenerator(SupportActivity instance, ReportGenerator reportGenerator) {
    instance.reportGenerator = reportGenerator;
  }

  public static void injectReportService(SupportActivity instance, ReportService reportService) {
    instance.reportService = reportService;
  }

  public static void injectExceptionLogger(SupportActivity instance, ExceptionLogger exceptionLogger) {
    instance.exceptionLogger = exceptionLogger;
  }
}
