/*
 * Builds the device status list by merging three streams: image view models, the overall state of
 * the logical units, and the list of units. Once all three have emitted, combineLatest reruns the
 * builder with the latest value of each whenever any one of them changes. The builder turns the
 * overall state into a state view model for each unit. When units are loaded, it also decides
 * whether each unit holds nothing, a raw file or a known image. A second stream wraps each rebuilt
 * list as a reset event.
 */
package com.rentanex.drivedroid.components.devices

import com.rentanex.common.events.list.ListEvent
import com.rentanex.common.events.list.ResetListEvent
import com.rentanex.drivedroid.components.images.ImageViewModelState
import com.rentanex.drivedroid.components.images.ImageViewModelStore
import com.rentanex.drivedroid.components.logicalunit.LogicalUnit
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitsErrorState
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitsLoadedState
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitsLoadingState
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitsState

import rx.Observable
import rx.functions.Func1
import rx.functions.Func3

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceStatusViewModelStore @Inject constructor(
        private val logicalUnitStore: LogicalUnitStore,
        private val logicalUnitStateStore: LogicalUnitStateStore,
        private val imageViewModelStore: ImageViewModelStore) {

    val deviceStatusViewModel: Observable<List<LogicalUnitViewModel>> = Observable.combineLatest(
                imageViewModelStore.observeState(),
                logicalUnitStateStore.state,
                logicalUnitStore.logicalUnits,
                DeviceStatusViewModelBuilder)

    /**
     * Each rebuilt list replaces the whole list at once instead of being diffed item by item.
     */
    private val deviceStatusViewModelList: Observable<ListEvent<LogicalUnitViewModel>> = deviceStatusViewModel
            .map(ToResetEvent)

    private object ToResetEvent : Func1<List<LogicalUnitViewModel>, ResetListEvent<LogicalUnitViewModel>> {
        override fun call(list: List<LogicalUnitViewModel>): ResetListEvent<LogicalUnitViewModel> = ResetListEvent(list)
    }

    private object DeviceStatusViewModelBuilder : Func3<ImageViewModelState, LogicalUnitsState, List<LogicalUnit>, List<LogicalUnitViewModel>> {
        override fun call(imageViewModelState: ImageViewModelState, logicalUnitsState: LogicalUnitsState, logicalUnits: List<LogicalUnit>): List<LogicalUnitViewModel> {
            val imageViewModels = imageViewModelState.images

            // Loading and error states map the unit store's list, but the loaded state maps its
            // own entries, so the order and count come from that state.
            return when (logicalUnitsState) {
                is LogicalUnitsLoadingState -> logicalUnits.map { LogicalUnitViewModel(it, LogicalUnitStatusLoadingViewModel()) }
                is LogicalUnitsErrorState -> logicalUnits.map { LogicalUnitViewModel(it, LogicalUnitStatusErrorViewModel()) }
                is LogicalUnitsLoadedState -> logicalUnitsState.logicalUnits.map {
                    val file = it.file
                    // An image is only shown when its path matches the file loaded on the unit
                    val matchingImage = imageViewModels.filter { file != null && file == it.path }.firstOrNull()

                    // For example, a null file gives empty content, a file with no equal image
                    // path gives raw content, and an equal path gives image content.
                    val contentViewModel: LogicalUnitContentViewModel = if (file == null) {
                        EmptyLogicalUnitContentViewModel()
                    } else if (matchingImage == null) {
                        RawLogicalUnitContentViewModel(file)
                    } else {
                        ImageLogicalUnitContentViewModel(matchingImage)
                    }

                    LogicalUnitViewModel(it.logicalUnit, LogicalUnitStatusLoadedViewModel(it.mode, contentViewModel))
                }
                else -> throw NotImplementedError("logicalUnitsState of type ${logicalUnitsState.javaClass} not handled")
            }
        }
    }
}
