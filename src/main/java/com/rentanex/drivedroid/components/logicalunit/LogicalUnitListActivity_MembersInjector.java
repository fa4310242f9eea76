/*
 * Fills the injectable fields of a LogicalUnitListActivity from three Providers held since
 * construction. injectMembers first hands the ActivityResultManager provider to
 * BaseActivity_MembersInjector.injectBaseActivity, then sets logicalUnitStore and preferences with
 * one get call each; create only forwards to the constructor.
 */
package com.rentanex.drivedroid.components.logicalunit;

import com.rentanex.common.activities.BaseActivity_MembersInjector;
import com.rentanex.common.managers.ActivityResultManager;
import com.rentanex.drivedroid.common.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogicalUnitListActivity_MembersInjector implements MembersInjector<LogicalUnitListActivity> {
  private final Provider<ActivityResultManager> activityResultManagerProvider;
  private final Provider<LogicalUnitStore> logicalUnitStoreProvider;
  private final Provider<Preferences> preferencesProvider;

  public LogicalUnitListActivity_MembersInjector(Provider<ActivityResultManager> activityResultManagerProvider, Provider<LogicalUnitStore> logicalUnitStoreProvider, Provider<Preferences> preferencesProvider) {  
    // Each assert checks only when Java assertions are enabled; otherwise a null provider is kept
    // and fails when injectMembers reaches its get call.
    assert activityResultManagerProvider != null;
    this.activityResultManagerProvider = activityResultManagerProvider;
    assert logicalUnitStoreProvider != null;
    this.logicalUnitStoreProvider = logicalUnitStoreProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LogicalUnitListActivity> create(Provider<ActivityResultManager> activityResultManagerProvider, Provider<LogicalUnitStore> logicalUnitStoreProvider, Provider<Preferences> preferencesProvider) {  
    return new LogicalUnitListActivity_MembersInjector(activityResultManagerProvider, logicalUnitStoreProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LogicalUnitListActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled before this class's own fields.
    BaseActivity_MembersInjector.injectBaseActivity(instance, activityResultManagerProvider);
    instance.logicalUnitStore = logicalUnitStoreProvider.get();
    instance.preferences = preferencesProvider.get();
  }

}
