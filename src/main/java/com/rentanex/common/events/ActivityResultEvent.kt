/*
 * Bundles an activity's request code, result code and optional intent as one event.
 */
package com.rentanex.common.events

import android.content.Intent

data class ActivityResultEvent(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?) : Event
