/*
 * Dagger MembersInjector that fills nine fields of a WizardUsbSystemFragment: the USB system and
 * host stores, the image directory and image stores, logical units, preferences, IO, an idle
 * tracker and a CD-ROM detector. injectMembers casts its Object argument to the fragment and calls
 * injectFields. injectFields asks the providers one by one and hands each value to a static
 * setter, and each setter writes a single field. A setter can also be called by itself to set or
 * replace just its field.
 */
package com.rentanex.drivedroid.components.wizard.fragments;

import com.rentanex.common.rx.IO;
import com.rentanex.common.rx.IdleTracker;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.drivedroidimg.DriveDroidImgStore;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;
import com.rentanex.drivedroid.components.usb.UsbHostStore;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;
import com.rentanex.drivedroid.system.usb.HardcodedCdromDetector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardUsbSystemFragment_MembersInjector implements MembersInjector {
  private Provider<UsbSystemStore> usbSystemStoreProvider;
  private Provider<ImageDirectoryStore> imageDirectoryStoreProvider;
  private Provider<Preferences> preferencesProvider;
  private Provider<IO> ioProvider;
  private Provider<DriveDroidImgStore> driveDroidImgStoreProvider;
  private Provider<LogicalUnitStore> logicalUnitStoreProvider;
  private Provider<UsbHostStore> usbHostStoreProvider;
  private Provider<IdleTracker> idleTrackerProvider;
  private Provider<HardcodedCdromDetector> hardcodedCdromDetectorProvider;

  @Override
  public void injectMembers(Object instance) {
    // Any instance that is not a WizardUsbSystemFragment makes this cast throw ClassCastException
    // before any field is touched.
    injectFields((WizardUsbSystemFragment) instance);
  }

  public void injectFields(WizardUsbSystemFragment instance) {
    // Providers are queried in this fixed order. If one throws, the fields already assigned keep
    // their new values and those later in the list stay as they were.
    WizardUsbSystemFragment_MembersInjector.injectSdk20UsbSystemStore(instance, usbSystemStoreProvider.get());
    WizardUsbSystemFragment_MembersInjector.injectImageDirectoryStore(instance, imageDirectoryStoreProvider.get());
    WizardUsbSystemFragment_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    WizardUsbSystemFragment_MembersInjector.injectIo(instance, ioProvider.get());
    // injectImageStore writes the drivedroidImgStore field with the value from the
    // DriveDroidImgStore provider.
    WizardUsbSystemFragment_MembersInjector.injectImageStore(instance, driveDroidImgStoreProvider.get());
    WizardUsbSystemFragment_MembersInjector.injectLogicalUnitStore(instance, logicalUnitStoreProvider.get());
    WizardUsbSystemFragment_MembersInjector.injectUsbHostStore(instance, usbHostStoreProvider.get());
    WizardUsbSystemFragment_MembersInjector.injectIdleTracker(instance, idleTrackerProvider.get());
    WizardUsbSystemFragment_MembersInjector.injectHardcodedCdromDetector(instance, hardcodedCdromDetectorProvider.get());
  }

  /**
   * Despite the Sdk20 in its name, this only assigns the usbSystemStore field and checks nothing
   * about the platform version.
   */
  public static void injectSdk20UsbSystemStore(WizardUsbSystemFragment instance, UsbSystemStore usbSystemStore) {
    instance.usbSystemStore = usbSystemStore;
  }

  public static void injectImageDirectoryStore(WizardUsbSystemFragment instance, ImageDirectoryStore imageDirectoryStore) {
    instance.imageDirectoryStore = imageDirectoryStore;
  }

  public static void injectPreferences(WizardUsbSystemFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectIo(WizardUsbSystemFragment instance, IO io) {
    instance.io = io;
  }

  public static void injectImageStore(WizardUsbSystemFragment instance, DriveDroidImgStore drivedroidImgStore) {
    instance.drivedroidImgStore = drivedroidImgStore;
  }

  public static void injectLogicalUnitStore(WizardUsbSystemFragment instance, LogicalUnitStore logicalUnitStore) {
    instance.logicalUnitStore = logicalUnitStore;
  }

  public static void injectUsbHostStore(WizardUsbSystemFragment instance, UsbHostStore usbHostStore) {
    instance.usbHostStore = usbHostStore;
  }

  public static void injectIdleTracker(WizardUsbSystemFragment instance, IdleTracker idleTracker) {
    instance.idleTracker = idleTracker;
  }

  /**
   * Runs last in injectFields, so the detector is set only after all eight other fields have been
   * assigned.
   */
  public static void injectHardcodedCdromDetector(WizardUsbSystemFragment instance, HardcodedCdromDetector hardcodedCdromDetector) {
    instance.hardcodedCdromDetector = hardcodedCdromDetector;
  }
}
