/*
 * Event announcing that a USB system was selected, identified only by its string id.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import com.rentanex.common.events.Event

class UsbSystemSelectedEvent(val usbSystemId: String): Event
