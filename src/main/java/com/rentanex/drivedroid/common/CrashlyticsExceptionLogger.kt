/*
 * Sends a caught exception to Crashlytics after copying every shared preference into the report as
 * a custom key. Each preference is written with the setter that matches its value type.
 */
package com.rentanex.drivedroid.common

import android.content.SharedPreferences
import com.crashlytics.android.Crashlytics
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CrashlyticsExceptionLogger
@Inject constructor(
    private val sharedPreferences: SharedPreferences
) : ExceptionLogger {

    override fun log(throwable: Throwable) {
        logAllPreferences()

        Crashlytics.logException(throwable)
    }

    fun logAllPreferences() {
        val all = sharedPreferences.getAll()

        for ((key, value) in all) {
            // A preference named theme becomes the key pref_theme.
            setCrashlyticsValue("pref_" + key, value)
        }
    }

    fun setCrashlyticsValue(key: String, value: Any?) {
        // Value types not matched here, such as string sets, are skipped without any error.
        when (value) {
            null -> Crashlytics.setString(key, null)
            is String -> Crashlytics.setString(key, value)
            is Int -> Crashlytics.setInt(key, value)
            is Boolean -> Crashlytics.setBool(key, value)
            is Long -> Crashlytics.setLong(key, value)
            is Double -> Crashlytics.setDouble(key, value)
            is Float -> Crashlytics.setFloat(key, value)
        }
    }
}
