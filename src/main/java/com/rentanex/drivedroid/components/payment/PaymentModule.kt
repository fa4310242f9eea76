package com.rentanex.drivedroid.components.payment

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class PaymentModule {

    @Provides
    @Singleton
    internal fun providePaidAndroidBilling() = PaidAndroidBilling()

    /**
     * All three interfaces below resolve to the single PaidAndroidBilling singleton, so every
     * injection point gets one object.
     */
    @Provides
    internal fun provideBillingProcessor(billing: PaidAndroidBilling): DriveDroidBillingProcessor {
        return billing
    }

    @Provides
    internal fun provideBillingStore(billing: PaidAndroidBilling): DriveDroidBillingStore {
        return billing
    }

    @Provides
    internal fun provideActivityHandler(billing: PaidAndroidBilling): BillingActivityHandler {
        return billing
    }
}
