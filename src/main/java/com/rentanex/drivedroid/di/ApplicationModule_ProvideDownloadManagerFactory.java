/*
 * Supplies Android's DownloadManager by passing a Context from contextProvider to
 * ApplicationModule.provideDownloadManager. The Context is resolved on every get(). The module's
 * result must be non-null, or a NullPointerException with the message below is thrown.
 */
package com.rentanex.drivedroid.di;

import android.app.DownloadManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDownloadManagerFactory implements Factory<DownloadManager> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideDownloadManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * This class holds no instance, so repeated get() calls repeat both the Context lookup and the
   * module call.
   */
  @Override
  public DownloadManager get() {  
    return Preconditions.checkNotNull(
        module.provideDownloadManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadManager> create(
      ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvideDownloadManagerFactory(module, contextProvider);
  }
}
