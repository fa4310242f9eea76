/*
 * Sets the gson field of a DistributionImageListFragment: injectMembers casts the object,
 * injectFragment gets a Gson from the provider, and the static injectGson writes the field.
 */
package com.rentanex.drivedroid.components.downloads.activities;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DistributionImageListFragment_MembersInjector implements MembersInjector {
  private Provider<Gson> gsonProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFragment((DistributionImageListFragment) instance);
  }

  public void injectFragment(DistributionImageListFragment instance) {
    injectGson(instance, gsonProvider.get());
  }

  public static void injectGson(DistributionImageListFragment instance, Gson gson) {
    instance.gson = gson;
  }
}
