/*
 * Extension helpers that look up the application component from any Context and switch off a
 * RecyclerView's change animations.
 */
package com.rentanex.drivedroid.common

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import com.rentanex.drivedroid.di.ApplicationComponent
import com.rentanex.drivedroid.di.Components

inline fun Context.getApplicationComponent(): ApplicationComponent = Components.getApplicationComponent(this)

fun RecyclerView.disableChangeAnimations() {
    // Throws if the item animator is null or not a SimpleItemAnimator.
    val anim = this.itemAnimator as SimpleItemAnimator
    // With change animations off, notifyItemChanged redraws the row in place instead of
    // cross-fading.
    anim.supportsChangeAnimations = false
    anim.changeDuration = 0
}
