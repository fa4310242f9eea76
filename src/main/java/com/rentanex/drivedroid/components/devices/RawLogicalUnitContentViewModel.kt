/*
 * Content of a loaded unit whose file path matches no image.
 */
package com.rentanex.drivedroid.components.devices

data class RawLogicalUnitContentViewModel constructor(val path: String): LogicalUnitContentViewModel
