/*
 * Carries the clicked type and view; the private view still counts in data-class equality.
 */
package com.rentanex.drivedroid.components.checksum.events

import android.view.View

import com.rentanex.common.events.Event
import com.rentanex.drivedroid.components.checksum.data.ChecksumType

data class ChecksumTypeClickEvent(val item: ChecksumType, private val view: View): Event
