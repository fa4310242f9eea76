/*
 * Dagger members injector that fills seven fields of a UsbService, each from its own provider.
 * injectMembers fetches one value per provider and hands it to a static helper that assigns the
 * matching field directly, so those fields must stay reachable from this package. The static
 * helpers can also be called on their own to set a single dependency.
 */
package com.rentanex.drivedroid.system.usb;

import com.rentanex.drivedroid.common.ExceptionLogger;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;
import com.rentanex.shell.ShellFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UsbService_MembersInjector implements MembersInjector<UsbService> {
  private Provider<Preferences> preferencesProvider;

  private Provider<ShellFactory> shellFactoryProvider;

  private Provider<LogicalUnitStore> logicalUnitStoreProvider;

  private Provider<LogicalUnitSavedStateStore> savedStateStoreProvider;

  private Provider<UsbSystemStore> usbSystemStoreProvider;

  private Provider<ImageHoster> imageHosterProvider;

  private Provider<ExceptionLogger> exceptionLoggerProvider;

  @Override
  public void injectMembers(UsbService instance) {
    // Each provider is asked once per call, in this fixed order; the instance receives whatever
    // each provider returns at that moment.
    injectPreferences(instance, preferencesProvider.get());
    injectShellFactory(instance, shellFactoryProvider.get());
    injectLogicalUnitStore(instance, logicalUnitStoreProvider.get());
    injectSavedStateStore(instance, savedStateStoreProvider.get());
    injectUsbSystemStore(instance, usbSystemStoreProvider.get());
    injectImageHoster(instance, imageHosterProvider.get());
    injectExceptionLogger(instance, exceptionLoggerProvider.get());
  }

  public static void injectPreferences(UsbService instance, Preferences preferences) {
    // Overwrites any earlier value, with no null check.
    instance.preferences = preferences;
  }

  public static void injectShellFactory(UsbService instance, ShellFactory shellFactory) {
    instance.shellFactory = shellFactory;
  }

  public static void injectLogicalUnitStore(UsbService instance,
      LogicalUnitStore logicalUnitStore) {
    instance.logicalUnitStore = logicalUnitStore;
  }

  public static void injectSavedStateStore(UsbService instance,
      LogicalUnitSavedStateStore savedStateStore) {
    // The parameter name differs from the target field: the store lands in
    // logicalUnitSavedStateStore.
    instance.logicalUnitSavedStateStore = savedStateStore;
  }

  public static void injectUsbSystemStore(UsbService instance, UsbSystemStore usbSystemStore) {
    instance.usbSystemStore = usbSystemStore;
  }

  public static void injectImageHoster(UsbService instance, ImageHoster imageHoster) {
    instance.imageHoster = imageHoster;
  }

  public static void injectExceptionLogger(UsbService instance,
      ExceptionLogger exceptionLogger) {
    instance.exceptionLogger = exceptionLogger;
  }
}
