/*
 * Bottom sheet that lists the ways an image can be hosted and turns a tapped row into a
 * HostImageEvent on the shared event bus. Dependencies are injected only in onCreate. The sheet
 * then subscribes to the option stream, retries through the owner activity when root is missing,
 * and drops the stream quietly if root stays unavailable. Every option list that arrives while the
 * sheet is showing replaces the adapter. The caller must assign image before a row is clicked, and
 * the owner activity must be a LifecycleProvider.
 */
package com.rentanex.drivedroid.components.hosting

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.rentanex.common.root.retryOnNoRoot
import com.rentanex.common.rx.RxEventBus
import com.rentanex.drivedroid.components.images.Image
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.root.RootNotAvailableException
import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class HostImageBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    /**
     * Read when a row is clicked, so it must be set before then or lateinit access throws.
     */
    lateinit var image: Image

    @Inject
    lateinit var hostOptionStore: HostOptionStore

    @Inject
    lateinit var eventBus: RxEventBus

    /**
     * ownerActivity is set only for Activity contexts. Both the root retry and the lifecycle
     * binding below read it.
     */
    init {
        if (context is Activity) {
            ownerActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection happens here, so hostOptionStore and eventBus cannot be used before the dialog
        // is created.
        Components.getActivityComponent(context).inject(this)

        setContentView(R.layout.imagelist_bottomsheet)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(context)

        hostOptionStore.hostOptions
                .retryOnNoRoot { ownerActivity }
                .onErrorResumeNext { e ->
                    when (e) {
                        is RootNotAvailableException -> Observable.empty()
                        else -> Observable.error(e)
                    }
                }
                // noinspection ResourceType
                .observeOn(AndroidSchedulers.mainThread())
                .filter { isShowing }
                .subscribe { hostOptions ->
                    val adapter = HostImageBottomSheetAdapter(hostOptions)

                    // Click events become HostImageEvents for this image. Any other event passes
                    // through unchanged to the event bus until the owner activity's lifecycle
                    // ends.
                    adapter.events
                            .map { event ->
                                when (event) {
                                    is HostOptionClickEvent -> {
                                        // The sheet closes as soon as a choice is made, before the
                                        // event is forwarded.
                                        dismiss()

                                        HostImageEvent(image, event.hostOption)
                                    }

                                    else -> event
                                }
                            }
                            .observeOn(AndroidSchedulers.mainThread())

                            // noinspection ResourceType
                            .bindToLifecycle(ownerActivity as LifecycleProvider<*>)
                            .subscribe(eventBus)

                    recyclerView.adapter = adapter
                }
    }
}
