/*
 * Event carrying an image together with the host option chosen for it.
 */
package com.rentanex.drivedroid.components.hosting

import com.rentanex.common.events.Event
import com.rentanex.drivedroid.components.images.Image

data class HostImageEvent(
        val image: Image,
        val hostOption: HostOption
) : Event
