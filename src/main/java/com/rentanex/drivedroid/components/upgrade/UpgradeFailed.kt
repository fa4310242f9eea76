/*
 * Event that carries the throwable which stopped an upgrade.
 */
package com.rentanex.drivedroid.components.upgrade

import com.rentanex.common.events.Event

class UpgradeFailed(val throwable: Throwable) : Event
