/*
 * Injects an ImageDirectoryStore and an ImageDirectoryDestinationChooser into an existing
 * Upgrade100400Fragment. The providers are fixed at construction. injectMembers, or a direct call
 * to injectFields, reads both providers and writes their values into the fragment's fields,
 * replacing any earlier values. Because it assigns fields rather than passing constructor
 * arguments, it works on a fragment that already exists, and calling it again replaces both
 * values.
 */
package com.rentanex.drivedroid.components.upgrade;

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryDestinationChooser;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Upgrade100400Fragment_MembersInjector implements MembersInjector<Upgrade100400Fragment> {

    private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

    private final Provider<ImageDirectoryDestinationChooser> imageDirectoryDestinationChooserProvider;

    public Upgrade100400Fragment_MembersInjector(
            Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
            Provider<ImageDirectoryDestinationChooser> imageDirectoryDestinationChooserProvider) {
        // These null checks apply only when assertions are enabled.
        assert imageDirectoryStoreProvider != null;
        this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
        assert imageDirectoryDestinationChooserProvider != null;
        this.imageDirectoryDestinationChooserProvider = imageDirectoryDestinationChooserProvider;
    }

    @Override
    public void injectMembers(Upgrade100400Fragment instance) {
        injectFields(instance);
    }

    public static MembersInjector<Upgrade100400Fragment> create(
            Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
            Provider<ImageDirectoryDestinationChooser> imageDirectoryDestinationChooserProvider) {
        return new Upgrade100400Fragment_MembersInjector(
                imageDirectoryStoreProvider,
                imageDirectoryDestinationChooserProvider);
    }

    public void injectFields(Upgrade100400Fragment instance) {
        // A null fragment is rejected before either provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The store is assigned before the chooser, so an exception from the chooser provider
        // leaves the store already set.
        instance.imageDirectoryStore = imageDirectoryStoreProvider.get();
        instance.imageDirectoryDestinationChooser = imageDirectoryDestinationChooserProvider.get();
    }

}
