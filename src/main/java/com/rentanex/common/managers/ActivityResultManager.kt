/*
 * Hands out rising request codes for started activities and keeps each listener under its code
 * until dispatchResult finds it, removes it and passes on the result code and data.
 */
package com.rentanex.common.managers

import android.app.Activity
import android.content.Intent
import android.util.SparseArray

class ActivityResultManager(private val activity: Activity) {

    private val listeners = SparseArray<OnActivityResultListener>()
    private var nextRequestCode = 0

    /**
     * Starts the activity under a fresh request code; dispatchResult hands its result to listener.
     */
    fun startActivityForResult(intent: Intent, listener: OnActivityResultListener) {
        val requestCode = nextRequestCode++
        listeners.put(requestCode, listener)
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Returns false when no listener holds this code, so the caller can handle the result itself.
     */
    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = listeners[requestCode]?.let {
        listeners.remove(requestCode)
        it.onActivityResult(resultCode, data)
        true
    } ?: false
}
