/*
 * Adds no-op purchase and activity-result hooks to the always-purchased stub, so buying and result
 * forwarding have no effect.
 */
package com.rentanex.drivedroid.components.payment

import android.app.Activity
import android.content.Intent

class PaidAndroidBilling : AndroidAgnosticDummyBilling(), BillingActivityHandler, DriveDroidBillingProcessor{

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    override fun attach(activity: Activity) = Unit
}
