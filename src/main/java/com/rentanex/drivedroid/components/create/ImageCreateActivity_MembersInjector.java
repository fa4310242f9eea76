/*
 * Dagger members injector for ImageCreateActivity. The Object overload casts its argument, so any
 * other type throws ClassCastException. The typed overload resolves the image directory store
 * provider and then the preferences provider, and assigns each result to the activity's field.
 */
package com.rentanex.drivedroid.components.create;

import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageCreateActivity_MembersInjector implements MembersInjector {
    @Override
    public void injectMembers(Object instance) {
        injectMembers((ImageCreateActivity)instance);
    }

    public void injectMembers(ImageCreateActivity instance) {
        injectImageDirectoryStore(instance, this.imageDirectoryStore.get());
        injectPreferences(instance, this.preferences.get());
    }

    public static void injectImageDirectoryStore(ImageCreateActivity instance, ImageDirectoryStore imageDirectoryStore) {
        instance.imageDirectoryStore = imageDirectoryStore;
    }

    /**
     * Static setter that places an already-resolved Preferences on the activity.
     */
    public static void injectPreferences(ImageCreateActivity instance, Preferences preferences) {
        instance.preferences = preferences;
    }

    private Provider<ImageDirectoryStore> imageDirectoryStore;
    private Provider<Preferences> preferences;
}
