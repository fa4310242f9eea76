package com.rentanex.drivedroid.components.imagedirectories

import com.rentanex.common.events.Event

/**
 * Carries the image directory whose physical root path the user wants to change.
 */
class ImageDirectoryChangeRootPathEvent(val item: ImageDirectory) : Event
