/*
 * Typed wrapper over the app's default SharedPreferences, built by constructor injection from a
 * Context. Each setting has a fixed key and a default that is returned while the key is absent.
 * Setters use commit, which writes synchronously, so the value is persisted when they return and
 * the boolean result is ignored.
 */
package com.rentanex.drivedroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rentanex.drivedroid.usb.UsbModes;

import javax.inject.Inject;

public class Preferences
{
    private SharedPreferences prefs;

    @Inject public Preferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getUsbSystem() {
        // Falls back to "setprop" until a USB system has been stored.
        return prefs.getString("usb_system", "setprop");
    }

    public void setUsbSystem(String usbSystem) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("usb_system", usbSystem);
        editor.commit();
    }

    public boolean isAutoSwitchUsbMode() {
        return prefs.getBoolean("auto_switch_usb_mode", true);
    }

    public String getAutoUsbMode() {
        // The default is the string form of UsbModes.MASS_STORAGE_MODE, so callers compare against
        // toString() values.
        return prefs.getString("auto_usb_mode", UsbModes.MASS_STORAGE_MODE.toString());
    }

    public void setAutoUsbMode(String usbMode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("auto_usb_mode", usbMode);
        editor.commit();
    }

    public int getLastVersion() {
        // Returns 0 while no version has been stored, which is below any real version code written
        // by setLastVersion.
        return prefs.getInt("lastversion", 0);
    }

    public void setLastVersion(int version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("lastversion", version);
        editor.commit();
    }

    public boolean isAutoIsohybrid() {
        return prefs.getBoolean("auto_isohybrid", true);
    }

    public boolean isHardcodedCdrom() {
        // Defaults to false, as do cdrom_switching and keep_wakelock. auto_switch_usb_mode and
        // auto_isohybrid default to true.
        return prefs.getBoolean("hardcoded_cdrom", false);
    }

    public void setHardcodedCdrom(boolean isCdrom) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hardcoded_cdrom", isCdrom);
        editor.commit();
    }

    public boolean isCdromSwitching() {
        return prefs.getBoolean("cdrom_switching", false);
    }

    public void setCdromSwitching(boolean hasSupport) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("cdrom_switching", hasSupport);
        editor.commit();
    }

    public boolean isKeepWakelock() {
        return prefs.getBoolean("keep_wakelock", false);
    }
}
