/*
 * Billing component that is bound to an Activity through attach().
 */
package com.rentanex.drivedroid.components.payment;

import android.app.Activity;

public interface DriveDroidBillingProcessor {
  void attach(final Activity activity);
}
