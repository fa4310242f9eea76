/*
 * Action choice with two values, NONE and SHOW_PAID.
 */
package com.rentanex.drivedroid.components.payment.activities;

public enum ImageHostedAction {
  NONE, SHOW_PAID
}
