/*
 * A four-part version value that is ordered field by field and packed into a single decimal
 * integer code for storage.
 */
package com.rentanex.drivedroid.components.version

class Version(val major: Int, val minor: Int, val patch: Int, val build: Int) : Comparable<Version> {

    override fun compareTo(other: Version) = major.compareTo(other.major).let { first ->
        minor.compareTo(other.minor).let { second ->
            patch.compareTo(other.patch).let { third ->
                build.compareTo(other.build).let { fourth ->
                    when {
                        first != 0 -> first
                        second != 0 -> second
                        third != 0 -> third
                        fourth != 0 -> fourth
                        else -> 0
                    }
                }
            }
        }
    }

    fun toCode() = major * 1000000 + minor * 10000 + patch * 100 + build

    fun toDisplayString() = "$major.$minor.$patch"

    companion object {
        val ZERO = Version(0, 0, 0, 0)

        /**
         * Inverse of toCode. For example, 105000 gives 105000 / 1000000 = 0, (105000 / 10000) %
         * 100 = 10, (105000 / 100) % 100 = 50 and 105000 % 100 = 0, which is 0.10.50.0.
         */
        fun fromCode(code: Int) = Version(
                major = code / 1000000,
                minor = (code / 10000) % 100,
                patch = (code / 100) % 100,
                build = code % 100)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Version) return false

        return major == other.major &&
               minor == other.minor &&
               patch == other.patch &&
               build == other.build
    }

    /**
     * Uses the same four fields as equals, so equal versions hash alike.
     */
    override fun hashCode(): Int {
        var result = major
        result = 31 * result + minor
        result = 31 * result + patch
        result = 31 * result + build
        return result
    }

    override fun toString(): String {
        return "Version(major=$major, minor=$minor, patch=$patch, build=$build)"
    }
}
