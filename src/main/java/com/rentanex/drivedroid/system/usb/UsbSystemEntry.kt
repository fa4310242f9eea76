/*
 * A listed USB system with a priority. Entries sort highest priority first and are equal whenever
 * their ids match.
 */
package com.rentanex.drivedroid.system.usb

class UsbSystemEntry(val id: String, val title: String, private val description: String, val priority: Int) : Comparable<UsbSystemEntry> {

    /**
     * Subtracting in reverse gives descending order. Priority 5 against priority 2 yields 2 - 5 =
     * -3, so the priority-5 entry sorts first.
     */
    override fun compareTo(other: UsbSystemEntry): Int =
            other.priority.minus(priority)

    override fun equals(other: Any?): Boolean =
            other is UsbSystemEntry && id == other.id

    override fun hashCode(): Int =
            id.hashCode()
}
