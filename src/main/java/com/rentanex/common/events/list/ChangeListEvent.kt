/*
 * Reports one list item changing, with its old and new value and position.
 */
package com.rentanex.common.events.list

data class ChangeListEvent<T>(val oldItem: T, val newItem: T, val oldIndex: Int, val newIndex: Int) : ListEvent<T>
