/*
 * Binds the ExceptionLogger type by passing a CrashlyticsExceptionLogger, taken from
 * loggerProvider, through ApplicationModule.provideExceptionLogger. The module method receives the
 * concrete logger and returns it as the ExceptionLogger interface, so injection sites depend only
 * on that interface. get() resolves the logger first and then makes the null-checked module call.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.drivedroid.common.CrashlyticsExceptionLogger;
import com.rentanex.drivedroid.common.ExceptionLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideExceptionLogger$app_paidReleaseFactory implements Factory<ExceptionLogger> {
  private final ApplicationModule module;

  /**
   * Source of the concrete logger; it is resolved on each get(), so any scoping of the logger
   * comes from its own binding.
   */
  private final Provider<CrashlyticsExceptionLogger> loggerProvider;

  public ApplicationModule_ProvideExceptionLogger$app_paidReleaseFactory(ApplicationModule module,
      Provider<CrashlyticsExceptionLogger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ExceptionLogger get() {
    return provide(module, loggerProvider);
  }

  public static ExceptionLogger provide(ApplicationModule module,
      Provider<CrashlyticsExceptionLogger> loggerProvider) {
    // The concrete logger is resolved before the module is called, so an error while building it
    // surfaces here and the module method is not reached.
    return provide(module, loggerProvider.get());
  }

  public static ApplicationModule_ProvideExceptionLogger$app_paidReleaseFactory create(
      ApplicationModule module, Provider<CrashlyticsExceptionLogger> loggerProvider) {
    return new ApplicationModule_ProvideExceptionLogger$app_paidReleaseFactory(module, loggerProvider);
  }

  public static ExceptionLogger provide(ApplicationModule module,
      CrashlyticsExceptionLogger logger) {
    // A null from the module throws a NullPointerException with this message rather than injecting
    // a null logger.
    return Preconditions.checkNotNull(module.provideExceptionLogger(logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
