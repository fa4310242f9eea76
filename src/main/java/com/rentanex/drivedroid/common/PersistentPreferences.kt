/*
 * Implements Preferences on top of an injected SharedPreferences, tying each getter and setter to
 * one fixed key. Getters pass a default for keys never written: true for the nag, auto USB
 * switching and isohybrid flags, false for the CD-ROM and wakelock flags, and 0 for the counters.
 * Setters write through the androidx edit block, which applies the change without waiting for it
 * to reach disk.
 */
package com.rentanex.drivedroid.common

import android.content.SharedPreferences
import androidx.core.content.edit
import com.rentanex.drivedroid.system.usb.UsbModes
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PersistentPreferences @Inject
constructor(private val preferences: SharedPreferences) : Preferences {
    override fun isShowNag(): Boolean
        = preferences.getBoolean("show_nag", true)
    override fun isAutoSwitchUsbMode(): Boolean
        = preferences.getBoolean("auto_switch_usb_mode", true)
    // Reads the stored mode and calls UsbModes.parse only as a check, ignoring its result. A
    // string that parse rejects with IllegalArgumentException is replaced by the serialized mass
    // storage mode, so a stale or unknown value falls back to the same default used when the key
    // is unset.
    override fun getAutoUsbMode(): String
        {
            val result = preferences.getString("auto_usb_mode", UsbModes.serialize(UsbModes.massStorage))

            try {
                UsbModes.parse(result)
            } catch (e: IllegalArgumentException) {
                return UsbModes.serialize(UsbModes.massStorage)
            }

            return result
        }
    // Returns 0 when the key has never been written, which a caller can compare against the
    // running version.
    override fun getLastVersion(): Int
        = preferences.getInt("lastversion", 0)
    override fun setLastVersion(value: Int) = preferences.edit {
            putInt("lastversion", value)
        }
    override fun isAutoIsohybrid(): Boolean
        = preferences.getBoolean("auto_isohybrid", true)
    override fun getImageHostCount(): Long
        = preferences.getLong("image_host_count", 0)
    override fun setImageHostCount(value: Long) = preferences.edit {
            putLong("image_host_count", value)
        }
    override fun isHardcodedCdrom(): Boolean
        = preferences.getBoolean("hardcoded_cdrom", false)
    override fun isCdromSwitching(): Boolean
        = preferences.getBoolean("cdrom_switching", false)
    override fun isKeepWakelock(): Boolean
        = preferences.getBoolean("keep_wakelock", false)

    override fun setShowNag(value: Boolean) {
        preferences.edit {
            putBoolean("show_nag", value)
        }
    }

    // Returns null until a USB system has been stored.
    override fun getUsbSystem() = preferences.getString("usb_system", null)

    override fun setUsbSystem(value: String?) {
        preferences.edit {
            putString("usb_system", value)
        }
    }

    override fun setAutoUsbMode(usbMode: String) {
        preferences.edit {
            putString("auto_usb_mode", usbMode)
        }
    }

    override fun setHardcodedCdrom(value: Boolean) {
        preferences.edit {
            putBoolean("hardcoded_cdrom", value)
        }
    }
}
