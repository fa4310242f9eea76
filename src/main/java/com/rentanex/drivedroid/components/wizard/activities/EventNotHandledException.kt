package com.rentanex.drivedroid.components.wizard.activities

import com.rentanex.common.events.Event

/**
 * thrown when an event was not handled
 */
internal class EventNotHandledException(event: Event) : Exception("Event of type ${event.javaClass} was not handled")
