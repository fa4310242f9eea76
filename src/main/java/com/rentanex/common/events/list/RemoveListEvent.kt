/*
 * Reports one item taken out of a list at the given index.
 */
package com.rentanex.common.events.list

data class RemoveListEvent<T>(val item: T, val index: Int) : ListEvent<T>
