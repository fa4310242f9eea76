/*
 * An event that carries a single ImageDirectory item through the common Event type.
 */
package com.rentanex.drivedroid.components.imagedirectories

import com.rentanex.common.events.Event

class ImageDirectoryResetPathEvent(val item: ImageDirectory) : Event
