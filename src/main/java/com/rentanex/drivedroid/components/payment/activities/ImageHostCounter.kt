/*
 * Counts every hosted image in persistent preferences and decides when to prompt for purchase:
 * only when unpaid, nagging is still enabled, and the new count ends in 9.
 */
package com.rentanex.drivedroid.components.payment.activities

import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.payment.DriveDroidBillingStore
import javax.inject.Inject

class ImageHostCounter @Inject constructor(
        private val preferences: Preferences,
        private val driveDroidBillingStore: DriveDroidBillingStore) {

    fun countImageHosted(): ImageHostedAction {
        val count = preferences.imageHostCount + 1
        preferences.imageHostCount = count

        // The count is saved before this check, so it grows even when paid; counts 9, 19 and 29
        // return SHOW_PAID, while 10 returns NONE.
        return if (!driveDroidBillingStore.isPurchased && preferences.isShowNag && count % 10 == 9L) {
            ImageHostedAction.SHOW_PAID
        } else {
            ImageHostedAction.NONE
        }
    }
}
