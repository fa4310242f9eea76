/*
 * Event emitted when a host option row is clicked, carrying that option.
 */
package com.rentanex.drivedroid.components.hosting

import com.rentanex.common.events.Event

data class HostOptionClickEvent(
        val hostOption: HostOption
) : Event
