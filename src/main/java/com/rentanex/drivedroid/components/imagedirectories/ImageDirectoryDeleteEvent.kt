package com.rentanex.drivedroid.components.imagedirectories

import com.rentanex.common.events.Event

/**
 * Carries the image directory to be removed from the store.
 */
class ImageDirectoryDeleteEvent(val item: ImageDirectory) : Event
