/*
 * Holds one nullable key, readable from outside but settable only within the class.
 */
package com.rentanex.drivedroid.components.support.data

class ReportResult {
    var key: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportResult) return false

        // Only key decides equality, so two results that both hold null are equal.
        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        // A null key hashes to 0, which keeps equal null-key results hashing alike.
        return key?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ReportResult(key=$key)"
    }
}
