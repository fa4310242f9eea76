/*
 * Reads this app's own PackageInfo once at construction and exposes its package name. A failed
 * lookup is logged, reported and rethrown, so construction fails.
 */
package com.rentanex.drivedroid.common

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.rentanex.drivedroid.di.Components
import javax.inject.Inject
import javax.inject.Singleton
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Singleton
class DPackage
/**
 * versionCode returns a fixed number and is not read from packageInfo.
 */
@Inject constructor(context: Context) {
    private val logger : Logger = LoggerFactory.getLogger(DPackage::class.java)
    private val packageInfo : PackageInfo

    init {
        packageInfo = try {
            // Flags 0 request only the basic package fields.
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            logger.error("Package name not found?!", e)
            Components.getApplicationComponent(context).exceptionLogger().log(e)
            throw e
        }

    }

    /*
     * The Android 'packageName' of this app
     */
    val packageName: String
        get() = packageInfo.packageName
    /*
     * The internal version code of this app
     */
    val versionCode: Int
        get() = 105000
}
