/*
 * Populates the preferences and imageHostCounter fields of an ImageListActivity. injectMembers
 * delegates to injectActivity, which resolves each provider once and passes the value to a static
 * setter. The two fields are therefore set in a fixed order: preferences first, then the host
 * counter.
 */
package com.rentanex.drivedroid.components.images;

import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.payment.activities.ImageHostCounter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageListActivity_MembersInjector implements
    MembersInjector<ImageListActivity> {
  private Provider<Preferences> preferencesProvider;

  private Provider<ImageHostCounter> imageHostCounterProvider;

  @Override
  public void injectMembers(ImageListActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(ImageListActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectImageHostCounter(instance, imageHostCounterProvider.get());
  }

  /**
   * The static setters let code assign a value without going through a provider.
   */
  public static void injectPreferences(ImageListActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectImageHostCounter(ImageListActivity instance,
      ImageHostCounter imageHostCounter) {
    instance.imageHostCounter = imageHostCounter;
  }
}
