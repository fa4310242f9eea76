/*
 * Reports that a list's whole contents were replaced by the given list.
 */
package com.rentanex.common.events.list

data class ResetListEvent<T>(val list: List<T>) : ListEvent<T>
