/*
 * Event that carries the image of a tapped resizing row.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.common.events.Event

class ResizingImageClickEvent(val image: Image) : Event
