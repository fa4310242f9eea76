/*
 * Preference that changes the live USB mode through a root shell instead of saving a choice. A
 * click detects the selected USB system's current mode behind a progress dialog, then shows a
 * single-choice dialog preselected to that mode. A picked mode is applied in a second shell call
 * behind another progress dialog. Its fields are injected on attach, root failures pass through
 * the shared retry and ignore helpers, and the subscription is bound to the preference's
 * lifecycle.
 */
package com.rentanex.drivedroid.components.preferences

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import com.afollestad.materialdialogs.MaterialDialog
import com.rentanex.common.root.RxShell
import com.rentanex.common.root.ignoreOnNoRoot
import com.rentanex.common.root.retryOnNoRoot
import com.rentanex.common.rx.operators.showIndeterminateDialog
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.usb.UsbSystemStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.usb.UsbMode
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class ManualUsbModePreference(context: Context?, attrs: AttributeSet) : RxPreference(context, attrs) {

    @Inject
    internal lateinit var usbSystemStore: UsbSystemStore

    @Inject
    internal lateinit var preferences: Preferences

    @Inject
    internal lateinit var rxShell: RxShell

    override fun onAttached() {
        super.onAttached()
        Components.getApplicationComponent(context).inject(this)
    }

    fun usbModeDialog(usbMode: UsbMode): Observable<UsbMode> {
        val usbSystem = usbSystemStore.selectedUsbSystem
        val usbModes = usbSystem.modes

        val currentModePosition = usbModes.indexOf(usbMode)

        // Same wrapper as the automatic preference: one emission on confirm, and completion
        // without a value on cancel or dismiss.
        val modeDialog = Observable.fromEmitter<UsbMode>({ emitter ->
            run {

                MaterialDialog.Builder(context)
                        .items(usbModes.map { it.title })
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .itemsCallbackSingleChoice(currentModePosition, { dialog, itemView, which, text ->
                            val newMode = usbModes[which]

                            emitter.onNext(newMode)
                            emitter.onCompleted()

                            true
                        })
                        .cancelListener { dialog -> emitter.onCompleted() }
                        .dismissListener { dialogInterface -> emitter.onCompleted() }
                        .show()
            }
        }, Emitter.BackpressureMode.BUFFER).observeOn(AndroidSchedulers.mainThread())

        return modeDialog
    }

    override fun onClick() {
        super.onClick()

        val activity = context

        val usbSystem = usbSystemStore.selectedUsbSystem

        // This only builds the chain; nothing runs in the shell until subscribe at the end.
        val usbMode = rxShell.execute { shell -> usbSystem.detectMode(shell) }
                .showIndeterminateDialog(activity, "Loading USB modes...")
                .flatMap { usbMode ->
                    usbModeDialog(usbMode)
                            .flatMap { selectedUsbMode ->
                                rxShell.execute { shell -> usbSystem.applyMode(shell, selectedUsbMode) }
                                        .showIndeterminateDialog(activity, "Changing USB mode...")
                            }
                }

        // Root handling wraps the whole chain, so a missing root during either detection or
        // applying goes through the same retry and ignore path, with the context cast to Activity
        // for the retry prompt.
        usbMode.retryOnNoRoot { activity as Activity }
                .ignoreOnNoRoot()
                .bindToLifecycle(this)
                .subscribe()
    }
}
