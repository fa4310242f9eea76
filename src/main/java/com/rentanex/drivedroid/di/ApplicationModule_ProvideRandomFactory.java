/*
 * Supplies the java.util.Random returned by ApplicationModule.provideRandom(), which takes no
 * inputs. Each get() calls the module again and rejects a null result.
 */
package com.rentanex.drivedroid.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Random;

public final class ApplicationModule_ProvideRandomFactory implements Factory<Random> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRandomFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  /**
   * No Random is held here, so sharing one generator across callers depends on the module's return
   * value.
   */
  @Override
  public Random get() {  
    return Preconditions.checkNotNull(
        module.provideRandom(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Random> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideRandomFactory(module);
  }
}
