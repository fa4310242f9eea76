/*
 * Dagger bindings that hand out one PaidAndroidBilling instance as billing store, purchase
 * processor and activity-result handler.
 */
package com.rentanex.drivedroid.components.payment

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class PaymentModule {

    @Provides
    @Singleton
    fun provideDriveDroidBilling() = PaidAndroidBilling()

    /**
     * This provider is not scoped, but its argument comes from the singleton provider, so each
     * interface resolves to the same object.
     */
    @Provides
    fun provideDriveDroidBillingProcessor(billing: PaidAndroidBilling): DriveDroidBillingProcessor {
        return billing
    }

    @Provides
    fun provideDriveDroidBillingStore(billing: PaidAndroidBilling): DriveDroidBillingStore {
        return billing
    }

    @Provides
    fun provideBillingActivityHandler(billing: PaidAndroidBilling): BillingActivityHandler {
        return billing
    }
}
