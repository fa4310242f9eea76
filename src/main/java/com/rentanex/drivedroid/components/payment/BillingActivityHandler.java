package com.rentanex.drivedroid.components.payment;

import android.content.Intent;

/**
 * Implementations should return false for request codes they do not handle.
 */
public interface BillingActivityHandler {
  /**
   * Attempts to handle the activity result
   * @param requestCode the request code
   * @param resultCode the result code
   * @param data data passed from the activity
   * @return if the activity result was handled
   */
  boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
