/*
 * A Dagger factory for Gson: get() and outside callers both go through the static provide, which
 * calls ApplicationModule.createGson.
 */
package com.rentanex.drivedroid.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Asks the module for a new Gson on every get(); the component caches it.
 */
public final class ApplicationModule_ProvidesGsonFactory implements Factory<Gson> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesGsonFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provide(module);
  }

  public static ApplicationModule_ProvidesGsonFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesGsonFactory(module);
  }

  public static Gson provide(ApplicationModule module) {
    // If createGson returns null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.createGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
