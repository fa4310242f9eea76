package com.rentanex.drivedroid.system

/**
 * Linux errno values the hosting code tells apart.
 */
object Errno {
    const val EACCES = 13
    const val EBUSY = 16
    const val EINVAL = 22
}
