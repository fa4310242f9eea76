/*
 * Probes each USB system definition through a root shell and reports the results, along with the
 * definition that the stored preference selects. The lazy usbSystemsImmediate list is the shared
 * state. It is computed once on first access, and the observable, the single and
 * observeSelectedEntry all reuse it. Selection falls back to the first definition when the stored
 * id is null or unknown, so the definitions array must not be empty.
 */
package com.rentanex.drivedroid.components.usb

import com.rentanex.common.root.RxShell
import com.rentanex.common.rx.replayLatest
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.system.usb.UsbSystem
import com.rentanex.drivedroid.system.usb.UsbSystemDefinition
import com.rentanex.drivedroid.system.usb.UsbSystemEntry
import rx.Observable
import rx.Single

open class UsbSystemStore(val usbSystemDefinitions: Array<UsbSystemDefinition>,
                          rxShell: RxShell,
                          val preferences: Preferences) {

    /**
     * Lazy, so the shell probing runs at most once per store. The list keeps the order of
     * usbSystemDefinitions, and each entry carries the count returned by that definition's
     * getLunCount.
     */
    val usbSystemsImmediate: List<UsbSystemEntry> by lazy {
        // opens a shell, probes every definition and closes the shell again
        rxShell.shellFactory.createShell().use { shell ->
            usbSystemDefinitions.map { definition ->
                UsbSystemEntry(definition.id,
                               definition.title,
                               definition.description,
                               definition.getLunCount(shell))
            }.toList()
        }
    }

    open fun getUsbSystems(): Observable<List<UsbSystemEntry>> = usbSystemsObservable

    /**
     * fromCallable defers the probe until subscription and runs it on rxShell.scheduler rather
     * than on the caller's thread.
     */
    private val usbSystemsObservable =
            Observable.fromCallable { usbSystemsImmediate }
                      .subscribeOn(rxShell.scheduler)
                      .replayLatest()

    private val selectedEntrySingle =
            Single.fromCallable { usbSystemsImmediate.single { it.id == getDefinitionOrDefault(preferences.getUsbSystem()).id } }
                  .subscribeOn(rxShell.scheduler)

    /**
     * The preference is read again on each emission. single throws if no entry, or more than one
     * entry, has the resolved id.
     */
    fun observeSelectedEntry(): Observable<UsbSystemEntry> = getUsbSystems().map { list -> list.single { it.id == getDefinitionOrDefault(preferences.getUsbSystem()).id } }

    /** Finds a definition using an id, returns null if no definition
     * was found with that id
     */
    fun findDefinitionById(id: String): UsbSystemDefinition? =
        usbSystemDefinitions.firstOrNull { it.id == id }

    /**
     * For example, a stored id of null or "missing" returns usbSystemDefinitions[0]. An empty
     * array throws an index exception here.
     */
    fun getDefinitionOrDefault(id: String?): UsbSystemDefinition {
        if (id != null) {
            val definition = findDefinitionById(id)

            if (definition != null) {
                return definition
            }
        }

        // just return first definition
        return usbSystemDefinitions[0]
    }

    val selectedDefinition: UsbSystemDefinition
        get() {
            val value = preferences.getUsbSystem()
            return getDefinitionOrDefault(value)
        }

    /**
     * Each access builds a new UsbSystem from the currently selected definition.
     */
    val selectedUsbSystem: UsbSystem
        get() {
            return selectedDefinition.createUsbSystem()
        }
}
