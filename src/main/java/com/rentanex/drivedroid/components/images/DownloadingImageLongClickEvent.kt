/*
 * Event carrying the image of a long-pressed downloading list item.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.common.events.Event

class DownloadingImageLongClickEvent(val image: Image) : Event
