/*
 * Reports purchase status both as an RxJava Observable and as a boolean read.
 */
package com.rentanex.drivedroid.components.payment;

import rx.Observable;

public interface DriveDroidBillingStore {
  Observable<Boolean> observePurchased();
  boolean isPurchased();
}
