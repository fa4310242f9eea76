/*
 * Downloads a list of device compatibility entries over HTTP and picks those whose patterns fit
 * the running device's Build properties. fetchCompatibilityList builds the request and has RxHttp
 * parse the body. deviceCompatibilityEntries flattens the parsed list into single entries, and
 * compatibleDeviceEntries keeps only those that matchesDevice accepts. The class keeps no state of
 * its own beyond the injected RxHttp.
 */
package com.rentanex.drivedroid.components.wizard.sources

import android.os.Build

import com.rentanex.common.rx.RxHttp
import com.rentanex.drivedroid.components.wizard.data.DeviceCompatibilityEntry
import com.rentanex.drivedroid.components.wizard.data.DeviceCompatibilityList

import java.util.regex.Pattern

import javax.inject.Inject

import okhttp3.Request

import rx.Observable
import rx.Single

class DeviceCompatibilityStore
@Inject constructor(private val rxHttp: RxHttp) {

    fun fetchCompatibilityList(): Single<DeviceCompatibilityList> {
        val request = Request.Builder().url(devicesUrl).build()

        return rxHttp.enqueueAndParse(request, DeviceCompatibilityList::class.java)
    }

    fun deviceCompatibilityEntries(): Observable<DeviceCompatibilityEntry> {
        // flatMapIterable treats the parsed list as an Iterable, emitting its entries one by one
        // and completing when the list ends; an empty list yields no items.
        return fetchCompatibilityList().toObservable().flatMapIterable { it }
    }

    fun compatibleDeviceEntries(): Observable<DeviceCompatibilityEntry> {
        return deviceCompatibilityEntries().filter { matchesDevice(it) }
    }

    // Every string value in the entry is a regex that must fully match the corresponding Build property.
    fun matchesDevice(entry: DeviceCompatibilityEntry): Boolean {
        // Keys whose value is absent or not a String put no constraint on the device. An entry
        // with only model set to "A5.*" matches every device whose Build.MODEL begins with A5, and
        // an entry with no string values matches every device.
        return keys.all {
            val value = entry[it]

            value !is String ||
                    Pattern.matches(value, getBuildProperty(it))
        }
    }

    companion object {
        private var devicesUrl = "http://compatibility.example/devices.json"

        /**
         * Only these keys are checked; any other key in an entry is ignored.
         */
        private val keys = arrayOf("id",
                "display",
                "product",
                "device",
                "board",
                "cpu_abi",
                "cpu_abi2",
                "manufacturer",
                "brand",
                "model",
                "bootloader",
                "hardware",
                "serial",
                "type",
                "tags",
                "fingerprint",
                "user",
                "host",
                "version_sdk",
                "version_release",
                "version_incremental",
                "version_codename")

        /**
         * The SDK level is turned into a decimal string so it can be matched like the others:
         * "2[1-9]" accepts levels 21 through 29. Unknown keys give null.
         */
        fun getBuildProperty(key: String): String? = when (key) {
            "id" -> Build.ID
            "display" -> Build.DISPLAY
            "product" -> Build.PRODUCT
            "device" -> Build.DEVICE
            "board" -> Build.BOARD
            "cpu_abi" -> Build.CPU_ABI
            "cpu_abi2" -> Build.CPU_ABI2
            "manufacturer" -> Build.MANUFACTURER
            "brand" -> Build.BRAND
            "model" -> Build.MODEL
            "bootloader" -> Build.BOOTLOADER
            "hardware" -> Build.HARDWARE
            "serial" -> Build.SERIAL
            "type" -> Build.TYPE
            "tags" -> Build.TAGS
            "fingerprint" -> Build.FINGERPRINT
            "user" -> Build.USER
            "host" -> Build.HOST
            "version_sdk" -> Build.VERSION.SDK_INT.toString()
            "version_release" -> Build.VERSION.RELEASE
            "version_incremental" -> Build.VERSION.INCREMENTAL
            "version_codename" -> Build.VERSION.CODENAME
            else -> null
        }
    }
}
