/*
 * Supplies UsbConnectionStateStore objects for injection through
 * ApplicationModule.provideUsbConnectionStateSource, giving it a Context and an IO instance taken
 * from two providers. get simply forwards to provideUsbConnectionStateSource, so each call queries
 * both providers again and calls the module method again.
 */
package com.rentanex.drivedroid.di;

import android.content.Context;

import com.rentanex.common.rx.IO;
import com.rentanex.drivedroid.components.usb.UsbConnectionStateStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUsbConnectionStateSourceFactory implements Factory<UsbConnectionStateStore> {

  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  private final Provider<IO> ioProvider;

  @Override
  public UsbConnectionStateStore get() {
    return provideUsbConnectionStateSource();
  }

  public ApplicationModule_ProvideUsbConnectionStateSourceFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<IO> ioProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert ioProvider != null;
    this.ioProvider = ioProvider;
  }

  public UsbConnectionStateStore provideUsbConnectionStateSource() {  
    // The Context provider is called before the IO provider. If the module returns null,
    // checkNotNull throws NullPointerException with the message below rather than passing null on
    // to the injection site.
    return Preconditions.checkNotNull(module.provideUsbConnectionStateSource(contextProvider.get(), ioProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UsbConnectionStateStore> create(ApplicationModule module, Provider<Context> contextProvider, Provider<IO> ioProvider) {  
    return new ApplicationModule_ProvideUsbConnectionStateSourceFactory(module, contextProvider, ioProvider);
  }
}
