/*
 * Empty marker interface implemented by the event classes; EventPublisher accepts any value of
 * this type.
 */
package com.rentanex.common.events;

public interface Event { }
