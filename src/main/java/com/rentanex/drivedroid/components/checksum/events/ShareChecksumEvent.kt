/*
 * Event carrying checksum text; events are equal when their strings match.
 */
package com.rentanex.drivedroid.components.checksum.events

import com.rentanex.common.events.Event

data class ShareChecksumEvent(val checksum: String): Event
