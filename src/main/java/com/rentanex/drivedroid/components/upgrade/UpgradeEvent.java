/*
 * Marker event with no state; implementing Event is all it does.
 */
package com.rentanex.drivedroid.components.upgrade;

import com.rentanex.common.events.Event;

public final class UpgradeEvent implements Event {

}
