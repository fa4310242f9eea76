/*
 * Predicate for an Rx filter that passes only FolderChosenEvent instances and rejects every other
 * Event subtype.
 */
package com.rentanex.drivedroid.components.imagedirectories

import com.rentanex.common.events.Event
import com.rentanex.drivedroid.common.FolderChosenEvent
import rx.functions.Func1

object FolderChosenEventFilter : Func1<Event, Boolean> {

    override fun call(event: Event) =
        when (event) {
            is FolderChosenEvent -> true
            else -> false
        }

}
