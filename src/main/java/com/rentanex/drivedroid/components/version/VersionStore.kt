/*
 * Reads and writes the last stored app version as a packed code in preferences and answers simple
 * threshold checks against it.
 */
package com.rentanex.drivedroid.components.version

import com.rentanex.drivedroid.common.Preferences
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VersionStore @Inject constructor(private val preferences: Preferences) {

    /**
     * Decodes to 0.10.50.0.
     */
    val minimumVersion: Version
        get() = Version.fromCode(105000)

    val currentVersion: Version
        get() = Version.fromCode(preferences.lastVersion)

    fun setCurrentVersion(value: Version) {
        preferences.lastVersion = value.toCode()
    }

    /**
     * True when the stored code is below 103800, which is Version(0, 10, 38, 0).toCode().
     */
    val isBelowVersion10_38: Boolean
        get() = currentVersion < Version(0, 10, 38, 0)

    /**
     * A stored lastVersion of 0 decodes to all-zero fields, so this is true.
     */
    val isUnsetVersion: Boolean
        get() = currentVersion == Version(0, 0, 0, 0)
}
