/*
 * Probes every UsbSystem definition on each subscription and gathers the results, in definition
 * order, into one UsbSystems value.
 */
package com.rentanex.drivedroid.components.usb

import rx.Observable

class UsbSystemSource {
    fun getUsbSystems(): Observable<UsbSystems> {
        return Observable.from(com.rentanex.drivedroid.usb.UsbSystem.definitions)
                .map { definition -> UsbSystem(definition.id, definition.title, definition.description, definition.probe()) }
                .toList()
                .map { UsbSystems(it) }
    }
}
