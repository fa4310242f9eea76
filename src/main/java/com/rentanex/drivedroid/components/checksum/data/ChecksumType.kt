/*
 * Named digest algorithms: three shared instances are listed by all. findByName matches names
 * exactly, case-sensitively, and returns null when none matches.
 */
package com.rentanex.drivedroid.components.checksum.data

class ChecksumType(val name: String){
    companion object {
        private val MD5 = ChecksumType("MD5")
        private val SHA1 = ChecksumType("SHA1")
        private val SHA256 = ChecksumType("SHA256")

        private val ALL = listOf(MD5, SHA1, SHA256)

        
        val all: List<ChecksumType>
            get() = ALL

        fun findByName(name: String): ChecksumType? {
            return all.find {
                it.name == name
            }
        }
    }
}
