/*
 * Builds an ImageDirectoryDestinationChooser for injection by pulling six dependencies from their
 * providers and handing them to the module's provideImageDirectoryDestinationChooser method. A
 * call runs from get() to getValue() to the static provideInstance(), which resolves each
 * provider, and then to the static provideChooser(), which invokes the module and rejects a null
 * result. The static methods use no instance state, so component code can call provideInstance or
 * provideChooser directly without building a factory. The static create() builds a factory that
 * keeps the module and providers for later get() calls.
 */
package com.rentanex.drivedroid.di;

import android.content.pm.PackageManager;

import com.rentanex.common.activities.BaseActivity;
import com.rentanex.common.rx.IO;
import com.rentanex.drivedroid.common.ExceptionLogger;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryDestinationChooser;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryPathHelper;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the chooser bound by DirectoryPickerModule.provideImageDirectoryDestinationChooser. Nothing is cached here, so
 * each get() asks the module for a new chooser.
 */
public final class DirectoryPickerModule_ImageDirectoryAddHelperFactory
  implements Factory<ImageDirectoryDestinationChooser>
{
  /**
   * Module whose provider method does the actual construction; the factory only forwards arguments
   * to it.
   */
  private final DirectoryPickerModule module;
  private final Provider<PackageManager> packageManagerProvider;
  private final Provider<BaseActivity> activityProvider;
  private final Provider<ImageDirectoryPathHelper> pathHelperProvider;
  private final Provider<ImageDirectoryStore> storeProvider;
  private final Provider<ExceptionLogger> loggerProvider;
  /**
   * Each of these providers is read once per get(), so whether a dependency is shared or fresh
   * depends on how the passed-in provider is scoped, not on this class.
   */
  private final Provider<IO> ioProvider;
  
  /**
   * Stores the module and providers as given and calls no provider, so nothing is resolved until
   * the first get().
   */
  public DirectoryPickerModule_ImageDirectoryAddHelperFactory(DirectoryPickerModule paramDirectoryPickerModule, Provider<PackageManager> paramProvider, Provider<BaseActivity> paramProvider2, Provider<ImageDirectoryPathHelper> paramProvider3, Provider<ImageDirectoryStore> paramProvider4, Provider<ExceptionLogger> paramProvider5, Provider<IO> paramProvider6)
  {
    this.module = paramDirectoryPickerModule;
    this.packageManagerProvider = paramProvider;
    this.activityProvider = paramProvider2;
    this.pathHelperProvider = paramProvider3;
    this.storeProvider = paramProvider4;
    this.loggerProvider = paramProvider5;
    this.ioProvider = paramProvider6;
  }
  
  @Override
  public ImageDirectoryDestinationChooser get()
  {
    return getValue();
  }
  
  public ImageDirectoryDestinationChooser getValue()
  {
    return provideInstance(this.module, this.packageManagerProvider, this.activityProvider, this.pathHelperProvider, this.storeProvider, this.loggerProvider, this.ioProvider);
  }
  
  public static ImageDirectoryDestinationChooser provideInstance(DirectoryPickerModule paramDirectoryPickerModule, Provider<PackageManager> paramProvider, Provider<BaseActivity> paramProvider2, Provider<ImageDirectoryPathHelper> paramProvider3, Provider<ImageDirectoryStore> paramProvider4, Provider<ExceptionLogger> paramProvider5, Provider<IO> paramProvider6)
  {
    // Providers are resolved left to right in the order of the module method's parameters, and a
    // provider that throws stops the chain before the module is called.
    return provideChooser(paramDirectoryPickerModule, paramProvider.get(), paramProvider2.get(), paramProvider3.get(), paramProvider4.get(), paramProvider5.get(), paramProvider6.get());
  }
  
  public static DirectoryPickerModule_ImageDirectoryAddHelperFactory create(DirectoryPickerModule paramDirectoryPickerModule, Provider<PackageManager> paramProvider, Provider<BaseActivity> paramProvider2, Provider<ImageDirectoryPathHelper> paramProvider3, Provider<ImageDirectoryStore> paramProvider4, Provider<ExceptionLogger> paramProvider5, Provider<IO> paramProvider6)
  {
    return new DirectoryPickerModule_ImageDirectoryAddHelperFactory(paramDirectoryPickerModule, paramProvider, paramProvider2, paramProvider3, paramProvider4, paramProvider5, paramProvider6);
  }
  
  public static ImageDirectoryDestinationChooser provideChooser(DirectoryPickerModule paramDirectoryPickerModule, PackageManager paramPackageManager, BaseActivity paramBaseActivity, ImageDirectoryPathHelper paramImageDirectoryPathHelper, ImageDirectoryStore paramImageDirectoryStore, ExceptionLogger paramExceptionLogger, IO paramIO)
  {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // callers of get() never receive null.
    return Preconditions.checkNotNull(paramDirectoryPickerModule.provideImageDirectoryDestinationChooser(paramPackageManager, paramBaseActivity, paramImageDirectoryPathHelper, paramImageDirectoryStore, paramExceptionLogger, paramIO), "Cannot return null from a non-@Nullable @Provides method");
  }
}
