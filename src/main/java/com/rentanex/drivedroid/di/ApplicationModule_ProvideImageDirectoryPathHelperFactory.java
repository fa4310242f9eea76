/*
 * Supplies an ImageDirectoryPathHelper by handing a Context, a Random and an IO helper from
 * providers to ApplicationModule's provideImageDirectoryPathHelper. The module and the providers
 * are stored at construction and read again on every get.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.rentanex.common.rx.IO;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryPathHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Random;

import javax.inject.Provider;

public final class ApplicationModule_ProvideImageDirectoryPathHelperFactory
    implements Factory<ImageDirectoryPathHelper> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Random> randomProvider;

  private final Provider<IO> ioProvider;

  public ApplicationModule_ProvideImageDirectoryPathHelperFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<Random> randomProvider,
      Provider<IO> ioProvider) {
    // The asserts fire only with assertions enabled; otherwise a null here would surface on the
    // first get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert randomProvider != null;
    this.randomProvider = randomProvider;
    assert ioProvider != null;
    this.ioProvider = ioProvider;
  }

  @Override public ImageDirectoryPathHelper get() {  
    // A null result from the module method is turned into a NullPointerException with the message
    // shown.
    return Preconditions.checkNotNull(
        module.provideImageDirectoryPathHelper(
            contextProvider.get(), randomProvider.get(), ioProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageDirectoryPathHelper> create(ApplicationModule module, Provider<Context> contextProvider, Provider<Random> randomProvider, Provider<IO> ioProvider) {  
    return new ApplicationModule_ProvideImageDirectoryPathHelperFactory(module, contextProvider, randomProvider, ioProvider);
  }
}
