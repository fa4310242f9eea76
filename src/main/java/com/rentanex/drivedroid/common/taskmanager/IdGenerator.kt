/*
 * Counts ids up from minValue through maxValue, then wraps to minValue; nextId is synchronized so
 * concurrent callers get distinct values.
 */
package com.rentanex.drivedroid.common.taskmanager

class IdGenerator(private val minValue: Int = 0, private val maxValue: Int = Integer.MAX_VALUE) {
    private var current = minValue

    @Synchronized
    fun nextId(): Int {
        val result = current
        if (current == maxValue) {
            current = minValue
        }
        else {
            current += 1
        }

        return result
    }
}
