/*
 * Fills the context and sqliteHelper fields of an already constructed RepositoryAdapter from two
 * providers. The constructor or create keeps the providers, and each later injectMembers call
 * pulls one value from each provider and writes it into the target.
 */
package com.rentanex.drivedroid.components.downloads.adapters;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RepositoryAdapter_MembersInjector implements MembersInjector<RepositoryAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<SQLiteOpenHelper> sqliteHelperProvider;

  public RepositoryAdapter_MembersInjector(
      Provider<Context> contextProvider, Provider<SQLiteOpenHelper> sqliteHelperProvider) {
    // The asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails with a NullPointerException at injectMembers time.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sqliteHelperProvider != null;
    this.sqliteHelperProvider = sqliteHelperProvider;
  }

  public static MembersInjector<RepositoryAdapter> create(
      Provider<Context> contextProvider, Provider<SQLiteOpenHelper> sqliteHelperProvider) {
    return new RepositoryAdapter_MembersInjector(contextProvider, sqliteHelperProvider);
  }

  @Override
  public void injectMembers(RepositoryAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.sqliteHelper = sqliteHelperProvider.get();
  }
}
