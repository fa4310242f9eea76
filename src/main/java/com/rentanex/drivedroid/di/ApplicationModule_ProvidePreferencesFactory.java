/*
 * Supplies Preferences objects for injection by calling ApplicationModule.providePreferences with
 * a Context taken from contextProvider. Build it through the constructor or create, then call get.
 * Each get asks contextProvider again and calls the module method again, since nothing is cached
 * here.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.rentanex.drivedroid.common.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePreferencesFactory implements Factory<Preferences> {

  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  @Override
  public Preferences get() {
    return providePreferences();
  }

  /**
   * The asserts run only when assertions are enabled. Otherwise a null argument is stored and
   * fails later inside get.
   */
  public ApplicationModule_ProvidePreferencesFactory(ApplicationModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public Preferences providePreferences() {  
    // A null from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(module.providePreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Preferences> create(ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvidePreferencesFactory(module, contextProvider);
  }
}
