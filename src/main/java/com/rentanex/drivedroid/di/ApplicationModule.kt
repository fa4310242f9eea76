/*
 * A Dagger module that supplies application-wide objects from the single DriveDroidApplication
 * passed to its constructor. It provides the application and its Context, system services, a Gson
 * with a custom RepositoryContent adapter, an OkHttp client with a disk cache, and bindings from
 * interfaces to concrete classes. Most providers take the Context from getContext, so what they
 * return is tied to the application rather than to an activity. Picasso is built on top of the
 * OkHttp client, so image downloads go through the same client and cache.
 */
package com.rentanex.drivedroid.di

import android.app.DownloadManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.preference.PreferenceManager

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.picasso.OkHttp3Downloader
import com.rentanex.common.root.DeferredRxShell
import com.rentanex.common.root.RxShell
import com.rentanex.common.rx.EventObservable
import com.rentanex.common.rx.EventPublisher
import com.rentanex.common.rx.RxEventBus
import com.rentanex.drivedroid.common.CrashlyticsExceptionLogger
import com.rentanex.drivedroid.common.DriveDroidApplication
import com.rentanex.drivedroid.common.ExceptionLogger
import com.rentanex.drivedroid.components.downloads.sources.RepositoryContent
import com.rentanex.drivedroid.components.downloads.sources.RepositoryContentDeserializer
import com.rentanex.drivedroid.components.wizard.data.DeviceCompatibilityEntry
import com.rentanex.drivedroid.components.wizard.sources.DeviceCompatibilityStore
import com.rentanex.drivedroid.system.usb.AndroidLogicalUnitSavedStateStore
import com.rentanex.drivedroid.system.usb.LogicalUnitSavedStateStore
import com.squareup.picasso.Picasso
import com.tbruyelle.rxpermissions.RxPermissions

import dagger.Module
import dagger.Provides

import java.io.File
import java.util.Random

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.OkHttpClient

import rx.Observable

@Module
class ApplicationModule(private val application: DriveDroidApplication) {
    @Provides
    fun getApplication(): DriveDroidApplication = application

    @Provides
    fun getContext(): Context = application

    /**
     * Shared instance; the registered adapter makes every RepositoryContent go through
     * RepositoryContentDeserializer instead of Gson's reflection-based default.
     */
    @Provides @Singleton
    fun createGson(): Gson {
        return GsonBuilder()
                .registerTypeAdapter(RepositoryContent::class.java, RepositoryContentDeserializer())
                .create()
    }

    /**
     * Singleton, so all injection points share one Observable rather than each calling
     * compatibleDeviceEntries() again.
     */
    @Provides @Singleton
    fun provideDeviceCompatibilityObservable(androidDeviceInfoSource: DeviceCompatibilityStore): Observable<DeviceCompatibilityEntry> =
            androidDeviceInfoSource.compatibleDeviceEntries()

    @Provides
    fun provideRxPermissions(context: Context): RxPermissions =
            RxPermissions.getInstance(context)

    /**
     * Unscoped: each injection gets its own new Random.
     */
    @Provides
    fun provideRandom(): Random = Random()

    @Provides
    fun provideDownloadManager(context: Context): DownloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /**
     * Lets Dagger construct CrashlyticsExceptionLogger wherever the ExceptionLogger interface is
     * requested.
     */
    @Provides
    fun provideExceptionLogger(exceptionLogger: CrashlyticsExceptionLogger): ExceptionLogger =
            exceptionLogger

    /**
     * Using OkHttp3Downloader with the shared client puts image downloads through the same HTTP
     * cache.
     */
    @Provides @Singleton
    fun providePicasso(context: Context, okHttpClient: OkHttpClient): Picasso =
            Picasso.Builder(context)
                    .downloader(OkHttp3Downloader(okHttpClient))
                    .build()

    @Provides
    fun provideSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * The cache sits in the app's cache directory under "http", which Android may clear when
     * storage runs low; the singleton scope keeps that directory owned by one Cache instance.
     */
    @Provides @Singleton
    fun provideOkHttpClient(context: Context): OkHttpClient {
        // 10 MiB HTTP cache
        val okHttpCache = Cache(File(context.cacheDir, "http"), 10485760L)

        return OkHttpClient.Builder()
                .cache(okHttpCache)
                .build()
    }

    @Provides
    fun providePackageManager(context: Context): PackageManager {
        return context.packageManager
    }

    /**
     * DeferredRxShell becomes the one RxShell shared by every consumer, including UsbSystemStore.
     */
    @Provides @Singleton
    fun provideRxShell(deferredRxShell: DeferredRxShell): RxShell = deferredRxShell
    /**
     * The publishing and the observing interface are both backed by RxEventBus.
     */
    @Provides
    fun provideEventPublisher(rxEventBus: RxEventBus): EventPublisher = rxEventBus
    @Provides
    fun provideEventObservable(rxEventBus: RxEventBus): EventObservable = rxEventBus
    @Provides
    fun provideLogicalUnitSavedStateStore(store: AndroidLogicalUnitSavedStateStore): LogicalUnitSavedStateStore = store
}
