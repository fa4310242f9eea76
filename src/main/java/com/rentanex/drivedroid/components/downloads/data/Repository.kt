package com.rentanex.drivedroid.components.downloads.data

/**
 * A retrieved repository: its stored id, name and URL together with the distributions it lists.
 */
class Repository {
    var id: Long = 0
    var name: String = ""
    var url: String = ""
    var distributions: List<Distribution>? = null
}
