/*
 * Supplies VersionStore objects for injection by handing a Preferences instance from
 * preferencesProvider to ApplicationModule.provideVersionStore. get forwards to
 * provideVersionStore, so every call asks the provider and the module again.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.version.VersionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideVersionStoreFactory implements Factory<VersionStore> {

  private final ApplicationModule module;
  private final Provider<Preferences> preferencesProvider;

  @Override
  public VersionStore get() {
    return provideVersionStore();
  }

  public ApplicationModule_ProvideVersionStoreFactory(ApplicationModule module, Provider<Preferences> preferencesProvider) {  
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public VersionStore provideVersionStore() {  
    return Preconditions.checkNotNull(module.provideVersionStore(preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor. The preferencesProvider given here can be any Provider
   * of Preferences, for example a factory built by
   * ApplicationModule_ProvidePreferencesFactory.create.
   */
  public static Factory<VersionStore> create(ApplicationModule module, Provider<Preferences> preferencesProvider) {  
    return new ApplicationModule_ProvideVersionStoreFactory(module, preferencesProvider);
  }
}
