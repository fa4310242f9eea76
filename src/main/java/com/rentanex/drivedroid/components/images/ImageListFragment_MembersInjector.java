/*
 * Injects eleven dependencies into an ImageListFragment: the image, view-model, directory,
 * download, create and resize stores, plus the logical unit state, USB host, billing,
 * idle-tracking and activity-result helpers. injectMembers hands off to injectFragment, which
 * resolves each provider once per call and assigns the result through a matching static setter.
 * Fields are written straight onto the fragment, so they must be reachable from this package, and
 * injectFragment fixes the order of assignment.
 */
package com.rentanex.drivedroid.components.images;

import com.rentanex.common.managers.ActivityResultManager;
import com.rentanex.common.rx.IdleTracker;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore;
import com.rentanex.drivedroid.components.payment.DriveDroidBillingStore;
import com.rentanex.drivedroid.components.usb.UsbHostStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageListFragment_MembersInjector implements
    MembersInjector<ImageListFragment> {
  /**
   * Each provider field is read only by injectFragment.
   */
  private Provider<ImageStore> imageStoreProvider;

  private Provider<ImageViewModelStore> imageViewModelStoreProvider;

  private Provider<ActivityResultManager> activityResultManagerProvider;

  private Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider;

  private Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  private Provider<DownloadImageStore> downloadImageStoreProvider;

  private Provider<CreateImageStore> createImageStoreProvider;

  private Provider<ResizeImageStore> resizeImageStoreProvider;

  private Provider<UsbHostStore> usbHostStoreProvider;

  private Provider<IdleTracker> idleTrackerProvider;

  private Provider<DriveDroidBillingStore> driveDroidBillingStoreProvider;

  @Override
  public void injectMembers(ImageListFragment instance) {
    injectFragment(instance);
  }

  /**
   * Fields are filled top to bottom, so ImageStore is resolved first and the billing store last; a
   * provider that throws leaves the later fields unset.
   */
  public void injectFragment(ImageListFragment instance) {
    injectImageStore(instance, imageStoreProvider.get());
    injectImageViewModelStore(instance, imageViewModelStoreProvider.get());
    injectActivityResultManager(instance, activityResultManagerProvider.get());
    injectLogicalUnitStateStore(instance, logicalUnitStateStoreProvider.get());
    injectImageDirectoryStore(instance, imageDirectoryStoreProvider.get());
    // DownloadImageStore, CreateImageStore and ResizeImageStore are injected here directly, and
    // they are also constructor arguments of ImageStore in ImageStore_Factory.
    injectDownloadImageStore(instance, downloadImageStoreProvider.get());
    injectCreateImageStore(instance, createImageStoreProvider.get());
    injectResizeImageStore(instance, resizeImageStoreProvider.get());
    injectUsbHostStore(instance, usbHostStoreProvider.get());
    injectIdleTracker(instance, idleTrackerProvider.get());
    injectDriveDroidBillingStore(instance, driveDroidBillingStoreProvider.get());
  }

  /**
   * Each static setter is a plain field write with no null check, so passing null leaves that
   * field null.
   */
  public static void injectImageStore(ImageListFragment instance, ImageStore imageStore) {
    instance.imageStore = imageStore;
  }

  public static void injectImageViewModelStore(ImageListFragment instance,
      ImageViewModelStore imageViewModelStore) {
    instance.imageViewModelStore = imageViewModelStore;
  }

  public static void injectActivityResultManager(ImageListFragment instance,
      ActivityResultManager activityResultManager) {
    instance.activityResultManager = activityResultManager;
  }

  public static void injectLogicalUnitStateStore(ImageListFragment instance,
      LogicalUnitStateStore logicalUnitStateStore) {
    instance.logicalUnitStateStore = logicalUnitStateStore;
  }

  public static void injectImageDirectoryStore(ImageListFragment instance,
      ImageDirectoryStore imageDirectoryStore) {
    instance.imageDirectoryStore = imageDirectoryStore;
  }

  public static void injectDownloadImageStore(ImageListFragment instance,
      DownloadImageStore downloadImageStore) {
    instance.downloadImageStore = downloadImageStore;
  }

  public static void injectCreateImageStore(ImageListFragment instance,
      CreateImageStore createImageStore) {
    instance.createImageStore = createImageStore;
  }

  public static void injectResizeImageStore(ImageListFragment instance,
      ResizeImageStore resizeImageStore) {
    instance.resizeImageStore = resizeImageStore;
  }

  public static void injectUsbHostStore(ImageListFragment instance, UsbHostStore usbHostStore) {
    instance.usbHostStore = usbHostStore;
  }

  public static void injectIdleTracker(ImageListFragment instance, IdleTracker idleTracker) {
    instance.idleTracker = idleTracker;
  }

  public static void injectDriveDroidBillingStore(ImageListFragment instance,
      DriveDroidBillingStore driveDroidBillingStore) {
    instance.driveDroidBillingStore = driveDroidBillingStore;
  }
}
