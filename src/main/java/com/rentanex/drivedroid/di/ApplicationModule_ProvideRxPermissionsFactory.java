/*
 * Supplies RxPermissions by passing a Context from contextProvider to
 * ApplicationModule.provideRxPermissions, resolving the Context again on every get().
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRxPermissionsFactory implements Factory<RxPermissions> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideRxPermissionsFactory(ApplicationModule module,
      Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * The module result is null-checked before it is returned. A null throws a NullPointerException
   * with the message below, and nothing is cached for later calls.
   */
  @Override
  public RxPermissions get() {  
    return Preconditions.checkNotNull(
        module.provideRxPermissions(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxPermissions> create(
      ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvideRxPermissionsFactory(module, contextProvider);
  }
}
