/*
 * Event that carries the distribution a user picked, for handlers on the event bus.
 */
package com.rentanex.drivedroid.components.downloads.activities

import com.rentanex.common.events.Event
import com.rentanex.drivedroid.components.downloads.data.Distribution

data class DistributionClickEvent(val distribution: Distribution) : Event
