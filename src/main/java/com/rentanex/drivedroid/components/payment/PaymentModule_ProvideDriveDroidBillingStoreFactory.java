/*
 * Supplies a DriveDroidBillingStore to Dagger. get() takes a PaidAndroidBilling from its provider
 * and passes it, with the module, through the static proxy to the module's
 * provideDriveDroidBillingStore. The store is then passed through Preconditions.checkNotNull, so
 * callers never get null.
 */
package com.rentanex.drivedroid.components.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvideDriveDroidBillingStoreFactory implements Factory<DriveDroidBillingStore> {
  private PaymentModule module;

  private Provider<PaidAndroidBilling> billingProvider;

  @Override
  public DriveDroidBillingStore get() {
    return proxyProvideDriveDroidBillingStore(module, billingProvider.get());
  }

  public static DriveDroidBillingStore proxyProvideDriveDroidBillingStore(PaymentModule instance,
      PaidAndroidBilling billing) {
    return provideDriveDroidBillingStore(instance, billing);
  }

  public static DriveDroidBillingStore provideDriveDroidBillingStore(PaymentModule instance,
      PaidAndroidBilling billing) {
    // The binding is not marked @Nullable, so a null store from the module fails here instead of
    // reaching callers.
    return Preconditions.checkNotNull(instance.provideDriveDroidBillingStore(billing), "Cannot return null from a non-@Nullable @Provides method");
  }
}
