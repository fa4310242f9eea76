package com.rentanex.drivedroid.components.support;

import com.rentanex.drivedroid.common.ExceptionLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the report and logging fields of SupportActivity. The fields are written directly, so they
 * must not be private.
 */
public final class SupportActivity_MembersInjector implements MembersInjector {
  private Provider<ReportGenerator> reportGeneratorProvider;
  private Provider<ReportService> reportServiceProvider;
  private Provider<ExceptionLogger> exceptionLoggerProvider;

  @Override
  public void injectMembers(Object instance) {
    // A non-SupportActivity argument throws a ClassCastException.
    this.injectFields((SupportActivity) instance);
  }

  public void injectFields(SupportActivity instance) {
    // Each provider is called on every injection. If one throws, the fields assigned before it
    // keep their values and the later ones stay unset.
    setReportGenerator(instance, this.reportGeneratorProvider.get());
    setReportService(instance, this.reportServiceProvider.get());
    setExceptionLogger(instance, this.exceptionLoggerProvider.get());
  }

  public static void setReportGenerator(SupportActivity instance, ReportGenerator reportGenerator) {
    instance.reportGenerator = reportGenerator;
  }

  public static void setReportService(SupportActivity instance, ReportService reportService) {
    instance.reportService = reportService;
  }

  public static void setExceptionLogger(SupportActivity instance, ExceptionLogger exceptionLogger) {
    instance.exceptionLogger = exceptionLogger;
  }
}
