package com.rentanex.drivedroid.components.images.adapters

import com.rentanex.common.events.Event
import com.rentanex.drivedroid.components.images.data.Image

/**
 * Emitted when a row for a non-existing image is long-pressed; carries the image.
 */
class NonExistingImageLongClickEvent(val image: Image) : Event
