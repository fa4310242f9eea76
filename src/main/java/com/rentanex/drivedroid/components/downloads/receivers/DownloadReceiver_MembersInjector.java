/*
 * Sets the two injected fields of a DownloadReceiver from providers. injectMembers hands off to
 * injectFields, which takes one value from each provider, preferences first and then the image
 * store, and passes each to its static setter.
 */
package com.rentanex.drivedroid.components.downloads.receivers;

import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.images.ImageStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadReceiver_MembersInjector implements MembersInjector<DownloadReceiver> {
  private Provider<Preferences> preferencesProvider;

  private Provider<ImageStore> imageStoreProvider;

  @Override
  public void injectMembers(DownloadReceiver instance) {
    injectFields(instance);
  }

  public void injectFields(DownloadReceiver instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectImageStore(instance, imageStoreProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null argument leaves the field null.
   */
  public static void injectPreferences(DownloadReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectImageStore(DownloadReceiver instance, ImageStore imageStore) {
    instance.imageStore = imageStore;
  }
}
