/*
 * Reports one item added to a list at the given index.
 */
package com.rentanex.common.events.list

data class InsertListEvent<T>(val item: T, val index: Int) : ListEvent<T>
