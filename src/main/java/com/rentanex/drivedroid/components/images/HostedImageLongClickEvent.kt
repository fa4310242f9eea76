/*
 * Event carrying the Image whose hosted list item was long-clicked.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.common.events.Event

class HostedImageLongClickEvent(val image: Image) : Event
