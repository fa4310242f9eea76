/*
 * Sets the four injected fields of an ImageDirectoryListFragment. injectFields takes one value
 * from each provider, in the order store, path helper, destination chooser and exception logger,
 * and hands each one to a static setter that assigns the field directly.
 */
package com.rentanex.drivedroid.components.imagedirectories;

import com.rentanex.drivedroid.common.ExceptionLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageDirectoryListFragment_MembersInjector
    implements MembersInjector<ImageDirectoryListFragment> {
  private Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  private Provider<ImageDirectoryPathHelper> imageDirectoryPathHelperProvider;

  private Provider<ImageDirectoryDestinationChooser> destinationChooserProvider;

  private Provider<ExceptionLogger> exceptionLoggerProvider;

  @Override
  public void injectMembers(ImageDirectoryListFragment instance) {
    injectFields(instance);
  }

  /**
   * Every call draws a new value from each provider, so a second call may replace the fields with
   * different objects, depending on what the providers return.
   */
  public void injectFields(ImageDirectoryListFragment instance) {
    injectImageDirectoryStore(instance, imageDirectoryStoreProvider.get());
    injectDirectoryPathHelper(instance, imageDirectoryPathHelperProvider.get());
    injectImageDirectoryAddHelper(instance, destinationChooserProvider.get());
    injectExceptionLogger(instance, exceptionLoggerProvider.get());
  }

  public static void injectImageDirectoryStore(
      ImageDirectoryListFragment instance, ImageDirectoryStore imageDirectoryStore) {
    instance.imageDirectoryStore = imageDirectoryStore;
  }

  public static void injectDirectoryPathHelper(
      ImageDirectoryListFragment instance, ImageDirectoryPathHelper imageDirectoryPathHelper) {
    instance.imageDirectoryPathHelper = imageDirectoryPathHelper;
  }

  /**
   * Stores the given chooser in imageDirectoryDestinationChooser; injectFields supplies it from
   * destinationChooserProvider.
   */
  public static void injectImageDirectoryAddHelper(
      ImageDirectoryListFragment instance,
      ImageDirectoryDestinationChooser imageDirectoryDestinationChooser) {
    instance.imageDirectoryDestinationChooser = imageDirectoryDestinationChooser;
  }

  /**
   * No null check: whatever the provider returns, null included, becomes the fragment's
   * exceptionLogger.
   */
  public static void injectExceptionLogger(
      ImageDirectoryListFragment instance, ExceptionLogger exceptionLogger) {
    instance.exceptionLogger = exceptionLogger;
  }
}
