/*
 * Supplies a PackageManager from ApplicationModule.providePackageManager, fed with a Context taken
 * from contextProvider. get() resolves the Context first and then calls the overload that makes
 * the module call and rejects a null result.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePackageManager$app_paidReleaseFactory implements Factory<PackageManager> {
  private final ApplicationModule module;

  /**
   * Resolved on each get(), so the PackageManager is looked up from whichever Context the Context
   * binding currently returns.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidePackageManager$app_paidReleaseFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageManager get() {
    return provide(module, contextProvider);
  }

  public static PackageManager provide(ApplicationModule module, Provider<Context> contextProvider) {
    // The static form lets a caller holding only providers obtain a PackageManager without
    // building this factory.
    return provide(module, contextProvider.get());
  }

  public static ApplicationModule_ProvidePackageManager$app_paidReleaseFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidePackageManager$app_paidReleaseFactory(module, contextProvider);
  }

  public static PackageManager provide(ApplicationModule module, Context context) {
    // The module result passes through checkNotNull, so a null becomes a NullPointerException with
    // this message and never an injected null.
    return Preconditions.checkNotNull(module.providePackageManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
