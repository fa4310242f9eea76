/*
 * Binds the RxShell type by passing a DeferredRxShell, taken from shellProvider, through
 * ApplicationModule.provideRxShell, so consumers receive the type the module returns rather than
 * the DeferredRxShell itself. get() resolves the shell and calls the overload that makes the
 * null-checked module call.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.common.root.DeferredRxShell;
import com.rentanex.common.root.RxShell;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRxShell$app_paidReleaseFactory implements Factory<RxShell> {
  private final ApplicationModule module;

  /**
   * Resolved on every get(); whether all consumers end up with one shell depends on how the
   * DeferredRxShell binding is scoped.
   */
  private final Provider<DeferredRxShell> shellProvider;

  public ApplicationModule_ProvideRxShell$app_paidReleaseFactory(ApplicationModule module,
      Provider<DeferredRxShell> shellProvider) {
    this.module = module;
    this.shellProvider = shellProvider;
  }

  @Override
  public RxShell get() {
    return provide(module, shellProvider);
  }

  public static RxShell provide(ApplicationModule module, Provider<DeferredRxShell> shellProvider) {
    // The DeferredRxShell is obtained before the module is called, so an error while building it
    // surfaces here and provideRxShell is not reached.
    return provide(module, shellProvider.get());
  }

  public static ApplicationModule_ProvideRxShell$app_paidReleaseFactory create(ApplicationModule module,
      Provider<DeferredRxShell> shellProvider) {
    return new ApplicationModule_ProvideRxShell$app_paidReleaseFactory(module, shellProvider);
  }

  public static RxShell provide(ApplicationModule module, DeferredRxShell shell) {
    // A null from the module becomes a NullPointerException with this message, so no consumer is
    // handed a null RxShell.
    return Preconditions.checkNotNull(module.provideRxShell(shell), "Cannot return null from a non-@Nullable @Provides method");
  }
}
