/*
 * Event raised when a row for an image being created is clicked.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.common.events.Event

internal class CreatingImageClickEvent(val image: Image) : Event
