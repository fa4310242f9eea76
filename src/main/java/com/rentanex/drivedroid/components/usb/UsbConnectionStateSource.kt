/*
 * Turns USB connection status into one stream of states, starting with LOADING, then a sysfs read
 * at once, on each matching broadcast and every 10 seconds. Each read trims the sysfs text and
 * maps it to DISCONNECTED, CONNECTED or UNKNOWN, and a read error also gives UNKNOWN. Repeats of
 * the same state are dropped before the stream is exposed.
 */
package com.rentanex.drivedroid.components.usb

import android.content.Context
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import android.os.BatteryManager
import com.rentanex.common.rx.RxBroadcastReceiver
import com.rentanex.common.rx.shareLatest
import com.rentanex.drivedroid.IO
import java.util.concurrent.TimeUnit
import rx.Observable

class UsbConnectionStateSource(private val context: Context,
                               private val io: IO) {
    private val action: String = "android.hardware.usb.action.USB_STATE"
    private val connectedValue: String = "connected"

    private val loading: Observable<UsbConnectionState> = Observable.just(UsbConnectionState.LOADING)

    /**
     * Only the exact texts "DISCONNECTED" and "CONFIGURED" are recognised, so any other content
     * gives UNKNOWN rather than failing.
     */
    private val sysfsUsbConnectionState: Observable<UsbConnectionState> = io.readFile("/sys/devices/virtual/android_usb/android0/state")
            .map { it.trim('\n') }
            .map { when(it) {
                "DISCONNECTED" -> UsbConnectionState.DISCONNECTED
                "CONFIGURED" -> UsbConnectionState.CONNECTED
                else -> UsbConnectionState.UNKNOWN
            } }
            .onErrorReturn { UsbConnectionState.UNKNOWN }

    // re-read the sysfs state periodically
    private val interval: Observable<UsbConnectionState> = Observable.interval(10, TimeUnit.SECONDS)
        .flatMap { sysfsUsbConnectionState }

    /**
     * The intent contents are never read, so every one of these actions, charging ones included,
     * just triggers a fresh sysfs read.
     */
    private val intentFilter = IntentFilter().also {
        it.addAction(action)

        it.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        it.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        it.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)
        it.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED)

        it.addAction(BatteryManager.ACTION_CHARGING)
        it.addAction(BatteryManager.ACTION_DISCHARGING)
    }

    // re-read the sysfs state on every matching broadcast
    private val broadcast: Observable<UsbConnectionState> = RxBroadcastReceiver.create(context, intentFilter)
            .flatMap { sysfsUsbConnectionState }

    /**
     * With distinctUntilChanged, reads giving CONNECTED, CONNECTED, DISCONNECTED emit only
     * CONNECTED, DISCONNECTED.
     */
    private val combined = Observable.merge(loading, sysfsUsbConnectionState, broadcast, interval)
            .distinctUntilChanged()
            .shareLatest()

    val connectionState: Observable<UsbConnectionState> = combined

}
