// Stand-in for Crashlytics (com.crashlytics.android), a crash-report service that no package registry
// serves. Only the members this app calls are here; logs, exceptions and keys go nowhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void log(String message) {
    }

    public static void logException(Throwable throwable) {
    }

    public static void setString(String key, String value) {
    }

    public static void setInt(String key, int value) {
    }

    public static void setBool(String key, boolean value) {
    }

    public static void setLong(String key, long value) {
    }

    public static void setDouble(String key, double value) {
    }

    public static void setFloat(String key, float value) {
    }
}
