/*
 * Supplies a BillingActivityHandler to Dagger from PaymentModule. get() takes a PaidAndroidBilling
 * from its provider and passes it, with the module, through the static proxy to
 * provideBillingActivityHandler. That method calls the module and passes the result through
 * Preconditions.checkNotNull.
 */
package com.rentanex.drivedroid.components.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvideBillingActivityHandlerFactory implements Factory<BillingActivityHandler> {
  private PaymentModule module;

  private Provider<PaidAndroidBilling> billingProvider;

  @Override
  public BillingActivityHandler get() {
    return proxyProvideBillingActivityHandler(module, billingProvider.get());
  }

  public static BillingActivityHandler proxyProvideBillingActivityHandler(PaymentModule instance,
      PaidAndroidBilling billing) {
    return provideBillingActivityHandler(instance, billing);
  }

  public static BillingActivityHandler provideBillingActivityHandler(PaymentModule instance,
      PaidAndroidBilling billing) {
    // The binding is not marked @Nullable, so a null from the module fails at this point with the
    // given message and never reaches callers.
    return Preconditions.checkNotNull(instance.provideBillingActivityHandler(billing), "Cannot return null from a non-@Nullable @Provides method");
  }
}
