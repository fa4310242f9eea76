/*
 * Supplies a Preferences binding for injection by taking a PersistentPreferences from its provider
 * and passing it to IOModule.providePreferences. get() delegates through getValue() and the static
 * provideInstance(), so each call resolves the provider again and asks the module anew. A null
 * result from the module raises NullPointerException in providePreferences.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.drivedroid.common.PersistentPreferences;
import com.rentanex.drivedroid.common.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IOModule_ProvidePersistentPreferences$app_paidReleaseFactory
  implements Factory<Preferences>
{
  private final IOModule module;
  /**
   * Resolved on every get(); any sharing of the PersistentPreferences instance comes from how this
   * provider is scoped.
   */
  private final Provider<PersistentPreferences> preferencesProvider;
  
  public IOModule_ProvidePersistentPreferences$app_paidReleaseFactory(IOModule paramIOModule, Provider<PersistentPreferences> paramProvider)
  {
    this.module = paramIOModule;
    this.preferencesProvider = paramProvider;
  }
  
  @Override
  public Preferences get()
  {
    return getValue();
  }
  
  public Preferences getValue()
  {
    return provideInstance(this.module, this.preferencesProvider);
  }
  
  public static Preferences provideInstance(IOModule paramIOModule, Provider<PersistentPreferences> paramProvider)
  {
    return providePreferences(paramIOModule, paramProvider.get());
  }
  
  /**
   * Returns a new factory on each call, unlike FileSystemEntryMover_Factory, which has no
   * dependencies and reuses one instance.
   */
  public static IOModule_ProvidePersistentPreferences$app_paidReleaseFactory create(IOModule paramIOModule, Provider<PersistentPreferences> paramProvider)
  {
    return new IOModule_ProvidePersistentPreferences$app_paidReleaseFactory(paramIOModule, paramProvider);
  }
  
  public static Preferences providePreferences(IOModule paramIOModule, PersistentPreferences paramPersistentPreferences)
  {
    return Preconditions.checkNotNull(paramIOModule.providePreferences(paramPersistentPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
