/*
 * Decides whether any logical unit has a read-only flag that cannot be cleared, running one shell
 * session over all units, and stores the result in preferences.
 */
package com.rentanex.drivedroid.system.usb

import com.rentanex.common.root.RxShell
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.logicalunit.LogicalUnit
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore
import com.rentanex.shell.CommandResultException
import com.rentanex.shell.Shell
import javax.inject.Inject
import rx.Completable
import rx.Single

/**
 * Detects whether any logical unit is a hardcoded CD-ROM.
 */
class HardcodedCdromDetector @Inject constructor(
	val rxShell: RxShell,
	private val logicalUnitStore: LogicalUnitStore,
	val preferences: Preferences
) {
	fun saveHardcodedCdrom(): Completable {
		return isHardcodedCdromAsync()
			.flatMapCompletable {
				preferences.setHardcodedCdrom(it)
				Completable.complete()
			}
	}

	fun isHardcodedCdromAsync(): Single<Boolean> {
		// any stops at the first matching unit, and an empty list gives false.
		return logicalUnitStore.logicalUnits.toSingle()
			.flatMapObservable { logicalUnits -> rxShell.execute { shell ->
				logicalUnits.any { isHardcodedCdromUnit(shell, it) }
			} }
			.toSingle()
	}

	fun isHardcodedCdromUnit(shell: Shell, logicalUnit: LogicalUnit): Boolean {
		if (logicalUnit.cdromCapability != null) {
			// Sure and steady, this logical unit reports it's a CDROM
			return false
		}
		// A unit with neither capability counts as hardcoded.
		val forceCdromCapability = logicalUnit.readOnlyCapability ?: return true
		if (!forceCdromCapability.isReadOnly(shell, logicalUnit)) return false

		return try {
			// Success leaves the unit writable as a side effect of the probe.
			forceCdromCapability.setReadOnly(shell, logicalUnit, false)
			// Read-only could be cleared, so it is not hardcoded
			false
		} catch (e: CommandResultException) {
			true
		}
	}
}
