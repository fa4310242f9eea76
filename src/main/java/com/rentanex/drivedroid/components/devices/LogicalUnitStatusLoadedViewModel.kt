/*
 * State of a loaded unit, pairing its mode with what it currently holds.
 */
package com.rentanex.drivedroid.components.devices

import com.rentanex.drivedroid.components.logicalunit.LogicalUnitMode

class LogicalUnitStatusLoadedViewModel constructor(val mode : LogicalUnitMode, val content: LogicalUnitContentViewModel): LogicalUnitStateViewModel {
}
