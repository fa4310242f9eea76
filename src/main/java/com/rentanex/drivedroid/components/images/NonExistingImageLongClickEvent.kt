/*
 * Event carrying the image whose non-existing entry was long-clicked.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.common.events.Event

class NonExistingImageLongClickEvent(val image: Image) : Event
