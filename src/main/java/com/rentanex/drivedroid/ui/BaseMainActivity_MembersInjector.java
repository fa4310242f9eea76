/*
 * Dagger members injector for BaseMainActivity that fills five dependencies from providers.
 * Preferences and the image host counter are set through ImageListActivity_MembersInjector's
 * static helpers, while the version, image and image directory stores are assigned by this class's
 * own helpers.
 */
package com.rentanex.drivedroid.ui;

import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.ImageListActivity_MembersInjector;
import com.rentanex.drivedroid.components.images.ImageStore;
import com.rentanex.drivedroid.components.payment.activities.ImageHostCounter;
import com.rentanex.drivedroid.components.version.VersionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMainActivity_MembersInjector implements MembersInjector<BaseMainActivity> {
  private Provider<Preferences> preferencesProvider;

  private Provider<ImageHostCounter> imageHostCounterProvider;

  private Provider<VersionStore> versionStoreProvider;

  private Provider<ImageStore> imageStoreProvider;

  private Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  @Override
  public void injectMembers(BaseMainActivity instance) {
    // These two fields are set by another injector's helpers, which accept this instance as well,
    // so any change to how they are stored must be made there.
    ImageListActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    ImageListActivity_MembersInjector.injectImageHostCounter(instance, imageHostCounterProvider.get());
    // The remaining three come from providers fetched once per injectMembers call, in this order.
    injectVersionStore(instance, versionStoreProvider.get());
    injectImageStore(instance, imageStoreProvider.get());
    injectImageDirectoryStore(instance, imageDirectoryStoreProvider.get());
  }

  public static void injectVersionStore(BaseMainActivity instance,
      VersionStore versionStore) {
    instance.versionStore = versionStore;
  }

  public static void injectImageStore(BaseMainActivity instance, ImageStore imageStore) {
    instance.imageStore = imageStore;
  }

  public static void injectImageDirectoryStore(BaseMainActivity instance,
      ImageDirectoryStore imageDirectoryStore) {
    instance.imageDirectoryStore = imageDirectoryStore;
  }
}
