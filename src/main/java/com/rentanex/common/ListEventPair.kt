/*
 * Pairs a list snapshot with the event that produced it.
 */
package com.rentanex.common

import com.rentanex.common.events.list.ListEvent

data class ListEventPair<T>(val list: List<T>, val event: ListEvent<T>)
