/*
 * Supplies an ImageListFragment with its eight dependencies for Dagger. The constructor and create
 * only store one provider per dependency and resolve nothing. injectMembers then asks each
 * provider once and writes the result into the fragment field of the same name. Nothing is looked
 * up until injectMembers runs, so each injection gets whatever the providers hand out at that
 * moment.
 */
package com.rentanex.drivedroid.components.images.fragments;

import com.rentanex.common.managers.ActivityResultManager;
import com.rentanex.common.rx.IdleTracker;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.sources.DownloadImageStore;
import com.rentanex.drivedroid.components.images.sources.ImageStore;
import com.rentanex.drivedroid.components.images.sources.ImageViewModelStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore;
import com.rentanex.drivedroid.components.usb.UsbHostStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageListFragment_MembersInjector implements MembersInjector<ImageListFragment> {
  /**
   * The injector keeps the provider rather than a resolved store, so every injectMembers call asks
   * again; whether the fragments then share one instance depends on the provider's scope. The
   * seven provider fields below work the same way.
   */
  private final Provider<ImageStore> imageStoreProvider;

  private final Provider<ImageViewModelStore> imageViewModelStoreProvider;

  private final Provider<ActivityResultManager> activityResultManagerProvider;

  private final Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider;

  private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  private final Provider<DownloadImageStore> downloadImageStoreProvider;

  private final Provider<UsbHostStore> usbHostStoreProvider;

  private final Provider<IdleTracker> idleTrackerProvider;

  /**
   * Every parameter has a different Provider type argument, so passing them in the wrong order
   * fails to compile instead of wiring a store into the wrong field.
   */
  public ImageListFragment_MembersInjector(
      Provider<ImageStore> imageStoreProvider,
      Provider<ImageViewModelStore> imageViewModelStoreProvider,
      Provider<ActivityResultManager> activityResultManagerProvider,
      Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
      Provider<DownloadImageStore> downloadImageStoreProvider,
      Provider<UsbHostStore> usbHostStoreProvider,
      Provider<IdleTracker> idleTrackerProvider) {
    // An assert runs only when assertions are enabled. With them off, a null provider is stored
    // without complaint and only fails with a NullPointerException on the first injectMembers
    // call.
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
    assert imageViewModelStoreProvider != null;
    this.imageViewModelStoreProvider = imageViewModelStoreProvider;
    assert activityResultManagerProvider != null;
    this.activityResultManagerProvider = activityResultManagerProvider;
    assert logicalUnitStateStoreProvider != null;
    this.logicalUnitStateStoreProvider = logicalUnitStateStoreProvider;
    assert imageDirectoryStoreProvider != null;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
    assert downloadImageStoreProvider != null;
    this.downloadImageStoreProvider = downloadImageStoreProvider;
    assert usbHostStoreProvider != null;
    this.usbHostStoreProvider = usbHostStoreProvider;
    assert idleTrackerProvider != null;
    this.idleTrackerProvider = idleTrackerProvider;
  }

  /**
   * This does the same as the constructor but returns the MembersInjector interface, so callers
   * need not depend on this concrete class.
   */
  public static MembersInjector<ImageListFragment> create(
      Provider<ImageStore> imageStoreProvider,
      Provider<ImageViewModelStore> imageViewModelStoreProvider,
      Provider<ActivityResultManager> activityResultManagerProvider,
      Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider,
      Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
      Provider<DownloadImageStore> downloadImageStoreProvider,
      Provider<UsbHostStore> usbHostStoreProvider,
      Provider<IdleTracker> idleTrackerProvider) {
    return new ImageListFragment_MembersInjector(imageStoreProvider, imageViewModelStoreProvider, activityResultManagerProvider, logicalUnitStateStoreProvider, imageDirectoryStoreProvider, downloadImageStoreProvider, usbHostStoreProvider, idleTrackerProvider);
  }

  @Override
  public void injectMembers(ImageListFragment instance) {
    // The null check comes before any provider is touched, so a null fragment triggers no lookups
    // at all.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These assignments reach the fields directly, so the fields must stay non-private in
    // ImageListFragment. Providers are called in this order, so if one throws, the fields before
    // it are already set and the ones after it are left as they were.
    instance.imageStore = imageStoreProvider.get();
    instance.imageViewModelStore = imageViewModelStoreProvider.get();
    instance.activityResultManager = activityResultManagerProvider.get();
    instance.logicalUnitStateStore = logicalUnitStateStoreProvider.get();
    instance.imageDirectoryStore = imageDirectoryStoreProvider.get();
    instance.downloadImageStore = downloadImageStoreProvider.get();
    instance.usbHostStore = usbHostStoreProvider.get();
    instance.idleTracker = idleTrackerProvider.get();
  }
}
