/*
 * Provides objects that work with the root shell. UsbSystemStore is a singleton built from every
 * definition getAllDefinitions returns, plus the shared RxShell and preferences.
 * ImageDirectoryPathHelper is created fresh per injection and receives both normal and root IO.
 */
package com.rentanex.drivedroid.di

import android.content.Context

import com.rentanex.common.root.RootShellFactory
import com.rentanex.common.root.RxShell
import com.rentanex.common.rx.IO
import com.rentanex.common.rx.RootIO
import com.rentanex.drivedroid.common.ExceptionLogger
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryPathHelper
import com.rentanex.drivedroid.components.usb.UsbSystemStore
import com.rentanex.drivedroid.components.usb.getAllDefinitions
import com.rentanex.shell.RefCountShellFactory
import com.rentanex.shell.ShellFactory

import dagger.Module
import dagger.Provides

import java.util.Random

import javax.inject.Singleton

@Module
class RootModule {
    @Provides @Singleton
    fun provideUsbSystemStore(
            rxShell: RxShell,
            preferences: Preferences): UsbSystemStore {
        // Gathered once per store, since the singleton store is only created once.
        val definitions = getAllDefinitions()

        return UsbSystemStore(definitions, rxShell, preferences)
    }

    @Provides
    fun provideImageDirectoryPathHelper(
            context: Context,
            random: Random,
            io: IO,
            rootIo: RootIO,
            exceptionLogger: ExceptionLogger):
            ImageDirectoryPathHelper {
        return ImageDirectoryPathHelper(context, random, io, rootIo, exceptionLogger)
    }

    /**
     * RootShellFactory is wrapped in RefCountShellFactory, and the singleton scope makes all users
     * share that one wrapper.
     */
    @Provides @Singleton
    fun provideShellFactory(): ShellFactory =
            RefCountShellFactory(RootShellFactory())
}
