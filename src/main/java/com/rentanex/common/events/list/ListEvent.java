/*
 * Generic marker extending Event; it declares no members, so T appears in no method.
 */
package com.rentanex.common.events.list;

import com.rentanex.common.events.Event;

public interface ListEvent<T> extends Event { }
