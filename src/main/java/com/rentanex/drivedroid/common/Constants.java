/*
 * Singleton exposing two fixed integer codes, set once in the static initializer; its instance
 * getters read the shared static fields.
 */
package com.rentanex.drivedroid.common;

public final class Constants {

    public static final Constants INSTANCE;

    private static int requestCode;
    private static int resultCode;

    private Constants() {
        super();
    }

    public final int getRequestCode() {
        return requestCode;
    }

    public final int getResultCode() {
        return resultCode;
    }

    static {
        INSTANCE = new Constants();
        requestCode = 3;
        resultCode = 2;
    }
}
