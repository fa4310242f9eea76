/*
 * Supplies an RxPermissions object built by ApplicationModule.provideRxPermissions from a Context
 * taken from contextProvider. get() resolves the Context and then calls the overload that makes
 * the module call and rejects a null result.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRxPermissions$app_paidReleaseFactory implements Factory<RxPermissions> {
  private final ApplicationModule module;

  /**
   * Queried on every get(), so the RxPermissions object is built against whatever Context the
   * Context binding currently returns.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideRxPermissions$app_paidReleaseFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RxPermissions get() {
    return provide(module, contextProvider);
  }

  public static RxPermissions provide(ApplicationModule module, Provider<Context> contextProvider) {
    // Resolving the Context is the only step before the module call; errors from that binding
    // surface here before provideRxPermissions runs.
    return provide(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideRxPermissions$app_paidReleaseFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideRxPermissions$app_paidReleaseFactory(module, contextProvider);
  }

  public static RxPermissions provide(ApplicationModule module, Context context) {
    // The module result passes through checkNotNull, so a null becomes a NullPointerException with
    // this message and never reaches an injection site.
    return Preconditions.checkNotNull(module.provideRxPermissions(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
