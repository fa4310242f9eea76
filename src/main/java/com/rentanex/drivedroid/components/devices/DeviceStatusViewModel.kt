/*
 * Holds the display data for one device's status: its title, index, LogicalUnitMode, image name
 * and optional icon, plus the device and image paths kept private.
 */
package com.rentanex.drivedroid.components.devices

import com.rentanex.common.views.ImageSource
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitMode

class DeviceStatusViewModel(
        val deviceTitle: String,
        private val devicePath: String,
        val deviceIndex: Int,
        val deviceMode: LogicalUnitMode,
        val imageName: String,
        private val imagePath: String,
        val imageIcon: ImageSource?
)
