/*
 * Application entry point that sets the static instance and starts Crashlytics and Answers. It
 * then registers notification channels, installs the logging backend and builds the dependency
 * component. It also listens to activity lifecycle callbacks to record the current activity's
 * class name in Crashlytics.
 */
package com.rentanex.drivedroid.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.rentanex.common.logging.AndroidLogHandler
import com.rentanex.common.logging.FabricLogHandler
import com.rentanex.common.logging.LogLevel
import com.rentanex.common.logging.LogLevelFilterLogHandler
import com.rentanex.common.logging.MulticastLogHandler
import com.rentanex.drivedroid.di.ApplicationComponent
import io.fabric.sdk.android.Fabric
import org.slf4j.impl.LoggerFactory
import org.slf4j.impl.StaticLoggerBinder
import rx.functions.Func1

class DriveDroidApplication : Application(), Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Set at the start of onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: DriveDroidApplication
            private set


        /**
         * Produces the component; initComponent always goes through it.
         */
        private var componentInitializer: Func1<DriveDroidApplication, ApplicationComponent> = ApplicationComponent.DefaultInitializer()
    }

    /**
     * Usable only after onCreate has run initComponent.
     */
    lateinit var component: ApplicationComponent

    override fun onCreate() {
        instance = this

        initFabric()
        NotificationChannels.registerAll(this)

        // The INFO filter wraps only the Android handler, so the Fabric handler receives every
        // level.
        StaticLoggerBinder.INSTANCE.setLoggerFactory(LoggerFactory(MulticastLogHandler(
                listOf(
                        LogLevelFilterLogHandler(LogLevel.INFO, AndroidLogHandler("drivedroid")),
                    FabricLogHandler())
        )))

        registerActivityLifecycleCallbacks(this)

        // The component is built only after the superclass onCreate has returned.
        super.onCreate()

        initComponent()
    }

    private fun initFabric() {
        Fabric.with(this, Crashlytics(), Answers())

    }

    fun initComponent() {
        // Each call builds a new component and replaces the previous one.
        component = componentInitializer.call(this)

    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        if(activity!=null)
            // Created, started and resumed each overwrite the same key, so a report shows the last
            // activity to reach any of them. getCanonicalName returns null for anonymous or local
            // classes.
            Crashlytics.setString("activity", activity.javaClass.canonicalName)
    }

    override fun onActivityStarted(activity: Activity?) {
        if(activity!=null)
            Crashlytics.setString("activity", activity.javaClass.canonicalName)
    }

    override fun onActivityResumed(activity: Activity?) {
        if(activity!=null)
            Crashlytics.setString("activity", activity.javaClass.canonicalName)
    }


    /**
     * The remaining callbacks leave the recorded activity unchanged.
     */
    override fun onActivityDestroyed(activity: Activity?) { }
    override fun onActivityPaused(activity: Activity?) { }
    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) { }
    override fun onActivityStopped(activity: Activity?) { }
}
