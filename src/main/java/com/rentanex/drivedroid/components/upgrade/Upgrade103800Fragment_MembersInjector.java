/*
 * Gives an Upgrade103800Fragment its HardcodedCdromDetector. injectMembers casts the object and
 * forwards it to injectFields. injectFields reads the detector provider once and passes the result
 * to the static setter.
 */
package com.rentanex.drivedroid.components.upgrade;

import com.rentanex.drivedroid.system.usb.HardcodedCdromDetector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Upgrade103800Fragment_MembersInjector implements MembersInjector {
  private Provider<HardcodedCdromDetector> hardcodedCdromDetectorProvider;

  @Override
  public void injectMembers(Object instance) {
    // Objects of any other type throw ClassCastException here.
    this.injectFields((Upgrade103800Fragment) instance);
  }

  public void injectFields(Upgrade103800Fragment instance) {
    injectHardcodedCdromDetector(instance, this.hardcodedCdromDetectorProvider.get());
  }

  /**
   * Plain field assignment that can be called with a detector obtained elsewhere.
   */
  public static void injectHardcodedCdromDetector(Upgrade103800Fragment instance,
      HardcodedCdromDetector hardcodedCdromDetector) {
    instance.hardcodedCdromDetector = hardcodedCdromDetector;
  }
}
