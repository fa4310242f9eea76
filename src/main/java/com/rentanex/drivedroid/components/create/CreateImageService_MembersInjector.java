/*
 * Dagger members injector for CreateImageService. injectMembers(Object) casts to the service type
 * and throws ClassCastException for anything else. The typed overload then resolves three
 * providers in a fixed order and stores each result in the service's imageDirectoryStore,
 * imageStore and exceptionLogger fields through the static setters.
 */
package com.rentanex.drivedroid.components.create;

import com.rentanex.drivedroid.common.ExceptionLogger;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.ImageStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateImageService_MembersInjector implements MembersInjector {
    @Override
    public void injectMembers(Object instance) {
        injectMembers((CreateImageService)instance);
    }

    /**
     * Each provider is queried on every injection, so two services injected one after the other
     * may get different instances.
     */
    public void injectMembers(CreateImageService instance) {
        injectImageDirectoryStore(instance, this.imageDirectoryStore.get());
        injectImageStore(instance, this.imageStore.get());
        injectExceptionLogger(instance, this.exceptionLogger.get());
    }

    public static void injectImageDirectoryStore(CreateImageService instance, ImageDirectoryStore imageDirectoryStore) {
        instance.imageDirectoryStore = imageDirectoryStore;
    }

    public static void injectImageStore(CreateImageService instance, ImageStore imageStore) {
        instance.imageStore = imageStore;
    }

    /**
     * Assigns the logger directly, with no provider involved.
     */
    public static void injectExceptionLogger(CreateImageService instance, ExceptionLogger exceptionLogger) {
        instance.exceptionLogger = exceptionLogger;
    }

    private Provider<ImageDirectoryStore> imageDirectoryStore;
    private Provider<ImageStore> imageStore;
    private Provider<ExceptionLogger> exceptionLogger;
}
