/*
 * Event carrying no data, so its type alone is the whole message.
 */
package com.rentanex.drivedroid.components.images;

import com.rentanex.common.events.Event;

public final class RetryEvent implements Event {

}
