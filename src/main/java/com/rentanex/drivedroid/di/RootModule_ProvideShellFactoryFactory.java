/*
 * Supplies the ShellFactory returned by RootModule.provideShellFactory(), which takes no inputs.
 * Each get() calls the module again and rejects a null result.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.shell.ShellFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RootModule_ProvideShellFactoryFactory implements Factory<ShellFactory> {
  private final RootModule module;

  public RootModule_ProvideShellFactoryFactory(RootModule module) {  
    assert module != null;
    this.module = module;
  }

  /**
   * A null from the module throws a NullPointerException with the message below.
   */
  @Override
  public ShellFactory get() {  
    return Preconditions.checkNotNull(
        module.provideShellFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShellFactory> create(RootModule module) {  
    return new RootModule_ProvideShellFactoryFactory(module);
  }
}
