/*
 * Provides a settings entry that, when clicked, loads the available USB systems, lists them in a
 * single-choice dialog and stores the id of the chosen one. usbSystemDialog wraps the dialog in an
 * Observable that emits the picked entry and then completes. onClick subscribes to it, applies
 * retryOnNoRoot with the hosting activity, saves the choice and logs any error. Dependencies are
 * injected in onAttached, so a click must come after attachment.
 */
package com.rentanex.drivedroid.components.preferences

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import com.afollestad.materialdialogs.MaterialDialog
import com.crashlytics.android.Crashlytics
import com.rentanex.common.root.retryOnNoRoot
import com.rentanex.common.rx.operators.showIndeterminateDialog
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.usb.UsbSystemStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.usb.UsbSystemEntry
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import javax.inject.Inject
import rx.Emitter
import rx.Observable

class UsbSystemPreference(
        context: Context?,
        attrs: AttributeSet
) : RxPreference(context, attrs) {

    @Inject lateinit var usbSystemStore: UsbSystemStore
    @Inject lateinit var preferences: Preferences

    override fun onAttached() {
        super.onAttached()

        // Uses the application component, and the lateinit fields stay unset until this line runs.
        Components.getApplicationComponent(context).inject(this)
    }


    fun usbSystemDialog(): Observable<UsbSystemEntry> {
        // The selected id is read once per call, so the preselection reflects the store at the
        // moment the dialog is requested.
        val id = usbSystemStore.selectedDefinition.id

        // first() takes only the first list the store emits, so later updates from the store never
        // reopen or change the dialog.
        return usbSystemStore.getUsbSystems()
                .first()
                .showIndeterminateDialog(context, "Loading USB systems...")
                .flatMap { systems ->

                    val preSelectedIndex = systems.indexOfFirst { it.id == id }
                    // disable all entries with priority 0
                    val disabledIndexes = systems
                            .filter { it.priority == 0 }
                            .map { systems.indexOf(it) }
                            .toTypedArray()

                    // preSelectedIndex is -1 when the stored id is not in the list. For priorities
                    // [3, 0, 1], disabledIndexes is [1], so the middle entry is shown but cannot
                    // be picked. BUFFER keeps an emitted entry until downstream requests it.
                    Observable.create({ subscriber ->
                        MaterialDialog.Builder(context)
                                .items(systems.map { it.title })
                                .positiveText(R.string.confirm)
                                .negativeText(R.string.cancel)
                                .itemsCallbackSingleChoice(preSelectedIndex) { _, _, which, _ ->
                                    subscriber.onNext(systems[which])
                                    subscriber.onCompleted()
                                    // Returning true accepts the selection, and because
                                    // onCompleted follows onNext, a pick ends the stream with
                                    // exactly one value.
                                    true
                                }
                                .itemsDisabledIndices(*disabledIndexes)
                                .cancelListener { subscriber.onCompleted() }
                                .dismissListener { subscriber.onCompleted() }
                                .show()

                    }, Emitter.BackpressureMode.BUFFER)
                }
    }

    override fun onClick() {
        super.onClick()

        // The context is cast to Activity for the retry, so this preference must be hosted in an
        // activity. Each chosen id is saved, the subscription ends with the preference's
        // lifecycle, and errors are logged to Crashlytics instead of being thrown.
        usbSystemDialog()
                .retryOnNoRoot { this.context as Activity }
                .doOnNext { x -> preferences.setUsbSystem(x.id) }
                .bindToLifecycle(this)
                .subscribe({ }, { Crashlytics.logException(it) })
    }
}
