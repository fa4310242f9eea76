/*
 * Preference that lets the user choose which USB mode is applied automatically, from the modes of
 * the currently selected USB system. A click reads the stored mode, shows a single-choice dialog
 * with it preselected, and saves the picked mode in serialized form. The dialog is wrapped in an
 * Observable that emits the picked mode and completes on confirm, or completes empty on cancel or
 * dismiss. Its fields are injected when the preference is attached, so a click relies on that step
 * having run first.
 */
package com.rentanex.drivedroid.components.preferences

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import com.afollestad.materialdialogs.MaterialDialog
import com.rentanex.common.root.ignoreOnNoRoot
import com.rentanex.common.root.retryOnNoRoot
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.usb.UsbSystemStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.usb.UsbMode
import com.rentanex.drivedroid.system.usb.UsbModes
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class AutomaticUsbModePreference(context: Context?, attrs: AttributeSet) : RxPreference(context, attrs) {

    @Inject
    internal lateinit var usbSystemStore: UsbSystemStore

    @Inject
    internal lateinit var preferences: Preferences

    override fun onAttached() {
        super.onAttached()
        // Injection happens here rather than in the constructor; reading either lateinit field
        // before this throws UninitializedPropertyAccessException.
        Components.getApplicationComponent(context).inject(this)
    }

    fun usbModeDialog(usbMode: UsbMode): Observable<UsbMode> {
        val usbSystem = usbSystemStore.selectedUsbSystem
        val usbModes = usbSystem.modes

        // indexOf returns -1 when the stored mode is not among this system's modes, and that value
        // is passed on as the preselected position.
        val currentModePosition = usbModes.indexOf(usbMode)

        val modeDialog = Observable.fromEmitter<UsbMode>(
                { emitter ->
                    run {

                        MaterialDialog.Builder(context)
                                .items(usbModes.map { it.title })
                                .positiveText(R.string.confirm)
                                .negativeText(R.string.cancel)
                                .itemsCallbackSingleChoice(currentModePosition, { dialog, itemView, which, text ->
                                    val newMode = usbModes[which]

                                    // Emitting and then completing ends the stream after a single
                                    // value, so doOnNext in onClick writes the preference once.
                                    emitter.onNext(newMode)
                                    emitter.onCompleted()

                                    true
                                })
                                .cancelListener { dialog -> emitter.onCompleted() }
                                .dismissListener { dialogInterface -> emitter.onCompleted() }
                                .show()
                    }
                }, Emitter.BackpressureMode.BUFFER).observeOn(AndroidSchedulers.mainThread())

        // observeOn moves downstream work, including the preference write, onto the main thread.
        return modeDialog
    }

    override fun onClick() {
        super.onClick()

        val activity = context

        // The stored string is parsed back into a mode to preselect it; the root helpers receive
        // the context cast to Activity, which throws if the preference is hosted elsewhere, and
        // bindToLifecycle ties the subscription to this preference.
        usbModeDialog(UsbModes.parse(preferences.autoUsbMode))
                .retryOnNoRoot { activity as Activity }
                .ignoreOnNoRoot()
                .doOnNext { usbMode ->
                    preferences.setAutoUsbMode(UsbModes.serialize(usbMode))
                }
                .bindToLifecycle(this)
                .subscribe()
    }
}
