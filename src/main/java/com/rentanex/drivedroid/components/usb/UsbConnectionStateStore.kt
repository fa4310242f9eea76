/*
 * Publishes the device's USB connection state as a stream. It starts with LOADING, then reads the
 * android_usb state file through RootIO and maps its text to a state. USB attach and detach
 * broadcasts, plus charging broadcasts on newer systems, trigger fresh reads, and a 3-second poll
 * restarts after each burst of broadcasts. Repeated states are dropped, and replayLatest is
 * applied to the result.
 */
package com.rentanex.drivedroid.components.usb

import android.content.Context
import android.content.IntentFilter
import android.os.Build

import com.rentanex.common.events.RefreshEvent
import com.rentanex.common.rx.RootIO
import com.rentanex.common.rx.RxBroadcastReceiver
import com.rentanex.common.rx.replayLatest
import com.rentanex.drivedroid.system.root.RootNotAvailableException
import com.rentanex.shell.CommandResultException

import java.io.FileNotFoundException
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable

@Singleton
class UsbConnectionStateStore @Inject constructor(private val context: Context, private val rootIO: RootIO) {
    private val usbStateAction = "android.hardware.usb.action.USB_STATE"
    private val connectedValue = "connected"
    private val initialState = Observable.just(UsbConnectionState.LOADING)

    private val sysfsState =
            rootIO.readAllText("/sys/devices/virtual/android_usb/android0/state")
                    .map { it.trim('\n') }
                    .map {
                        // For example, "CONFIGURED" gives CONNECTED and "DISCONNECTED" gives
                        // DISCONNECTED. Any other text, including case variants, gives UNKNOWN.
                        when (it) {
                            "CONNECTED", "CONFIGURED" -> UsbConnectionState.CONNECTED
                            "DISCONNECTED" -> UsbConnectionState.DISCONNECTED
                            else -> UsbConnectionState.UNKNOWN
                        }
                    }
                    .onErrorResumeNext {
                        // Any other error is passed on, and inside the merge below it ends the
                        // whole connectionState stream.
                        when (it) {
                            // a missing file, no root or a failed command yields UNKNOWN instead of an error
                            is FileNotFoundException -> Observable.just(UsbConnectionState.UNKNOWN)
                            is RootNotAvailableException -> Observable.just(UsbConnectionState.UNKNOWN)
                            is CommandResultException -> Observable.just(UsbConnectionState.UNKNOWN)
                            else -> Observable.error(it)
                        }
                    }

    private val refreshEvents = run {
        val filter = IntentFilter()
        filter.addAction(usbStateAction)
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED")
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED")
        filter.addAction("android.hardware.usb.action.USB_ACCESSORY_ATTACHED")
        filter.addAction("android.hardware.usb.action.USB_ACCESSORY_DETACHED")
        // The charging and discharging actions are added only from API 23 (M) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            filter.addAction("android.os.action.CHARGING")
            filter.addAction("android.os.action.DISCHARGING")
        }
        // The broadcast's contents are dropped; only the fact that one arrived matters.
        RxBroadcastReceiver.create(context, filter).map { RefreshEvent() }
    }

    // USB broadcasts, collected in 10 ms buffers, trigger re-reading the sysfs state
    val connectionState = Observable.merge(
            initialState,
            sysfsState,
            refreshEvents
                    .buffer(10, TimeUnit.MILLISECONDS)
                    .filter { it.isNotEmpty() }
                    .map { }
                    .startWith(Unit)
                    .switchMap {
                        Observable
                                .interval(3, TimeUnit.SECONDS)
                                .onBackpressureDrop()
                                .map { }
                                .startWith(Unit)
                                .flatMap { sysfsState }
                    }
    ).distinctUntilChanged().replayLatest()
}
