/*
 * Supplies the PaidAndroidBilling object to Dagger from PaymentModule.provideDriveDroidBilling.
 * The module is fixed when the factory is built, and each get() calls the module method again.
 * Whether a single billing object is shared therefore depends on the module or on scoping applied
 * outside this class. Both static entry points reach the same null-checked call.
 */
package com.rentanex.drivedroid.components.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentModule_ProvideDriveDroidBillingFactory implements Factory<PaidAndroidBilling> {
  private final PaymentModule module;

  public PaymentModule_ProvideDriveDroidBillingFactory(PaymentModule module) {
    this.module = module;
  }

  @Override
  public PaidAndroidBilling get() {
    return provideDriveDroidBilling(module);
  }

  public static PaidAndroidBilling provideDriveDroidBilling(PaymentModule instance) {
    return proxyProvideDriveDroidBilling(instance);
  }

  public static PaymentModule_ProvideDriveDroidBillingFactory create(PaymentModule module) {
    return new PaymentModule_ProvideDriveDroidBillingFactory(module);
  }

  public static PaidAndroidBilling proxyProvideDriveDroidBilling(PaymentModule instance) {
    // A null from the module method fails here, because the binding is not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideDriveDroidBilling(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
