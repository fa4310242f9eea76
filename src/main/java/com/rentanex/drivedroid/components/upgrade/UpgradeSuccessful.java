/*
 * Empty Event type that carries no data; its class alone serves as the signal.
 */
package com.rentanex.drivedroid.components.upgrade;

import com.rentanex.common.events.Event;

public final class UpgradeSuccessful implements Event { }
