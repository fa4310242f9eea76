/*
 * Event emitted when a normal image row is tapped, carrying its image.
 */
package com.rentanex.drivedroid.components.images.events

import com.rentanex.common.events.Event
import com.rentanex.drivedroid.components.images.data.Image

class NormalImageClickEvent(val image: Image) : Event
