/*
 * Dagger MembersInjector that fills two fields of a WizardImageDirectoryFragment: the image
 * directory store and the destination chooser. injectMembers casts its Object argument and hands
 * it to injectFields, which asks each provider for a value in turn and assigns it through a static
 * setter. Each setter can also be called on its own to set just its one field.
 */
package com.rentanex.drivedroid.components.wizard.fragments;

import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryDestinationChooser;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardImageDirectoryFragment_MembersInjector implements MembersInjector {
  private Provider<ImageDirectoryStore> imageDirectoryStoreProvider;
  private Provider<ImageDirectoryDestinationChooser> imageDirectoryDestinationChooserProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((WizardImageDirectoryFragment) instance);
  }

  public void injectFields(WizardImageDirectoryFragment instance) {
    WizardImageDirectoryFragment_MembersInjector.injectImageDirectoryStore(instance, imageDirectoryStoreProvider.get());
    // Although this setter is named injectImageDirectoryAddHelper, it writes the
    // imageDirectoryDestinationChooser field with the chooser from its provider.
    WizardImageDirectoryFragment_MembersInjector.injectImageDirectoryAddHelper(instance, imageDirectoryDestinationChooserProvider.get());
  }

  public static void injectImageDirectoryStore(WizardImageDirectoryFragment instance, ImageDirectoryStore imageDirectoryStore) {
    instance.imageDirectoryStore = imageDirectoryStore;
  }

  public static void injectImageDirectoryAddHelper(WizardImageDirectoryFragment instance, ImageDirectoryDestinationChooser imageDirectoryDestinationChooser) {
    instance.imageDirectoryDestinationChooser = imageDirectoryDestinationChooser;
  }
}
