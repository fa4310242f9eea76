/*
 * Event carrying the image whose non-existing entry was clicked.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.common.events.Event

class NonExistingImageClickEvent(val image: Image) : Event
