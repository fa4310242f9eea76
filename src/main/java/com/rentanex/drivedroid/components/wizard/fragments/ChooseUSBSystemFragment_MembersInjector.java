/*
 * Fills the store fields and the IO field of an existing ChooseUSBSystemFragment, one provider per
 * field. The constructor or create keeps the providers. injectMembers then reads each provider
 * once and writes the result into the field of the same name.
 */
package com.rentanex.drivedroid.components.wizard.fragments;

import com.rentanex.common.rx.IO;
import com.rentanex.drivedroid.components.drivedroidimg.DriveDroidImgStore;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseUSBSystemFragment_MembersInjector implements MembersInjector<ChooseUSBSystemFragment> {
  private final Provider<UsbSystemStore> usbSystemStoreProvider;

  private final Provider<DriveDroidImgStore> driveDroidImgStoreProvider;

  private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  private final Provider<LogicalUnitStore> logicalUnitStoreProvider;

  private final Provider<IO> ioProvider;

  public ChooseUSBSystemFragment_MembersInjector(Provider<UsbSystemStore> usbSystemStoreProvider, Provider<DriveDroidImgStore> driveDroidImgStoreProvider, Provider<ImageDirectoryStore> imageDirectoryStoreProvider, Provider<LogicalUnitStore> logicalUnitStoreProvider, Provider<IO> ioProvider) {  
    // Each assert is checked only when the JVM has assertions on; otherwise a null provider is
    // stored and fails later, inside injectMembers.
    assert usbSystemStoreProvider != null;
    this.usbSystemStoreProvider = usbSystemStoreProvider;
    assert driveDroidImgStoreProvider != null;
    this.driveDroidImgStoreProvider = driveDroidImgStoreProvider;
    assert imageDirectoryStoreProvider != null;
    this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
    assert logicalUnitStoreProvider != null;
    this.logicalUnitStoreProvider = logicalUnitStoreProvider;
    assert ioProvider != null;
    this.ioProvider = ioProvider;
  }

  /**
   * Only forwards to the constructor, so both must keep the same parameter order.
   */
  public static MembersInjector<ChooseUSBSystemFragment> create(Provider<UsbSystemStore> usbSystemStoreProvider, Provider<DriveDroidImgStore> driveDroidImgStoreProvider, Provider<ImageDirectoryStore> imageDirectoryStoreProvider, Provider<LogicalUnitStore> logicalUnitStoreProvider, Provider<IO> ioProvider) {  
      return new ChooseUSBSystemFragment_MembersInjector(usbSystemStoreProvider, driveDroidImgStoreProvider, imageDirectoryStoreProvider, logicalUnitStoreProvider, ioProvider);
  }

  @Override
  public void injectMembers(ChooseUSBSystemFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this order. If a provider throws, the fields before it are already set
    // and the rest keep their old values.
    instance.usbSystemStore = usbSystemStoreProvider.get();
    instance.driveDroidImgStore = driveDroidImgStoreProvider.get();
    instance.imageDirectoryStore = imageDirectoryStoreProvider.get();
    instance.logicalUnitStore = logicalUnitStoreProvider.get();
    instance.io = ioProvider.get();
  }
}
