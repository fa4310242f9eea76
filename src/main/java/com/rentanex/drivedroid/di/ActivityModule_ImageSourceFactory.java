/*
 * Supplies ImageSource objects to Dagger by delegating to ActivityModule.imageSource. The factory
 * holds the module and six providers. Every get call asks each provider for a value in a fixed
 * order: context, preferences, database, IO, logical unit state source, image directory source. It
 * passes those values to the module method and returns the result. Nothing is cached, so repeated
 * calls run the module method again and may yield distinct objects.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.rentanex.common.rx.RxDb;
import com.rentanex.drivedroid.IO;
import com.rentanex.drivedroid.Preferences;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectorySource;
import com.rentanex.drivedroid.components.images.sources.ImageSource;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityModule_ImageSourceFactory implements Factory<ImageSource> {
  private final ActivityModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Preferences> preferencesProvider;
  private final Provider<RxDb> dbProvider;
  private final Provider<IO> ioProvider;
  private final Provider<LogicalUnitStateSource> logicalUnitStateSourceProvider;
  private final Provider<ImageDirectorySource> imageDirectorySourceProvider;

  @Override
  public ImageSource get() {
    return provideImageSource();
  }

  /**
   * The asserts catch null arguments only when Java assertions are enabled; with them off, a null
   * provider fails later, on the first get.
   */
  public ActivityModule_ImageSourceFactory(ActivityModule module, Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<RxDb> dbProvider, Provider<IO> ioProvider, Provider<LogicalUnitStateSource> logicalUnitStateSourceProvider, Provider<ImageDirectorySource> imageDirectorySourceProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert dbProvider != null;
    this.dbProvider = dbProvider;
    assert ioProvider != null;
    this.ioProvider = ioProvider;
    assert logicalUnitStateSourceProvider != null;
    this.logicalUnitStateSourceProvider = logicalUnitStateSourceProvider;
    assert imageDirectorySourceProvider != null;
    this.imageDirectorySourceProvider = imageDirectorySourceProvider;
  }

  /**
   * All six providers are queried before the module method runs, so an exception from any of them
   * ends the call before imageSource is reached; a null from the module becomes a
   * NullPointerException, so get never hands back null.
   */
  public ImageSource provideImageSource() {
    ImageSource result = module.imageSource(contextProvider.get(), preferencesProvider.get(), dbProvider.get(), ioProvider.get(), logicalUnitStateSourceProvider.get(), imageDirectorySourceProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ImageSource> create(ActivityModule module, Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<RxDb> dbProvider, Provider<IO> ioProvider, Provider<LogicalUnitStateSource> logicalUnitStateSourceProvider, Provider<ImageDirectorySource> imageDirectorySourceProvider) {
    return new ActivityModule_ImageSourceFactory(module, contextProvider, preferencesProvider, dbProvider, ioProvider, logicalUnitStateSourceProvider, imageDirectorySourceProvider);
  }
}
