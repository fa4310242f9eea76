/*
 * Orders image view models by display name using the given string comparator, which is
 * case-insensitive by default; compare only delegates to compareTitles, so both return the same
 * result.
 */
package com.rentanex.drivedroid.components.images.comparers

import com.rentanex.drivedroid.comparers.CaseInsensitiveStringComparator
import com.rentanex.drivedroid.components.images.sources.ImageViewModel

class TitleComparator(private val stringComparator: Comparator<String> = CaseInsensitiveStringComparator()) : Comparator<ImageViewModel> {
    override fun compare(lhs: ImageViewModel, rhs: ImageViewModel): Int {
        return compareTitles(lhs, rhs)
    }

    fun compareTitles(lhs: ImageViewModel, rhs: ImageViewModel): Int {
        return stringComparator.compare(lhs.displayName, rhs.displayName)
    }
}
