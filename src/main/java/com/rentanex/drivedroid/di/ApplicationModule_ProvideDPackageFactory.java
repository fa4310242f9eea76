/*
 * Supplies DPackage values to Dagger: get takes a Context from the provider and passes it to
 * ApplicationModule.provideDPackage, with no caching, so each call runs that method again.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.rentanex.drivedroid.DPackage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDPackageFactory implements Factory<DPackage> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  @Override
  public DPackage get() {
    return provideDPackage();
  }

  /**
   * Null arguments are caught here only when assertions are enabled.
   */
  public ApplicationModule_ProvideDPackageFactory(ApplicationModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * A null from the module becomes a NullPointerException, so get never returns null.
   */
  public DPackage provideDPackage() {
    DPackage result = module.provideDPackage(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<DPackage> create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideDPackageFactory(module, contextProvider);
  }
}
