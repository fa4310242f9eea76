/*
 * Supplies a ShellFactory by calling RootModule.provideShellFactory(), which takes no other
 * dependencies, so the factory holds only the module. Each get() calls the module again and fails
 * with NullPointerException if it returns null.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.shell.ShellFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RootModule_ProvideShellFactory$app_paidReleaseFactory
  implements Factory<ShellFactory>
{
  private final RootModule module;
  
  public RootModule_ProvideShellFactory$app_paidReleaseFactory(RootModule paramRootModule)
  {
    this.module = paramRootModule;
  }
  
  @Override
  public ShellFactory get()
  {
    return getValue();
  }
  
  public ShellFactory getValue()
  {
    return provideInstance(this.module);
  }
  
  public static ShellFactory provideInstance(RootModule paramRootModule)
  {
    return provideShellFactory(paramRootModule);
  }
  
  /**
   * Builds a new factory on each call; the module reference is stored without any check.
   */
  public static RootModule_ProvideShellFactory$app_paidReleaseFactory create(RootModule paramRootModule)
  {
    return new RootModule_ProvideShellFactory$app_paidReleaseFactory(paramRootModule);
  }
  
  public static ShellFactory provideShellFactory(RootModule paramRootModule)
  {
    return Preconditions.checkNotNull(paramRootModule.provideShellFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
