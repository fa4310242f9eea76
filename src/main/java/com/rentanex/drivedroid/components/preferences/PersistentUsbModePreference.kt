/*
 * Lets the user read and change the device's persistent USB mode by clicking this preference. On
 * click, a root shell reads the current persistent mode through SetPropUsbSystem. A single-choice
 * dialog then offers the modes of the currently selected USB system, and the chosen mode is
 * written back through the shell. Each shell step shows a progress dialog while it runs. The whole
 * chain is bound to the preference lifecycle, so it is cut off when the preference detaches.
 */
package com.rentanex.drivedroid.components.preferences

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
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
import com.rentanex.drivedroid.system.usb.SetPropUsbSystem
import com.rentanex.drivedroid.system.usb.UsbMode
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import javax.inject.Inject
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class PersistentUsbModePreference(context: Context?, attrs: AttributeSet) : RxPreference(context, attrs) {

    @Inject
    lateinit var usbSystemStore: UsbSystemStore

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var rxShell: RxShell

    override fun onAttached() {
        super.onAttached()
        // The fields are injected here rather than in the constructor, so reading any of the
        // lateinit fields before the preference is attached throws
        // UninitializedPropertyAccessException.
        Components.getApplicationComponent(context).inject(this)
    }

    fun selectUsbMode(usbMode: UsbMode): Observable<UsbMode> {
        val modes = usbSystemStore.selectedUsbSystem.modes
        // indexOf gives -1 when the current mode is not among the selected system's modes, and
        // that value is passed unchanged as the dialog's preselected index.
        val currentModeIndex = modes.indexOf(usbMode)

        // Emits at most one mode. Confirming emits the picked mode and then completes, while
        // cancel or dismiss completes with no value. subscribeOn the main thread makes the dialog
        // get built and shown on the UI thread.
        return Observable.fromEmitter<UsbMode>({ emitter ->
            MaterialDialog.Builder(context)
                    .items(modes.map { it.title })
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .itemsCallbackSingleChoice(currentModeIndex, MaterialDialog.ListCallbackSingleChoice { _, _, position, _ ->
                        val mode = modes[position]
                        emitter.onNext(mode)
                        emitter.onCompleted()
                        true
                    })
                    // closing the dialog without a choice completes without a value
                    .cancelListener(DialogInterface.OnCancelListener { emitter.onCompleted() })
                    .dismissListener(DialogInterface.OnDismissListener { emitter.onCompleted() })
                    .show()
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(AndroidSchedulers.mainThread())
    }

    override fun onClick() {
        super.onClick()

        val usbSystem = SetPropUsbSystem()

        // The write runs only if the dialog emits a mode, so an empty completion ends the chain
        // without calling setPersistentUsbMode. bindToLifecycle(this) ends the chain at this
        // preference's DETACH event.
        rxShell.execute { usbSystem.getPersistentUsbMode(it) }
                .showIndeterminateDialog(context, "Loading USB modes...")
                .flatMap { mode ->
                    selectUsbMode(mode).flatMap { newMode ->
                        rxShell.execute { usbSystem.setPersistentUsbMode(it, newMode) }
                                .showIndeterminateDialog(context, "Changing persistent USB mode...")
                    }
                }
                .retryOnNoRoot { context as Activity }
                .ignoreOnNoRoot()
                .bindToLifecycle(this)
                .subscribe()
    }
}
