package com.rentanex.drivedroid.comparers

/**
 * Reverses the comparison. If the comparisons returns 1 the result will be -1, 0 -> 0 and -1 -> 1
 */
class ReverseComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        // Flips the sign of any result, so 7 becomes -7, not just ±1.
        return -1 * comparator.compare(o1, o2)
    }
}
