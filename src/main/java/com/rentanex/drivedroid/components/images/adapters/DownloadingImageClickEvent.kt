/*
 * Event carrying the Image of a downloading-list row that was clicked.
 */
package com.rentanex.drivedroid.components.images.adapters

import com.rentanex.common.events.Event
import com.rentanex.drivedroid.components.images.data.Image

class DownloadingImageClickEvent(val image: Image) : Event
