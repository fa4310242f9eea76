/*
 * Binds the ExceptionLogger type to a CrashlyticsExceptionLogger. Each get() resolves the concrete
 * logger from its provider and passes it through ApplicationModule.provideExceptionLogger. Only a
 * non-null result is returned.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.drivedroid.common.CrashlyticsExceptionLogger;
import com.rentanex.drivedroid.common.ExceptionLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideExceptionLoggerFactory implements Factory<ExceptionLogger> {
  private final ApplicationModule module;
  /**
   * Supplies the concrete logger. Callers of get() see only the ExceptionLogger type the module
   * returns.
   */
  private final Provider<CrashlyticsExceptionLogger> exceptionLoggerProvider;

  public ApplicationModule_ProvideExceptionLoggerFactory(ApplicationModule module,
      Provider<CrashlyticsExceptionLogger> exceptionLoggerProvider) {  
    assert module != null;
    this.module = module;
    assert exceptionLoggerProvider != null;
    this.exceptionLoggerProvider = exceptionLoggerProvider;
  }

  /**
   * A null from the module raises a NullPointerException with the message below instead of
   * reaching callers.
   */
  @Override
  public ExceptionLogger get() {  
    return Preconditions.checkNotNull(
        module.provideExceptionLogger(exceptionLoggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExceptionLogger> create(
      ApplicationModule module, Provider<CrashlyticsExceptionLogger> exceptionLoggerProvider) {  
    return new ApplicationModule_ProvideExceptionLoggerFactory(module, exceptionLoggerProvider);
  }
}
