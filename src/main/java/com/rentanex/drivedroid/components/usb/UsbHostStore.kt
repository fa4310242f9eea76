/*
 * Asks UsbService to host a disk image over USB and reports when the service answers. hostImage
 * listens for the service's hosted and failed local broadcasts, sends the hosting request, and
 * returns an observable that emits once for the first of those broadcasts.
 * hostImageFromPreferences fills in the USB system and vendor id from preferences. inquiryString
 * reads the mass-storage inquiry string.
 */
package com.rentanex.drivedroid.components.usb

import android.content.Context
import android.content.IntentFilter

import com.rentanex.common.rx.IO
import com.rentanex.common.rx.RxLocalBroadcast
import com.rentanex.common.rx.idlingResource
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.system.usb.UsbService

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable

@Singleton
open class UsbHostStore @Inject constructor(private val context: Context, private val preferences: Preferences, private val io: IO) {
    /**
     * If the read fails, this emits an empty string instead of an error.
     */
    open val inquiryString =
            io
                    .readAllText("/sys/class/android_usb/f_mass_storage/inquiry_string")
                    .onErrorReturn { "" }

    /**
     * Without stored text the system falls back to "functions090". idVendor is passed only when
     * preferences.isAutoSwitchUsbMode, otherwise null.
     */
    fun hostImageFromPreferences(lun: Int, cdrom: Boolean, readOnly: Boolean, physicalUserPath: String, physicalRootPath: String): Observable<Unit> {
        return hostImage(
                system = preferences.getUsbSystem() ?: "functions090",
                idVendor = if (preferences.isAutoSwitchUsbMode) preferences.autoUsbMode else null,
                lun = lun,
                cdrom = cdrom,
                readOnly = readOnly,
                physicalUserPath = physicalUserPath,
                physicalRootPath = physicalRootPath
        )
    }

    /**
     * Passes the lun to UsbService.restore and does not wait for a reply.
     */
    fun startUsbService(lun: Int) {
        UsbService.restore(context, lun)
    }

    open fun hostImage(system: String, idVendor: String?, lun: Int, cdrom: Boolean, readOnly: Boolean, physicalUserPath: String, physicalRootPath: String): Observable<Unit> {
        val filter = IntentFilter()
        filter.addAction(UsbService.imageHostedAction)
        filter.addAction(UsbService.imageHostingFailedAction)
        // first() takes only the earliest matching broadcast. Success and failure both end the
        // stream after that one item.
        val receiver = RxLocalBroadcast.fromLocalBroadcast(context, filter).first()

        return receiver
                .idlingResource(Components.getApplicationComponent(context).idleTracker())
                .map { }
                .onBackpressureLatest()
                .apply {
                    // The request goes out during the hostImage call itself, not on subscription.
                    // apply returns the observable unchanged.
                    UsbService.hostImage(
                            context,
                            system,
                            idVendor,
                            lun,
                            readOnly,
                            cdrom,
                            physicalUserPath,
                            physicalRootPath
                    )
                }
    }
}
