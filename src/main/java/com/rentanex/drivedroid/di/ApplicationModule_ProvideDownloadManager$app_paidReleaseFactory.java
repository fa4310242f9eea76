/*
 * Obtains a DownloadManager from ApplicationModule by passing it a Context taken from
 * contextProvider. get() resolves the Context, then calls the Context-taking overload, which makes
 * the module call and rejects a null result.
 */
package com.rentanex.drivedroid.di;

import android.app.DownloadManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDownloadManager$app_paidReleaseFactory implements Factory<DownloadManager> {
  private final ApplicationModule module;

  /**
   * Queried on every get(), so the module sees whatever Context the Context binding currently
   * yields.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideDownloadManager$app_paidReleaseFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadManager get() {
    return provide(module, contextProvider);
  }

  public static DownloadManager provide(ApplicationModule module, Provider<Context> contextProvider) {
    // Whether each call returns the same DownloadManager is decided by provideDownloadManager and
    // by the binding's scope, not by this method.
    return provide(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideDownloadManager$app_paidReleaseFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideDownloadManager$app_paidReleaseFactory(module, contextProvider);
  }

  public static DownloadManager provide(ApplicationModule module, Context context) {
    // A null from the module raises a NullPointerException with this message, so consumers never
    // receive a null DownloadManager.
    return Preconditions.checkNotNull(module.provideDownloadManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
