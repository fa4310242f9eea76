/*
 * Keeps the saved USB state in SharedPreferences under flat keys. The keys hold the system name,
 * the serialized mode and up to eight logical units. Each unit is stored as a presence flag plus
 * file, cdrom and read-only keys. load rebuilds a SavedUsbState from those keys, save writes or
 * removes them through one editor, and clear is save with null.
 */
package com.rentanex.drivedroid.system.usb

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Singleton
class AndroidLogicalUnitSavedStateStore @Inject constructor(
    private val preferences: SharedPreferences
) : LogicalUnitSavedStateStore {
    private val logger: Logger = LoggerFactory.getLogger(javaClass)!!

    override fun load(): SavedUsbState? {
        // With nothing saved (no system stored) there is no state, so the next load records the
        // USB mode from before hosting.
        val system = preferences.getString("savedUsbSystem", null) ?: return null
        val savedUsbMode = preferences.getString("savedUsbMode", "mtp")
        // A stored mode that UsbModes.parse rejects is logged and replaced by UsbModes.mtp instead
        // of failing the load. A missing mode string also falls back to "mtp".
        val mode = try {
            UsbModes.parse(savedUsbMode)
        } catch (e: IllegalArgumentException) {
            logger.error("Failed to parse serialized usb mode '" + savedUsbMode + "'", e)
            UsbModes.mtp
        }

        // Always yields eight entries, with null where the savedLunN flag is unset. A flagged unit
        // missing its cdrom or read-only key reads as not cdrom and read-only.
        val states = (0..7).map { logicalUnitIndex ->
            if (preferences.getBoolean("savedLun$logicalUnitIndex", false)) {
                SavedLogicalUnitState(
                    preferences.getString("savedLun" + logicalUnitIndex + "File", null),
                    preferences.getBoolean("savedLun" + logicalUnitIndex + "Cdrom", false),
                    preferences.getBoolean("savedLun" + logicalUnitIndex + "ReadOnly", true)
                )
            } else null
        }

        return SavedUsbState(system, mode, states)
    }

    override fun save(state: SavedUsbState?) {
        val editor = preferences.edit()
        if (state == null) {
            editor.remove("savedUsbSystem")
            editor.remove("savedUsbMode")
        } else {
            editor.putString("savedUsbSystem", state.system)
            editor.putString("savedUsbMode", UsbModes.serialize(state.mode))
        }

        // A null state becomes eight null units, so every unit's four keys are removed along with
        // the system and mode.
        val lunStates = state?.logicalUnitStates ?: List(8) { null }
        for ((i, lunState) in lunStates.withIndex()) {
            if (lunState != null) {
                editor.putBoolean("savedLun$i", true)
                editor.putString("savedLun" + i + "File", lunState.file)
                // A null cdrom or readonly value removes its key, so the next load sees the
                // defaults false and true.
                lunState.cdrom?.let { cdrom ->
                    editor.putBoolean("savedLun" + i + "Cdrom", cdrom)
                } ?: editor.remove("savedLun" + i + "Cdrom")

                lunState.readonly?.let { ro ->
                    editor.putBoolean("savedLun" + i + "ReadOnly", ro)
                } ?: editor.remove("savedLun" + i + "ReadOnly")
            } else {
                editor.remove("savedLun$i")
                editor.remove("savedLun" + i + "File")
                editor.remove("savedLun" + i + "Cdrom")
                editor.remove("savedLun" + i + "ReadOnly")
            }
        }
        // apply commits all the puts and removes together and writes to disk asynchronously.
        editor.apply()
    }

    override fun clear() {
        save(null)
    }
}
