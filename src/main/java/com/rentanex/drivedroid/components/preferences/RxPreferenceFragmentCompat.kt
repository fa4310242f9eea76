/*
 * Mirrors fragment lifecycle callbacks into a BehaviorSubject of FragmentEvent, so the fragment
 * can serve as an RxLifecycle provider. Creation-side events are pushed after the super call.
 * Teardown-side events are pushed before it, so bound streams are stopped before the fragment
 * actually pauses, stops or is destroyed. bindToLifecycle uses RxLifecycleAndroid's fragment
 * mapping, which ends a stream at the teardown event paired with the last event seen. For example,
 * a stream bound after RESUME ends at PAUSE, and one bound after START ends at STOP.
 */
package com.rentanex.drivedroid.components.preferences

import android.content.Context
import android.os.Bundle
import android.support.v7.preference.PreferenceFragmentCompat
import android.view.View
import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.LifecycleTransformer
import com.trello.rxlifecycle.RxLifecycle
import com.trello.rxlifecycle.android.FragmentEvent
import com.trello.rxlifecycle.android.RxLifecycleAndroid
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject

abstract class RxPreferenceFragmentCompat : PreferenceFragmentCompat(), LifecycleProvider<FragmentEvent> {
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()

    override fun lifecycle(): Observable<FragmentEvent> = lifecycleSubject.asObservable()

    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> = bindUntilFragmentEvent(event)

    /**
     * Unlike bindToLifecycle, this ends the stream at exactly the given event, whatever state the
     * fragment was in when the stream was bound.
     */
    fun <T> bindUntilFragmentEvent(event: FragmentEvent): LifecycleTransformer<T> = RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> = RxLifecycleAndroid.bindFragment(lifecycleSubject)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    override fun onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
    }

    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }

    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }

    /**
     * Delivers items on the main thread and ties the stream to this fragment.
     * this@RxPreferenceFragmentCompat is needed because inside this extension a plain this is the
     * Observable.
     */
    fun <T> Observable<T>.bindOnMainThread(): Observable<T> {
        return observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(this@RxPreferenceFragmentCompat)
    }
}
