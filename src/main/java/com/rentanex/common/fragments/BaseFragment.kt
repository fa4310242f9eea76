/*
 * Gives fragments the hosting activity's event bus, RxJava lifecycle binding and a cached view
 * lookup. Events sent through postEvent or forwardEvents go to the bus owned by the host, which
 * must be a BaseActivity. Subscriptions added by hand are held together and unsubscribed in
 * onDestroy. Observables bound with the extension helpers are delivered on the main thread and
 * ended by the fragment's lifecycle. Views found by id stay cached until onDestroyView clears
 * them.
 */
package com.rentanex.common.fragments

import android.content.Context
import android.view.View

import com.rentanex.common.activities.BaseActivity
import com.rentanex.common.events.Event
import com.rentanex.common.rx.RxEventBus
import com.trello.rxlifecycle.components.support.RxFragment
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import java.util.HashMap

import rx.Completable
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * a base class for common behaviour that is shared across all fragments.
 *
 * It handles (currently):
 *
 *  - subscription handling
 */
abstract class BaseFragment : RxFragment() {

    /**
     * Once this is unsubscribed in onDestroy, any subscription added to it later is unsubscribed
     * at once.
     */
    private val subscriptions = CompositeSubscription()
    private var views: HashMap<Int, View?>? = null

    /**
     * The host activity is cast on every read, so this fails if the fragment is detached or hosted
     * by another kind of activity.
     */
    val eventBus: RxEventBus
        get() = (activity as BaseActivity).eventBus

    open val events: Observable<Event>
        get() = eventBus.eventStream

    protected fun postEvent(event: Event) {
        eventBus.publish(event)
    }

    override fun getContext(): Context {
        return requireActivity()
    }

    protected fun addSubscription(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    override fun onDestroy() {
        subscriptions.unsubscribe()
        super.onDestroy()
    }

    /**
     * Observes on the main thread and binds the observable to this fragment's lifecycle.
     */
    fun <T> Observable<T>.bindToFragment(): Observable<T> {
        return this
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this@BaseFragment)
    }

    fun Completable.bindCompletableToFragment(): Completable {
        return this
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this@BaseFragment)
    }

    fun <TEvent : Event> Observable<TEvent>.forwardEvents(): Subscription {
        return bindToFragment()
                .subscribe { event -> postEvent(event) }
    }

    open fun getViewById(id: Int): View? {
        if (views == null) {
            views = HashMap()
        }

        var view = views!![id]

        // A null entry can mean either not cached yet or not found, so an id with no view is
        // looked up again on each call.
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            views!!.put(id, view)
        }

        return view
    }

    open fun clearViews() {
        views?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }
}
