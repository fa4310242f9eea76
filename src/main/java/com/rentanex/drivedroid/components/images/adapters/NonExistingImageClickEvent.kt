package com.rentanex.drivedroid.components.images.adapters

import com.rentanex.common.events.Event
import com.rentanex.drivedroid.components.images.data.Image

/**
 * Emitted when a row for a non-existing image is tapped; keeps the image private.
 */
class NonExistingImageClickEvent(private val image: Image): Event
