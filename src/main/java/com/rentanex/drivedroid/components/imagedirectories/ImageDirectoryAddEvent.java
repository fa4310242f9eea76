/*
 * Event implementation with no fields; its type alone carries the information.
 */
package com.rentanex.drivedroid.components.imagedirectories;

import com.rentanex.common.events.Event;

public final class ImageDirectoryAddEvent implements Event {
}
