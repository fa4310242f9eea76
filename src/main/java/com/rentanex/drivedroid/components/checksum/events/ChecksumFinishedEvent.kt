/*
 * Wraps a result; equality follows ChecksumResult, which compares by reference.
 */
package com.rentanex.drivedroid.components.checksum.events

import com.rentanex.common.events.Event
import com.rentanex.drivedroid.components.checksum.data.ChecksumResult

data class ChecksumFinishedEvent(val result: ChecksumResult): Event
