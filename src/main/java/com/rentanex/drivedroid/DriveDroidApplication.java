/*
 * Application entry point that installs a process-wide uncaught exception handler and then builds
 * the dependency injection component and injects the application into it.
 */
package com.rentanex.drivedroid;

import android.app.Application;

import com.rentanex.drivedroid.di.ApplicationComponent;
import com.rentanex.drivedroid.di.ApplicationModule;

public class DriveDroidApplication extends Application {
    private ApplicationComponent component;
    private ApplicationModule module;

    @Override
    public void onCreate() {
        super.onCreate();

        // This is set before initComponent runs, so an uncaught exception thrown during component
        // setup also reaches ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        initComponent();
    }

    public void initComponent() {
        // The module built here is not passed to Initializer.init; only getModule exposes it.
        module = new ApplicationModule(this);
        component = ApplicationComponent.Initializer.init(this);
        component.inject(this);
    }

    public ApplicationComponent getComponent() {
        return component;
    }

    public ApplicationModule getModule() {
        return module;
    }
}
