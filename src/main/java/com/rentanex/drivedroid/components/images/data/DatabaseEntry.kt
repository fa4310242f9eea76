/*
 * Pairs a numeric id with an ImageSource in a read-only holder.
 */
package com.rentanex.drivedroid.components.images.data

import com.rentanex.common.views.ImageSource

class DatabaseEntry(val id: Long, val image: ImageSource) {
}
