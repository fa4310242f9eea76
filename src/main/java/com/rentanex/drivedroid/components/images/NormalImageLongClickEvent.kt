/*
 * Event that carries the image of a long-pressed normal row.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.common.events.Event

class NormalImageLongClickEvent(val image: Image) : Event
