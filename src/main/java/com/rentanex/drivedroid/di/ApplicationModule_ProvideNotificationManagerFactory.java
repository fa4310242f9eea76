/*
 * Supplies Android's NotificationManager by giving a Context from contextProvider to
 * ApplicationModule.provideNotificationManager on each get().
 */
package com.rentanex.drivedroid.di;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  /**
   * These asserts run only when assertions are enabled. Without them, a null contextProvider is
   * stored and fails with a NullPointerException at the first get().
   */
  public ApplicationModule_ProvideNotificationManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Nothing is cached here, and a null module result throws a NullPointerException with the
   * message below.
   */
  @Override
  public NotificationManager get() {  
    return Preconditions.checkNotNull(
        module.provideNotificationManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationManager> create(
      ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvideNotificationManagerFactory(module, contextProvider);
  }
}
