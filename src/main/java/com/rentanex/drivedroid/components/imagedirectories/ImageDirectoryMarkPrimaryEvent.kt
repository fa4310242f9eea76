/*
 * Carries the directory a user chose to mark as primary.
 */
package com.rentanex.drivedroid.components.imagedirectories

import com.rentanex.common.events.Event

class ImageDirectoryMarkPrimaryEvent(val item: ImageDirectory): Event
