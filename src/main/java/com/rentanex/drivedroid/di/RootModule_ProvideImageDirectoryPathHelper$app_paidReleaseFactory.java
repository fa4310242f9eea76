/*
 * Produces an ImageDirectoryPathHelper for injection from five dependencies, an Android Context, a
 * java.util.Random, IO, RootIO and an ExceptionLogger, by resolving each provider and forwarding
 * the results to RootModule.provideImageDirectoryPathHelper. The call chain is get() to getValue()
 * to the static provideInstance() to the static providePathHelper(), and the last of these
 * enforces a non-null result. The factory holds only final references set in the constructor, so
 * no mutable state carries over between calls.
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

public final class RootModule_ProvideImageDirectoryPathHelper$app_paidReleaseFactory
  implements Factory<ImageDirectoryPathHelper>
{
  private final RootModule module;
  private final Provider<Context> contextProvider;
  /**
   * The Random is injected rather than created here, so the module receives whatever instance this
   * provider is bound to.
   */
  private final Provider<Random> randomProvider;
  private final Provider<IO> ioProvider;
  private final Provider<RootIO> rootIOProvider;
  private final Provider<ExceptionLogger> loggerProvider;
  
  public RootModule_ProvideImageDirectoryPathHelper$app_paidReleaseFactory(RootModule paramRootModule, Provider<Context> paramProvider, Provider<Random> paramProvider2, Provider<IO> paramProvider3, Provider<RootIO> paramProvider4, Provider<ExceptionLogger> paramProvider5)
  {
    this.module = paramRootModule;
    this.contextProvider = paramProvider;
    this.randomProvider = paramProvider2;
    this.ioProvider = paramProvider3;
    this.rootIOProvider = paramProvider4;
    this.loggerProvider = paramProvider5;
  }
  
  @Override
  public ImageDirectoryPathHelper get()
  {
    return getValue();
  }
  
  public ImageDirectoryPathHelper getValue()
  {
    return provideInstance(this.module, this.contextProvider, this.randomProvider, this.ioProvider, this.rootIOProvider, this.loggerProvider);
  }
  
  public static ImageDirectoryPathHelper provideInstance(RootModule paramRootModule, Provider<Context> paramProvider, Provider<Random> paramProvider2, Provider<IO> paramProvider3, Provider<RootIO> paramProvider4, Provider<ExceptionLogger> paramProvider5)
  {
    // Five get() calls happen before the module runs, in parameter order: context, random, IO,
    // RootIO, logger; an exception from any of them stops the rest.
    return providePathHelper(paramRootModule, paramProvider.get(), paramProvider2.get(), paramProvider3.get(), paramProvider4.get(), paramProvider5.get());
  }
  
  public static RootModule_ProvideImageDirectoryPathHelper$app_paidReleaseFactory create(RootModule paramRootModule, Provider<Context> paramProvider, Provider<Random> paramProvider2, Provider<IO> paramProvider3, Provider<RootIO> paramProvider4, Provider<ExceptionLogger> paramProvider5)
  {
    return new RootModule_ProvideImageDirectoryPathHelper$app_paidReleaseFactory(paramRootModule, paramProvider, paramProvider2, paramProvider3, paramProvider4, paramProvider5);
  }
  
  public static ImageDirectoryPathHelper providePathHelper(RootModule paramRootModule, Context paramContext, Random paramRandom, IO paramIO, RootIO paramRootIO, ExceptionLogger paramExceptionLogger)
  {
    // Throws NullPointerException with the shown message if the module returns null.
    return Preconditions.checkNotNull(paramRootModule.provideImageDirectoryPathHelper(paramContext, paramRandom, paramIO, paramRootIO, paramExceptionLogger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
