package com.rentanex.drivedroid.common;

/**
 * Typed read and write access to settings; which setter feeds which getter is left to the
 * implementation.
 */
public interface Preferences {

    boolean getFlag();

    String getText();

    long getLong();

    int getNumber();

    boolean isDefault();

    boolean isSet();

    boolean isActive();

    boolean isVisible();

    boolean isEnabled();

    String getName();

    void setFlag(boolean value);

    void setText(String value);

    void setInt(int value);

    void setLong(long value);

    void setBoolean(boolean value);

    void setString(String value);
}
