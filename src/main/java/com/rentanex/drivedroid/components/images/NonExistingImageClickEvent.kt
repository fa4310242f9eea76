package com.rentanex.drivedroid.components.images

import com.rentanex.common.events.Event

/**
 * Sent on a click on an image whose file is missing; the image is held privately and not exposed.
 */
class NonExistingImageClickEvent(private val image: Image) : Event
