/*
 * Event with no fields, so its class alone tells it apart from other Event types.
 */
package com.rentanex.drivedroid.components.wizard.events;

import com.rentanex.common.events.Event;

public final class NoRootEvent implements Event {
}
