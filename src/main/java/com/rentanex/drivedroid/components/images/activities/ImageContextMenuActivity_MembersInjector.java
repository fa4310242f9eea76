/*
 * Dagger members injector for ImageContextMenuActivity. It holds the BaseActivity injector and the
 * providers for Gson and ImageSource, and injectMembers fills the activity's two package-visible
 * fields from them. create is a static factory equal to the constructor.
 */
package com.rentanex.drivedroid.components.images.activities;

import com.google.gson.Gson;
import com.rentanex.common.activities.BaseActivity;
import com.rentanex.drivedroid.components.images.sources.ImageSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageContextMenuActivity_MembersInjector implements MembersInjector<ImageContextMenuActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<Gson> gsonProvider;
  private final Provider<ImageSource> imageSourceProvider;

  public ImageContextMenuActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<Gson> gsonProvider,
      Provider<ImageSource> imageSourceProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored without complaint.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;  
    assert imageSourceProvider != null;
    this.imageSourceProvider = imageSourceProvider;
  }

  @Override
  public void injectMembers(ImageContextMenuActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseActivity's members are injected first, then this class's own fields. Each get() asks its
    // provider again, so whether instances are shared depends on how the provider is scoped.
    supertypeInjector.injectMembers(instance);
    instance.gson = gsonProvider.get();
    instance.imageSource = imageSourceProvider.get();
  }

  public static MembersInjector<ImageContextMenuActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<Gson> gsonProvider,
      Provider<ImageSource> imageSourceProvider) {  
    return new ImageContextMenuActivity_MembersInjector(
        supertypeInjector, gsonProvider, imageSourceProvider);
  }
}
