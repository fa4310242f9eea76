/*
 * Gives a ResizeImageService its three collaborators: an ImageDirectoryStore, an ImageStore and an
 * ExceptionLogger. injectMembers casts the instance and calls injectFields. injectFields fetches
 * each value from its own provider and passes it to the matching static setter, which writes one
 * field.
 */
package com.rentanex.drivedroid.components.resize.services;

import com.rentanex.drivedroid.common.ExceptionLogger;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.ImageStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResizeImageService_MembersInjector implements MembersInjector {
  private Provider<ImageDirectoryStore> imageDirectoryStoreProvider;
  private Provider<ImageStore> imageStoreProvider;
  private Provider<ExceptionLogger> exceptionLoggerProvider;

  @Override
  public void injectMembers(Object instance) {
    // Anything other than a ResizeImageService fails this cast with ClassCastException.
    injectFields((ResizeImageService) instance);
  }

  /**
   * Each provider's get() runs once per injection, in the order shown. Whether the values are
   * fresh or shared depends on how each provider was bound.
   */
  public void injectFields(ResizeImageService instance) {
    setImageDirectoryStore(instance, this.imageDirectoryStoreProvider.get());
    setImageStore(instance, this.imageStoreProvider.get());
    setExceptionLogger(instance, this.exceptionLoggerProvider.get());
  }

  /**
   * The static setters assign the fields directly and can be called on their own without any
   * provider.
   */
  public static void setImageDirectoryStore(ResizeImageService instance,
      ImageDirectoryStore imageDirectoryStore) {
    instance.imageDirectoryStore = imageDirectoryStore;
  }

  public static void setImageStore(ResizeImageService instance, ImageStore imageStore) {
    instance.imageStore = imageStore;
  }

  public static void setExceptionLogger(ResizeImageService instance,
      ExceptionLogger exceptionLogger) {
    instance.exceptionLogger = exceptionLogger;
  }
}
