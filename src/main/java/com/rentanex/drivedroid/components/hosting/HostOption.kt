/*
 * Pairs one logical unit with one mode in which it can host.
 */
package com.rentanex.drivedroid.components.hosting

import com.rentanex.drivedroid.components.logicalunit.LogicalUnit

data class HostOption(val logicalUnit: LogicalUnit, val hostMode: HostMode)
