/*
 * Singleton that turns each emitted list of logical units into the host options those units
 * support. The result is shared through replayLatest, so the bottom sheet and other subscribers
 * read the same derived stream.
 */
package com.rentanex.drivedroid.components.hosting

import com.rentanex.common.rx.replayLatest
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore
import rx.Observable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HostOptionStore
@Inject
constructor(private val logicalUnitStore: LogicalUnitStore) {

    val hostOptions: Observable<List<HostOption>>

    init {
        this.hostOptions = logicalUnitStore.logicalUnits
                .map<List<HostOption>> { logicalUnits ->
                    val newList = ArrayList<HostOption>()

                    for (logicalUnit in logicalUnits) {
                        val roUsb = HostOption(logicalUnit, HostMode.READONLY_USB)
                        val rwUsb = HostOption(logicalUnit, HostMode.WRITABLE_USB)
                        val cdrom = HostOption(logicalUnit, HostMode.CDROM)

                        // Writable USB is offered for every unit. Read-only USB is offered only
                        // when readOnlyCapability is non-null, and CD-ROM only when
                        // cdromCapability is non-null.
                        val usbUnits = if (logicalUnit.readOnlyCapability == null) {
                            listOf(rwUsb)
                        } else {
                            listOf(roUsb, rwUsb)
                        }

                        val cdUnits = if (logicalUnit.cdromCapability == null) {
                            emptyList()
                        } else {
                            listOf(cdrom)
                        }

                        // Options keep unit order, and within a unit they run read-only, writable,
                        // then CD-ROM. A unit with both capabilities yields three options, and one
                        // with neither yields one.
                        newList.addAll(usbUnits + cdUnits)
                    }

                    newList
                }.replayLatest()
    }


}
