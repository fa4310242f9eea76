/*
 * Event raised when a row for an image being created is long-pressed.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.common.events.Event

internal class CreatingImageLongClickEvent(val image: Image) : Event
