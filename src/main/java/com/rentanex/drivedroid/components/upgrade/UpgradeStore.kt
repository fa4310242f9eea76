/*
 * Brings stored data up to the installed version by running version-gated steps in a fixed order,
 * then records the package version so the steps are skipped next time. needsUpgrade reports
 * whether the stored version predates any step, and upgrade runs the steps as one Observable.
 */
package com.rentanex.drivedroid.components.upgrade

import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryPathHelper
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.images.sources.ImageStore
import com.rentanex.drivedroid.components.version.Version
import com.rentanex.drivedroid.components.version.VersionStore
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class UpgradeStore @Inject constructor(
		val imageDirectoryStore: ImageDirectoryStore,
		val imageDirectoryPathHelper: ImageDirectoryPathHelper,
		private val imageStore: ImageStore,
		val versionStore: VersionStore,
		val preferences: Preferences) {

	private val latestVersion = Version(0, 10, 11, 0)

	fun needsUpgrade(): Boolean {
		return when {
			versionStore.version < Version(0, 10, 4, 0) -> true
			versionStore.version < Version(0, 10, 11, 0) -> true
			else -> false
		}
	}

	fun upgrade(): Observable<Unit> {
		return Observable.just(Unit)
				.flatMap {
					if (versionStore.version < Version(0, 10, 4, 0)) {
						updateImageDirectoryPhysicalRootPaths()
					} else {
						Observable.just(Unit)
					}
				}
				.flatMap {
					if (versionStore.version < Version(0, 10, 11, 0)) {
						savePreferenceDefault()
					} else {
						Observable.just(Unit)
					}
				}
				.doOnNext {
					// This is reached only after both steps emit, so a failed step keeps the old
					// version and needsUpgrade stays true.
					versionStore.version = versionStore.packageVersion
				}
	}

	private fun updateImageDirectoryPhysicalRootPaths(): Observable<Unit> {
		// Uses only the first emitted list, then resaves each directory with its path rewritten by
		// the helper; toList waits for every save, so even an empty list yields one Unit.
		return imageDirectoryStore.imageDirectories().first()
				.flatMapIterable { it }
				.flatMap { imageDirectory -> imageDirectoryPathHelper.imageDirectoryInfo(imageDirectory.physicalRootPath).map { directoryInfo -> imageDirectory.copy(physicalRootPath = directoryInfo.physicalRootPath) } }
				.flatMap { imageDirectory -> imageDirectoryStore.update(imageDirectory) }
				.toList()
				.map { Unit }
	}

	// Stores the current value explicitly, falling back to "setprop" when none is set
	private fun savePreferenceDefault(): Observable<Unit> {
		// defer postpones the preference write until subscription.
		return Observable.defer {
			preferences.setUsbSystem(preferences.getUsbSystem() ?: "setprop")
			Observable.just(Unit)
		}
	}
}
