/*
 * Event that carries the release a user tapped in the image list.
 */
package com.rentanex.drivedroid.components.downloads.adapters

import com.rentanex.common.events.Event

data class DistributionImageClickEvent(val distributionImage: ReleaseViewModel) : Event
