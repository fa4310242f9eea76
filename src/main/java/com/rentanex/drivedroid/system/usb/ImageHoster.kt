/*
 * Hosts a disk image on a USB logical unit through a shell and later undoes it, keeping a
 * persisted record so the device's earlier state can be restored. load reads the unit's current
 * file, cdrom and read-only flags and the current USB mode, and stores them before changing
 * anything. It then ejects any hosted image, may switch the USB mode, sets the flags from the
 * requested LogicalUnitMode and finally sets the image file. unload ejects, restores the flags
 * from the saved slot, reverts the USB mode only when no other unit's slot is filled, and then
 * empties the slot or clears the record.
 */
package com.rentanex.drivedroid.system.usb

import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.logicalunit.LogicalUnit
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitMode
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore
import com.rentanex.drivedroid.system.Errno
import com.rentanex.shell.CommandResultException
import com.rentanex.shell.Shell
import com.rentanex.shell.readFile
import javax.inject.Inject
import javax.inject.Singleton
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * One shared instance with only read-only fields; all state that must survive between load and
 * unload lives in savedStateStore.
 */
@Singleton
class ImageHoster @Inject constructor(
    private val preferences: Preferences,
    private val savedStateStore: LogicalUnitSavedStateStore,
    private val logicalUnitStore: LogicalUnitStore
) {
    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    /**
     * The trimmed contents of the unit's file attribute are the hosted path; load ejects first
     * whenever this is non-empty. cdrom and readOnly stay null when the unit lacks that
     * capability.
     */
    fun captureState(shell: Shell, logicalUnit: LogicalUnit): SavedLogicalUnitState {
        val file = shell.readFile(logicalUnit.filePath).trim()

        val cdrom = logicalUnit.cdromCapability?.isCdrom(shell, logicalUnit)
        val readOnly = logicalUnit.readOnlyCapability?.isReadOnly(shell, logicalUnit)

        return SavedLogicalUnitState(file, cdrom, readOnly)
    }

    /**
     * Compares against previousState.readonly rather than reading the device again, and calls the
     * capability only when the values differ. The !! relies on previousState coming from
     * captureState on this same unit, so the flag was read whenever the capability exists.
     */
    fun setReadOnly(shell: Shell, logicalUnit: LogicalUnit, previousState: SavedLogicalUnitState, isReadOnly: Boolean) {
        if (logicalUnit.readOnlyCapability != null) {
            val previousIsReadOnly = previousState.readonly!!
            if (previousIsReadOnly != isReadOnly) {
                logger.info("${if (isReadOnly) "Enabling" else "Disabling"} read-only capability of logical unit '${logicalUnit.path}'.")
                try {
                    logicalUnit.readOnlyCapability!!.setReadOnly(shell, logicalUnit, isReadOnly)
                } catch ( e: CommandResultException) {
                    // For example, a previous value of false and a wanted value of true gives
                    // "from disabled to enabled".
                    throw HostImageException("Failed to change read-only state from " +
                        "${if (previousIsReadOnly) "enabled" else "disabled"} to ${if (isReadOnly) "enabled" else "disabled"}. " +
                        "The kernel blocked the request.")
                }
            } else {
                logger.info("Read-only capability of logical unit '${logicalUnit.path}' is already ${if (isReadOnly) "enabled" else "disabled"}. Not changing read-only capability.")
            }
        } else {
            logger.info("Read-only capability of logical unit '${logicalUnit.path}' was not found.")
        }
    }

    /**
     * Same pattern as setReadOnly, for the cdrom flag. load and unload both call it before
     * setReadOnly.
     */
    fun setCdrom(shell: Shell, logicalUnit: LogicalUnit, previousState: SavedLogicalUnitState, isCdrom: Boolean) {
        if (logicalUnit.cdromCapability != null) {
            val previousIsCdrom = previousState.cdrom!!
            if (previousIsCdrom != isCdrom) {
                logger.info("${if (isCdrom) "Enabling" else "Disabling"} cdrom capability of logical unit '${logicalUnit.path}'.")
                try {
                    logicalUnit.cdromCapability!!.setCdrom(shell, logicalUnit, isCdrom)
                } catch (e: CommandResultException) {
                    throw HostImageException("Failed to change cdrom state from " +
                        "${if (previousIsCdrom) "enabled" else "disabled"} to ${if (isCdrom) "enabled" else "disabled"}. " +
                        "The kernel blocked our request.")
                }
            } else {
                logger.info("Cdrom capability of logical unit '${logicalUnit.path}' is already ${if (isCdrom) "enabled" else "disabled"}. " +
                    "Not changing cdrom capability.")
            }

        } else {
            logger.info("Cdrom capability of logical unit '${logicalUnit.path}' was not found.")
        }
    }

    /**
     * A null usbMode leaves the USB mode alone. physicalRootPath is handed unchanged to setFile.
     */
    fun load(shell: Shell, usbSystemDefinition: UsbSystemDefinition, usbMode: UsbMode?, logicalUnit: LogicalUnit,
             logicalUnitMode: LogicalUnitMode, physicalRootPath: String) {
        logger.info("Loading logical unit ${logicalUnit.path} with $physicalRootPath")

        val usbSystem = usbSystemDefinition.createUsbSystem()

        // Used only for its size, to build one empty slot per unit when no record exists yet.
        val logicalUnits = logicalUnitStore.logicalUnitsImmediate

        // Both are read before anything changes, so they describe the device as it was before this
        // call.
        val originalMode = usbSystem.detectMode(shell)
        val originalState = captureState(shell, logicalUnit)

        // copy the original state
        val savedState = savedStateStore.load()
        // For example, with two units and no record this gives [null, null], and loading unit 1
        // then saves [null, state].
        val initialStates = savedState?.logicalUnitStates ?: logicalUnits.map { null }
        // Only this unit's slot is filled, and only when it is empty. Other slots are kept so that
        // unload can tell whether another unit is still hosting.
        val logicalUnitStates = initialStates.mapIndexed { index, logicalUnitState ->
            if (index == logicalUnit.index) {
                // An existing slot wins, so loading a unit again keeps the state from its first
                // load rather than the state of the image it is hosting now.
                logicalUnitState ?: originalState
            } else {
                logicalUnitState
            }
        }
        // When a record already exists, its system id and mode from the first load are kept, so
        // unload returns to the mode from before any hosting began.
        val newSavedState = if (savedState == null) {
            SavedUsbState(usbSystemDefinition.id, originalMode, logicalUnitStates)
        } else {
            savedState.copy(logicalUnitStates = logicalUnitStates)
        }
        // Saved before any change so the record exists even if a later step throws.
        savedStateStore.save(newSavedState)

        // unload currently loaded image
        if (originalState.file.isNotEmpty()) {
            // An eject failure aborts before the USB mode or the flags are touched.
            try {
                logicalUnit.eject(shell)
            } catch (e: CommandResultException) {
                logger.error("Failed to unload image", e)
                throw HostImageException("Failed to unload the already hosted image. The kernel blocked the request. " +
                   "This can happen when the device is still in use. Try safely removing and unplugging the phone.")
            }
        }

        //switch USB mode if necessary
        if (usbMode != null) {
            logger.info("Switch USB mode from '${originalMode}' to '$usbMode.")
            try {
                // originalMode is passed so switchUsbMode does not detect the mode a second time.
                switchUsbMode(shell, usbSystem, usbMode, originalMode)
            } catch (e: UsbSystem.UsbModeException) {
                throw HostImageException("Failed to switch USB mode. The kernel blocked the request. " +
                    "This can happen when the device is still in use. Try unplugging the phone first.", e)
            }
        } else {
            logger.info("Unspecified USB mode. Not switching USB modes.")
        }

        // CDROM gives cdrom=true and readOnly=true, WRITABLE_USB gives both false, and any other
        // mode gives read-only without cdrom.
        val readOnly = logicalUnitMode != LogicalUnitMode.WRITABLE_USB
        val cdrom = logicalUnitMode == LogicalUnitMode.CDROM

        // Both flags are compared with originalState, which was read before the eject.
        setCdrom(shell, logicalUnit, originalState, cdrom)
        setReadOnly(shell, logicalUnit, originalState, readOnly)

        // Set image
        try {
            logger.info("Loading image '$physicalRootPath' into logical unit '${logicalUnit.path}'...")
            logicalUnit.setFile(shell, physicalRootPath)
        } catch (e: CommandResultException) {
            // The exit code is matched against negated errno values; for example an exit code of
            // -EBUSY gives the eject message.
            val errno = e.commandResult.exitCode
            throw HostImageException(
                when (errno) {
                    -Errno.EBUSY -> "Failed to eject currently hosting image."
                    -Errno.EACCES -> "Image is not readable by kernel."
                    -Errno.EINVAL -> "Image is too small to host. Try to resize the image to at least 600KB."
                    else -> "Failed to host image. (Error $errno)"
                }
            )
        }
        logger.info("Loaded logical unit ${logicalUnit.path}")
    }

    /**
     * A null originalMode makes it detect the current mode now. applyMode runs only when the
     * target differs from that mode.
     */
    private fun switchUsbMode(shell: Shell, usbSystem: UsbSystem, usbMode: UsbMode, originalMode: UsbMode? = null) {
        // When preferences.isAutoSwitchUsbMode is false, the USB mode is never touched.
        if (preferences.isAutoSwitchUsbMode) {
            val targetMode = originalMode ?: usbSystem.detectMode(shell)
            logger.info("Switching USB mode from $targetMode to $usbMode using ${usbSystem.javaClass.name}")
            if (usbMode != targetMode)
                usbSystem.applyMode(shell, usbMode)
        }
    }

    fun unload(shell: Shell, usbSystemDefinition: UsbSystemDefinition, logicalUnit: LogicalUnit) {
        logger.info("Unloading logical unit ${logicalUnit.path}")

        // capture the currently hosted image
        val originalHost = captureState(shell, logicalUnit)

        // With no record there is nothing to restore, and the USB mode falls back to UsbModes.mtp.
        val savedState = savedStateStore.load()
        // This unit's slot, null when no record exists or the slot is empty.
        val state = savedState?.logicalUnitStates?.get(logicalUnit.index)

        val system = usbSystemDefinition.createUsbSystem()

        // A failure here throws before the flags or the record change.
        try {
            // unload hosted image
            logicalUnit.eject(shell)
        } catch (e: CommandResultException) {
            logger.error("Failed to unload image", e)
            throw HostImageException("Failed to unload image. The kernel blocked the request. " +
                "This can happen when the device is still in use. Try safely removing and unplugging the phone.")
        }

        // restore cdrom and read-only
        if (state != null) {
            // Restores the flag values from before the first load, comparing them with
            // originalHost, which was read just before the eject. A missing saved flag becomes
            // false, but each setter returns early when the unit lacks the capability.
            setCdrom(shell, logicalUnit, originalHost, state.cdrom ?: false)
            setReadOnly(shell, logicalUnit, originalHost, state.readonly ?: false)
        }

        // are any other logical units loaded, if not, reverse to original mode
        val isAnyOtherLogicalUnitBeingUsed = savedState != null && savedState.logicalUnitStates.asSequence().filterIndexed { index, _ ->
            logicalUnit.index != index
        }.any {
            // A filled slot at any other index counts as still hosting; for example [state, state]
            // when unloading unit 1 gives true.
            it != null
        }
        if (!isAnyOtherLogicalUnitBeingUsed) {
            val originalMode = savedState?.mode ?: UsbModes.mtp
            logger.info("There are no other loaded logical units, reverting USB mode to $originalMode")
            try {
                // No originalMode is passed here, so the current mode is detected and compared
                // with the saved one.
                switchUsbMode(shell, system, originalMode)
            } catch (e: UsbSystem.UsbModeException) {
                throw HostImageException("Failed to switch USB mode. The kernel blocked the request. " +
                    "This can happen when the device is still in use. Try unplugging the phone first.", e)
            }
        } else {
            logger.info("Another logical unit is still active, not reverting USB mode")
        }

        // This unit's slot is emptied. When no other unit is hosting, the whole record is dropped so
        // the next load starts a fresh record.
        if (isAnyOtherLogicalUnitBeingUsed && savedState != null) {
            // For example, [stateA, stateB] when unloading unit 1 saves [stateA, null].
            savedStateStore.save(savedState.copy(logicalUnitStates = savedState.logicalUnitStates.mapIndexed { index, it ->
                if (index == logicalUnit.index) null else it
            }))
        } else {
            // Also reached when no record existed.
            savedStateStore.clear()
        }

        logger.info("Unloaded logical unit ${logicalUnit.path}")
    }

}
