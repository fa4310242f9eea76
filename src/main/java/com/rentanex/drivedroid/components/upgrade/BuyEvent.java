/*
 * Marker event with no fields; its type alone, as an Event, carries the meaning.
 */
package com.rentanex.drivedroid.components.upgrade;

import com.rentanex.common.events.Event;

public final class BuyEvent implements Event {

}
