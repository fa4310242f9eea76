package com.rentanex.drivedroid.comparers

/**
 * Combines two comparators into one. The first comparator is asked first; only if it
 * considers both values equal, the second comparator decides.
 */
class CombineComparator<T>(
    private var first: Comparator<T>,
    private var second: Comparator<T>
) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        // A tie on first falls through to second, so second only breaks ties.
        val result = first.compare(o1, o2)
        return if (result == 0) {
            second.compare(o1, o2)
        } else {
            result
        }
    }
}
