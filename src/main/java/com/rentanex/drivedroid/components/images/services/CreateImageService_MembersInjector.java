/*
 * Supplies a CreateImageService with its four dependencies for Dagger. The constructor and create
 * only keep the providers. injectMembers calls each provider once and assigns the result to the
 * service field of the same name.
 */
package com.rentanex.drivedroid.components.images.services;

import android.app.NotificationManager;

import com.rentanex.drivedroid.common.ExceptionLogger;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.sources.ImageStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateImageService_MembersInjector implements MembersInjector<CreateImageService> {
  private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  private final Provider<ImageStore> imageStoreProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<ExceptionLogger> exceptionLoggerProvider;

  /**
   * Each parameter has a distinct type, so a swapped argument order is a compile error rather than
   * a miswired field.
   */
  public CreateImageService_MembersInjector(
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<ExceptionLogger> exceptionLoggerProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider stays hidden
    // until injectMembers calls get on it.
    assert imageDirectoryStoreProvider != null;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert exceptionLoggerProvider != null;
    this.exceptionLoggerProvider = exceptionLoggerProvider;
  }

  /**
   * This wraps the constructor and exposes only the MembersInjector interface.
   */
  public static MembersInjector<CreateImageService> create(
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<ExceptionLogger> exceptionLoggerProvider) {
    return new CreateImageService_MembersInjector(imageDirectoryStoreProvider, imageStoreProvider, notificationManagerProvider, exceptionLoggerProvider);
  }

  @Override
  public void injectMembers(CreateImageService instance) {
    // A null service is rejected before any provider is resolved.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field is filled by a separate get call, in this order. A failure part-way leaves the
    // earlier fields assigned and the later ones untouched.
    instance.imageDirectoryStore = imageDirectoryStoreProvider.get();
    instance.imageStore = imageStoreProvider.get();
    instance.notificationManager = notificationManagerProvider.get();
    instance.exceptionLogger = exceptionLoggerProvider.get();
  }
}
