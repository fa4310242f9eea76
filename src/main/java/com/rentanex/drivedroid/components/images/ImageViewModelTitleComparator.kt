/*
 * Orders image view models by their name using a pluggable string comparator, which defaults to
 * case-insensitive. @JvmOverloads also generates a no-argument constructor for Java callers.
 */
package com.rentanex.drivedroid.components.images

import com.rentanex.drivedroid.comparers.CaseInsensitiveStringComparator

import java.util.Comparator

class ImageViewModelTitleComparator @JvmOverloads constructor (private val stringComparator : Comparator<String> = CaseInsensitiveStringComparator()) : Comparator<ImageViewModel> {

    override fun compare(lhs: ImageViewModel, rhs: ImageViewModel): Int = compareTitles(lhs, rhs)

    fun compareTitles(lhs: ImageViewModel, rhs: ImageViewModel): Int = stringComparator.compare(lhs.name, rhs.name)
}
