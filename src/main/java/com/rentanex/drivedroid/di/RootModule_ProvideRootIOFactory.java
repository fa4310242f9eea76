/*
 * Wraps RootModule.provideRootIO as a Dagger Factory with no dependencies. Each get() calls the
 * module method afresh and rejects a null result via Preconditions.checkNotNull.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.common.rx.RootIO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for methods annotated with {@link Provides}.
 */
public final class RootModule_ProvideRootIOFactory implements Factory<RootIO> {
  private final RootModule module;

  public RootModule_ProvideRootIOFactory(RootModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RootIO get() {
    // Nothing is cached here, so two get() calls mean two calls into the module.
    return Preconditions.checkNotNull(
        module.provideRootIO(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RootIO> create(RootModule module) {
    return new RootModule_ProvideRootIOFactory(module);
  }
}
