/*
 * Billing store stub that always reports purchased, both as a one-off check and as a stream.
 */
package com.rentanex.drivedroid.components.payment

import rx.Observable

open class AndroidAgnosticDummyBilling : DriveDroidBillingStore {
    override fun observePurchased(): Observable<Boolean> {
        return Observable.never<Boolean>().startWith(true)
    }

    override fun isPurchased(): Boolean = true
}
