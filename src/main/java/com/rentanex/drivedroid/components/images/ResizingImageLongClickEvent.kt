/*
 * Event that carries the image of a long-pressed resizing row.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.common.events.Event

class ResizingImageLongClickEvent(val image: Image) : Event
