/*
 * Exposes an EventPublisher built from an RxEventBus. get() fetches the bus from
 * rxEventBusProvider and hands it to ApplicationModule.provideEventPublisher, rejecting a null
 * return.
 */
package com.rentanex.drivedroid.di;

import com.rentanex.common.rx.EventPublisher;
import com.rentanex.common.rx.RxEventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEventPublisherFactory implements Factory<EventPublisher> {
  private final ApplicationModule module;
  private final Provider<RxEventBus> rxEventBusProvider;

  public ApplicationModule_ProvideEventPublisherFactory(ApplicationModule module,
      Provider<RxEventBus> rxEventBusProvider) {  
    assert module != null;
    this.module = module;
    assert rxEventBusProvider != null;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  /**
   * Whether publishers share one bus depends on what rxEventBusProvider returns. This factory only
   * forwards whatever instance it receives on each call.
   */
  @Override
  public EventPublisher get() {  
    return Preconditions.checkNotNull(
        module.provideEventPublisher(rxEventBusProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards to the constructor, keeping its assertions.
   */
  public static Factory<EventPublisher> create(
      ApplicationModule module, Provider<RxEventBus> rxEventBusProvider) {  
    return new ApplicationModule_ProvideEventPublisherFactory(module, rxEventBusProvider);
  }
}
