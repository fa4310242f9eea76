/*
 * Static helpers that find Dagger components from Android objects: the application component from
 * any Context's application, and the activity component from a Context, fragment or view by
 * reaching the hosting BaseActivity.
 */
package com.rentanex.drivedroid.di

import android.content.Context
import android.content.ContextWrapper
import android.app.Activity
import android.view.View

import com.rentanex.common.activities.BaseActivity
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.common.DriveDroidApplication

object Components {
    fun getApplicationComponent(context: Context): ApplicationComponent {
        // The !! throws if the application's component has not been set yet.
        return (context.applicationContext as DriveDroidApplication).component!!
    }

    fun getActivityComponent(context: Context): ActivityComponent {
        var activityContext = context
        // Peels ContextWrapper layers until an Activity appears; a context that is neither wrapper
        // nor Activity fails the cast.
        while (activityContext !is Activity) {
            activityContext = (activityContext as ContextWrapper).baseContext
        }
        return Components.getActivityComponent(activityContext as BaseActivity)
    }

    fun getActivityComponent(activity: BaseActivity): ActivityComponent {
        return activity.getActivityComponent()
    }

    fun getActivityComponent(fragment: BaseFragment): ActivityComponent {
        return Components.getActivityComponent(fragment.activity as BaseActivity)
    }

    fun getActivityComponent(view: View): ActivityComponent {
        val context = view.context
        return Components.getActivityComponent(context as BaseActivity)
    }
}
