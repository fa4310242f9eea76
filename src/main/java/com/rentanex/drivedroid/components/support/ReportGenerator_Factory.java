/*
 * Supplies ReportGenerator instances by combining six dependencies: the DPackage, the shared
 * preferences, the image directory store, the USB system store, the logical unit store and the
 * RxShell. Providers are captured once, through the constructor or create. Every get call goes
 * through newReportGenerator, which calls get on each provider and builds a new ReportGenerator,
 * so the factory holds no instance between calls.
 */
package com.rentanex.drivedroid.components.support;

import android.content.SharedPreferences;

import com.rentanex.common.root.RxShell;
import com.rentanex.drivedroid.common.DPackage;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportGenerator_Factory implements Factory<ReportGenerator> {

    private final Provider<DPackage> dPackageProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

    private final Provider<UsbSystemStore> usbSystemStoreProvider;

    private final Provider<LogicalUnitStore> logicalUnitStoreProvider;

    private final Provider<RxShell> rxShellProvider;

    /**
     * Returns a new object on every call; any sharing has to be arranged by whatever wraps this
     * factory.
     */
    @Override
    public ReportGenerator get() {
        return newReportGenerator();
    }

    public ReportGenerator_Factory(
            Provider<DPackage> dPackageProvider,
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
            Provider<UsbSystemStore> usbSystemStoreProvider,
            Provider<LogicalUnitStore> logicalUnitStoreProvider,
            Provider<RxShell> rxShellProvider) {
        // These assert guards run only when the JVM enables assertions; otherwise a null provider
        // is accepted here and fails with a NullPointerException only when newReportGenerator
        // calls get on it.
        assert dPackageProvider != null;
        this.dPackageProvider = dPackageProvider;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        assert imageDirectoryStoreProvider != null;
        this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
        assert usbSystemStoreProvider != null;
        this.usbSystemStoreProvider = usbSystemStoreProvider;
        assert logicalUnitStoreProvider != null;
        this.logicalUnitStoreProvider = logicalUnitStoreProvider;
        assert rxShellProvider != null;
        this.rxShellProvider = rxShellProvider;
    }

    public ReportGenerator newReportGenerator() {
        // Provider get calls run in argument order, which matches the ReportGenerator
        // constructor's parameter order; if one of them throws, no generator is created and the
        // later providers are not queried.
        return new ReportGenerator(
                dPackageProvider.get(),
                sharedPreferencesProvider.get(),
                imageDirectoryStoreProvider.get(),
                usbSystemStoreProvider.get(),
                logicalUnitStoreProvider.get(),
                rxShellProvider.get());
    }

    /**
     * Static shortcut with the constructor's parameter order that returns the Factory interface
     * type.
     */
    public static Factory<ReportGenerator> create(
            Provider<DPackage> dPackageProvider,
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
            Provider<UsbSystemStore> usbSystemStoreProvider,
            Provider<LogicalUnitStore> logicalUnitStoreProvider,
            Provider<RxShell> rxShellProvider) {
        return new ReportGenerator_Factory(
                dPackageProvider,
                sharedPreferencesProvider,
                imageDirectoryStoreProvider,
                usbSystemStoreProvider,
                logicalUnitStoreProvider,
                rxShellProvider);
    }

}
