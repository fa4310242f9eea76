package com.rentanex.drivedroid.common

import android.content.SharedPreferences
import androidx.core.content.edit
import com.rentanex.drivedroid.system.usb.UsbModes
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PersistentPreferences @Inject
constructor(private val preferences: SharedPreferences) : Preferences {
    override val isShowNag: Boolean
        get() = preferences.getBoolean("show_nag", true)
    override val isAutoSwitchUsbMode: Boolean
        get() = preferences.getBoolean("auto_switch_usb_mode", true)
    override val autoUsbMode: String
        get() {
            // Any stored value that UsbModes.parse rejects makes this getter return the mass
            // storage mode name, so callers never see an unparseable mode.
            val result = preferences.getString("auto_usb_mode", UsbModes.massStorage.name)

            try {
                UsbModes.parse(result)
            } catch (e: IllegalArgumentException) {
                return UsbModes.massStorage.name
            }

            return result
        }
    // Reads 0 until a version has been written.
    override var lastVersion: Int
        get() = preferences.getInt("lastversion", 0)
        set(value) = preferences.edit {
            putInt("lastversion", value)
        }
    override val isAutoIsohybrid: Boolean
        get() = preferences.getBoolean("auto_isohybrid", true)
    override var imageHostCount: Long
        get() = preferences.getLong("image_host_count", 0)
        set(value) = preferences.edit {
            putLong("image_host_count", value)
        }
    override val isHardcodedCdrom: Boolean
        get() = preferences.getBoolean("hardcoded_cdrom", false)
    override val isCdromSwitching: Boolean
        get() = preferences.getBoolean("cdrom_switching", false)
    override val isKeepWakelock: Boolean
        get() = preferences.getBoolean("keep_wakelock", false)

    override fun setShowNag(value: Boolean) {
        preferences.edit {
            putBoolean("show_nag", value)
        }
    }

    override fun getUsbSystem() = preferences.getString("usb_system", null)

    // Passing null here removes the key, so getUsbSystem then returns null again.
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
