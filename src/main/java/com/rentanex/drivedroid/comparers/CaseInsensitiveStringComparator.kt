/*
 * Case-insensitive ordering: "abc" and "ABC" compare as zero, so sorting treats them as ties.
 */
package com.rentanex.drivedroid.comparers

import java.util.Comparator

/**
 * Orders strings alphabetically, ignoring case.
 */
class CaseInsensitiveStringComparator : Comparator<String> {
    override fun compare(lhs: String, rhs: String): Int = lhs.compareTo(rhs, ignoreCase = true)
}
