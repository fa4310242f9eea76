/*
 * Combines the latest image list with the latest logical unit states and builds one status view
 * model per unit. Nothing is emitted until both streams have emitted, and then each new emission
 * recomputes everything. Each result is sent as a ResetListEvent that replaces the whole list.
 */
package com.rentanex.drivedroid.components.devices

import com.google.common.collect.ImmutableList
import com.rentanex.common.events.list.ListEvent
import com.rentanex.common.events.list.ResetListEvent
import com.rentanex.drivedroid.components.images.sources.ImageSource
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitSource
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateSource
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitsLoadedState
import rx.Observable

class DeviceStatusViewModelSource constructor(private val logicalUnitSource: LogicalUnitSource, private val logicalUnitStateSource: LogicalUnitStateSource, private val imageSource: ImageSource) {

    private val deviceStatusViewModel = Observable.combineLatest(imageSource.images,
            logicalUnitStateSource.states.map {
                // Any state other than LogicalUnitsLoadedState yields an empty list, so listeners
                // receive an empty reset.
                when (it) {
                    is LogicalUnitsLoadedState -> it.units
                    else -> emptyList()
                }
            }, { images, logicalUnitStates ->
        logicalUnitStates.map { logicalUnit ->
            val image = images.filter { logicalUnit.path?.isSamePath(it.path) ?: false }.firstOrNull()
            // The name falls back from the image's name to the unit's file name to a fixed
            // placeholder. A unit without a path gets an empty path string and no image source.
            DeviceStatusViewModel(logicalUnit.definition.name, logicalUnit.definition.description, logicalUnit.definition.lun, logicalUnit.mode, image?.name ?: logicalUnit.path?.fileName ?: "空闲", logicalUnit.path?.path ?: "", image?.entry?.source)
        }
    })

    val deviceStatusViewModelList: Observable<ListEvent<DeviceStatusViewModel>> = deviceStatusViewModel.map { ResetListEvent(ImmutableList.copyOf<DeviceStatusViewModel>(it)) }
}
