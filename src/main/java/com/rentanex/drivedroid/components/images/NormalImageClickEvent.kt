/*
 * Event that carries the image of a tapped normal row.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.common.events.Event

class NormalImageClickEvent(val image: Image) : Event
