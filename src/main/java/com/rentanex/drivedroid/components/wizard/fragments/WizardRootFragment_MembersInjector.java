/*
 * Dagger MembersInjector that sets the rootIo field of a WizardRootFragment to the RootIO its
 * provider returns when injectMembers or injectFields runs; injectRootIO assigns a given value
 * directly.
 */
package com.rentanex.drivedroid.components.wizard.fragments;

import com.rentanex.common.rx.RootIO;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardRootFragment_MembersInjector implements MembersInjector {
  private Provider<RootIO> rootIOProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((WizardRootFragment) instance);
  }

  public void injectFields(WizardRootFragment instance) {
    WizardRootFragment_MembersInjector.injectRootIO(instance, rootIOProvider.get());
  }

  public static void injectRootIO(WizardRootFragment instance, RootIO rootIO) {
    instance.rootIo = rootIO;
  }
}
