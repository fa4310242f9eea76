/*
 * Turns a Preference into an RxLifecycle provider. A BehaviorSubject records ATTACH and DETACH
 * events, and any stream bound through it ends when the chosen event is pushed.
 */
package com.rentanex.drivedroid.components.preferences

import android.content.Context
import android.support.v7.preference.Preference
import android.util.AttributeSet
import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.LifecycleTransformer
import com.trello.rxlifecycle.RxLifecycle
import rx.Observable
import rx.subjects.BehaviorSubject

abstract class RxPreference(context: Context?, attrs: AttributeSet) : Preference(context, attrs), LifecycleProvider<PreferenceEvent> {
    /**
     * Being a BehaviorSubject, it replays the latest event to anyone who subscribes later.
     */
    private val lifecycleSubject = BehaviorSubject.create<PreferenceEvent>()

    override fun lifecycle(): Observable<PreferenceEvent> = lifecycleSubject.asObservable()

    override fun <T> bindUntilEvent(event: PreferenceEvent): LifecycleTransformer<T> = bindUntilPreferenceEvent(event)

    /**
     * By default, bound streams run until the preference detaches.
     */
    override fun <T> bindToLifecycle(): LifecycleTransformer<T> = bindUntilPreferenceEvent(PreferenceEvent.DETACH)

    fun <T> bindUntilPreferenceEvent(event: PreferenceEvent): LifecycleTransformer<T> = RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    override fun onAttached() {
        super.onAttached()
        lifecycleSubject.onNext(PreferenceEvent.ATTACH)
    }

    override fun onDetached() {
        // DETACH is pushed before super.onDetached, so bound streams end before the base class
        // does its detach work.
        lifecycleSubject.onNext(PreferenceEvent.DETACH)
        super.onDetached()
    }
}
