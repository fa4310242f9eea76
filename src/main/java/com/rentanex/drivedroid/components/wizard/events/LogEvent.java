/*
 * Event carrying a text message that is read back through getMessage.
 */
package com.rentanex.drivedroid.components.wizard.events;

import com.rentanex.common.events.Event;

public final class LogEvent implements Event {
  private String message;

  public final String getMessage() {
    return message;
  }
}
