/*
 * Event with no fields; its type alone carries the repository-add signal.
 */
package com.rentanex.drivedroid.components.downloads.activities;

import com.rentanex.common.events.Event;

public final class RepositoryAddEvent implements Event {
}
