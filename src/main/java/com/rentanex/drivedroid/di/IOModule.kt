/*
 * Binds two storage interfaces to concrete types, SQLiteOpenHelper to SQLiteHelper and Preferences
 * to PersistentPreferences, both built by Dagger and unscoped here.
 */
package com.rentanex.drivedroid.di

import android.database.sqlite.SQLiteOpenHelper

import com.rentanex.drivedroid.common.PersistentPreferences
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.common.SQLiteHelper

import dagger.Module
import dagger.Provides

@Module
class IOModule {
    @Provides
    fun provideSQLiteOpenHelper(sqLiteHelper: SQLiteHelper):
            SQLiteOpenHelper = sqLiteHelper

    @Provides
    fun providePreferences(persistentPreferences: PersistentPreferences):
            Preferences = persistentPreferences
}
