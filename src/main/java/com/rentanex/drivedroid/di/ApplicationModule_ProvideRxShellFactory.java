/*
 * Exposes the RxShell type backed by a DeferredRxShell. get() pulls the DeferredRxShell from its
 * provider and passes it to ApplicationModule.provideRxShell, which returns the RxShell callers
 * receive.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.common.root.DeferredRxShell;
import com.rentanex.common.root.RxShell;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRxShellFactory implements Factory<RxShell> {
  private final ApplicationModule module;
  private final Provider<DeferredRxShell> deferredRxShellProvider;

  public ApplicationModule_ProvideRxShellFactory(ApplicationModule module,
      Provider<DeferredRxShell> deferredRxShellProvider) {  
    assert module != null;
    this.module = module;
    assert deferredRxShellProvider != null;
    this.deferredRxShellProvider = deferredRxShellProvider;
  }

  /**
   * Each call fetches the DeferredRxShell anew. Whether callers share one shell depends on that
   * provider and the module. A null return throws a NullPointerException.
   */
  @Override
  public RxShell get() {  
    return Preconditions.checkNotNull(
        module.provideRxShell(deferredRxShellProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxShell> create(ApplicationModule module,
      Provider<DeferredRxShell> deferredRxShellProvider) {  
    return new ApplicationModule_ProvideRxShellFactory(module, deferredRxShellProvider);
  }
}
