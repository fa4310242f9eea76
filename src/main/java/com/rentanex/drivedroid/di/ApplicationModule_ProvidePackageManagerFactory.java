/*
 * Supplies Android's PackageManager by passing a Context from contextProvider to
 * ApplicationModule.providePackageManager whenever get() is called.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePackageManagerFactory implements Factory<PackageManager> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidePackageManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * No instance is kept, so each call repeats the Context lookup and the module call. A null
   * result is rejected with a NullPointerException carrying the message below.
   */
  @Override
  public PackageManager get() {  
    return Preconditions.checkNotNull(
        module.providePackageManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PackageManager> create(
      ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvidePackageManagerFactory(module, contextProvider);
  }
}
