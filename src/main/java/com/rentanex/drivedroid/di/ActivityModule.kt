/*
 * Supplies the activity-bound objects for the per-activity graph: the activity itself, the same
 * object cast to BaseActivity, an ActivityResultManager around it and a LayoutInflater.
 */
package com.rentanex.drivedroid.di

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater

import com.rentanex.common.activities.BaseActivity
import com.rentanex.common.managers.ActivityResultManager

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity) {

    @Provides
    fun provideActivity(): Activity {
        return activity
    }

    @Provides
    fun provideBaseActivity(): BaseActivity {
        // The cast fails with ClassCastException when this binding is requested for an activity
        // that is not a BaseActivity.
        return activity as BaseActivity
    }

    @Provides
    fun provideActivityResultManager(activity: Activity): ActivityResultManager {
        return ActivityResultManager(activity)
    }

    @Provides
    fun provideLayoutInflater(context: Context): LayoutInflater {
        return LayoutInflater.from(context)
    }
}
