/*
 * Defines the application-wide Dagger graph, built from four modules and scoped @Singleton, so
 * singleton-scoped bindings live as long as one component instance. It exposes shared services
 * such as Gson, the exception logger and the billing processor. It also injects services, a
 * receiver and preferences, and creates the per-activity ActivityComponent as its child.
 * DefaultInitializer builds it from the application object.
 */
package com.rentanex.drivedroid.di

import com.google.gson.Gson
import com.rentanex.common.rx.IdleTracker
import com.rentanex.drivedroid.common.DriveDroidApplication
import com.rentanex.drivedroid.common.DriveDroidEnvironment
import com.rentanex.drivedroid.common.ExceptionLogger
import com.rentanex.drivedroid.components.create.CreateImageService
import com.rentanex.drivedroid.components.downloads.receivers.DownloadReceiver
import com.rentanex.drivedroid.components.logcat.LogcatStore
import com.rentanex.drivedroid.components.payment.DriveDroidBillingProcessor
import com.rentanex.drivedroid.components.payment.PaymentModule
import com.rentanex.drivedroid.components.preferences.AutomaticUsbModePreference
import com.rentanex.drivedroid.components.preferences.ManualUsbModePreference
import com.rentanex.drivedroid.components.preferences.PersistentUsbModePreference
import com.rentanex.drivedroid.components.preferences.UsbSystemPreference
import com.rentanex.drivedroid.components.resize.services.ResizeImageService
import com.rentanex.drivedroid.system.usb.UsbService

import dagger.Component

import javax.inject.Singleton

import rx.functions.Func1

@Singleton
@Component(modules = arrayOf(
        ApplicationModule::class,
        RootModule::class,
        IOModule::class,
        PaymentModule::class
))
interface ApplicationComponent {
    fun exceptionLogger(): ExceptionLogger
    fun gson(): Gson
    fun idleTracker(): IdleTracker
    fun logcatStore(): LogcatStore
    /**
     * Each call returns a new child graph that shares this graph's singletons but has its own
     * activity bindings.
     */
    fun activityComponent(activityModule: ActivityModule, directoryPickerModule: DirectoryPickerModule): ActivityComponent

    fun environment(): DriveDroidEnvironment

    /**
     * Member injection for classes the framework instantiates itself, which cannot receive
     * dependencies through a constructor.
     */
    fun inject(target: CreateImageService)
    fun inject(target: DownloadReceiver)
    fun inject(target: AutomaticUsbModePreference)
    fun inject(target: ManualUsbModePreference)
    fun inject(target: PersistentUsbModePreference)
    fun inject(target: UsbSystemPreference)
    fun inject(target: ResizeImageService)
    fun inject(target: UsbService)

    fun billingProcessor(): DriveDroidBillingProcessor

    class DefaultInitializer: Func1<DriveDroidApplication, ApplicationComponent> {
        override fun call(driveDroidApplication: DriveDroidApplication): ApplicationComponent {
            // Each call builds a fresh graph with its own singletons, so the application should
            // keep the result rather than call this again; the application module receives the
            // application object.
            val component = DaggerApplicationComponent.builder()
                    .applicationModule(ApplicationModule(driveDroidApplication))
                    .rootModule(RootModule())
                    .ioModule(IOModule())
                    .build()

            return component
        }
    }
}
