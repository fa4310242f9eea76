/*
 * Binds the Preferences type to a PersistentPreferences instance through
 * IOModule.providePreferences. get() resolves the PersistentPreferences from its provider and
 * passes it in on every call.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.drivedroid.common.PersistentPreferences;
import com.rentanex.drivedroid.common.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IOModule_ProvidePersistentPreferencesFactory implements Factory<Preferences> {
  private final IOModule module;
  /**
   * Supplies the concrete implementation. Callers of get() see only the Preferences type the
   * module returns.
   */
  private final Provider<PersistentPreferences> persistentPreferencesProvider;

  public IOModule_ProvidePersistentPreferencesFactory(IOModule module,
      Provider<PersistentPreferences> persistentPreferencesProvider) {  
    assert module != null;
    this.module = module;
    assert persistentPreferencesProvider != null;
    this.persistentPreferencesProvider = persistentPreferencesProvider;
  }

  /**
   * A null result from the module is turned into a NullPointerException with the message below
   * rather than returned.
   */
  @Override
  public Preferences get() {  
    return Preconditions.checkNotNull(
        module.providePreferences(persistentPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Preferences> create(
      IOModule module, Provider<PersistentPreferences> persistentPreferencesProvider) {  
    return new IOModule_ProvidePersistentPreferencesFactory(module, persistentPreferencesProvider);
  }
}
