/*
 * Builds an ImageDirectoryPathHelper from five inputs: a Context, a Random, an IO, a RootIO and an
 * ExceptionLogger, each from its own provider. These are passed to
 * RootModule.provideImageDirectoryPathHelper. The constructor checks and stores all six
 * references, and get() resolves every provider afresh on each call before invoking the module. No
 * instance is cached, so repeated calls repeat all five lookups.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.rentanex.common.rx.IO;
import com.rentanex.common.rx.RootIO;
import com.rentanex.drivedroid.common.ExceptionLogger;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryPathHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Random;

import javax.inject.Provider;

public final class RootModule_ProvideImageDirectoryPathHelperFactory implements Factory<ImageDirectoryPathHelper> {
  private final RootModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Random> randomProvider;
  private final Provider<IO> ioProvider;
  private final Provider<RootIO> rootIoProvider;
  private final Provider<ExceptionLogger> exceptionLoggerProvider;

  /**
   * Each assert runs only when assertions are enabled. Without them, a null provider is stored and
   * fails at get().
   */
  public RootModule_ProvideImageDirectoryPathHelperFactory(RootModule module,
      Provider<Context> contextProvider, Provider<Random> randomProvider,
      Provider<IO> ioProvider, Provider<RootIO> rootIoProvider,
      Provider<ExceptionLogger> exceptionLoggerProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert randomProvider != null;
    this.randomProvider = randomProvider;
    assert ioProvider != null;
    this.ioProvider = ioProvider;
    assert rootIoProvider != null;
    this.rootIoProvider = rootIoProvider;
    assert exceptionLoggerProvider != null;
    this.exceptionLoggerProvider = exceptionLoggerProvider;
  }

  /**
   * The providers are resolved left to right: Context, Random, IO, RootIO, then ExceptionLogger.
   * If any one of them throws, the later ones are not resolved and the module is not called. A
   * null result from the module raises a NullPointerException.
   */
  @Override
  public ImageDirectoryPathHelper get() {  
    return Preconditions.checkNotNull(
        module.provideImageDirectoryPathHelper(contextProvider.get(), randomProvider.get(), ioProvider.get(), rootIoProvider.get(), exceptionLoggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards all six arguments to the constructor in the same order.
   */
  public static Factory<ImageDirectoryPathHelper> create(RootModule module,
      Provider<Context> contextProvider, Provider<Random> randomProvider,
      Provider<IO> ioProvider, Provider<RootIO> rootIoProvider,
      Provider<ExceptionLogger> exceptionLoggerProvider) {  
    return new RootModule_ProvideImageDirectoryPathHelperFactory(module, contextProvider, randomProvider, ioProvider, rootIoProvider, exceptionLoggerProvider);
  }
}
