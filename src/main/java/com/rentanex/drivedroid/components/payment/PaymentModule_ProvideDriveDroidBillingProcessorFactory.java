/*
 * Supplies a DriveDroidBillingProcessor to Dagger. get() takes a PaidAndroidBilling from its
 * provider and passes it, with the module, through proxyProvideDriveDroidBillingProcessor to the
 * module's provideDriveDroidBillingProcessor, where a null result is rejected. The processor,
 * store and handler factories each read a PaidAndroidBilling provider of their own, so whether
 * they wrap the same billing object depends on those providers.
 */
package com.rentanex.drivedroid.components.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvideDriveDroidBillingProcessorFactory implements Factory<DriveDroidBillingProcessor> {
  private PaymentModule module;

  private Provider<PaidAndroidBilling> billingProvider;

  @Override
  public DriveDroidBillingProcessor get() {
    return proxyProvideDriveDroidBillingProcessor(module, billingProvider.get());  }

  public static DriveDroidBillingProcessor proxyProvideDriveDroidBillingProcessor(PaymentModule instance,
      PaidAndroidBilling billing) {
    return provideDriveDroidBillingProcessor(instance, billing);
  }

  public static DriveDroidBillingProcessor provideDriveDroidBillingProcessor(PaymentModule instance,
      PaidAndroidBilling billing) {
    // A null result fails here with the message, because the binding is not @Nullable.
    return Preconditions.checkNotNull(instance.provideDriveDroidBillingProcessor(billing), "Cannot return null from a non-@Nullable @Provides method");
  }
}
