/*
 * Event carrying the Image whose hosted list item was clicked.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.common.events.Event

class HostedImageClickEvent(val image: Image) : Event
