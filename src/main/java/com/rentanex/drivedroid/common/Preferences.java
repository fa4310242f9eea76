/*
 * The six setters cover only some of the getters: keep-wakelock, automatic USB mode switching,
 * automatic isohybrid and CD-ROM switching can be read but not written through this interface.
 */
package com.rentanex.drivedroid.common;

/**
 * Typed read and write access to settings.
 */
public interface Preferences {

    boolean isShowNag();

    String getUsbSystem();

    long getImageHostCount();

    int getLastVersion();

    boolean isKeepWakelock();

    boolean isAutoSwitchUsbMode();

    boolean isAutoIsohybrid();

    boolean isCdromSwitching();

    boolean isHardcodedCdrom();

    String getAutoUsbMode();

    void setShowNag(boolean value);

    void setAutoUsbMode(String usbMode);

    void setLastVersion(int value);

    void setImageHostCount(long value);

    void setHardcodedCdrom(boolean value);

    void setUsbSystem(String value);
}
