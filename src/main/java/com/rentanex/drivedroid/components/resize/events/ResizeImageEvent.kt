/*
 * Resize request posted by the fragment: directory, file name, new size in bytes.
 */
package com.rentanex.drivedroid.components.resize.events

import com.rentanex.common.events.Event

class ResizeImageEvent(val directoryId: Long, val filename: String, val newSize: Long) : Event {
}
