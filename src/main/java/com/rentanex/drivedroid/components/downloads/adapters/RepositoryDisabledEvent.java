/*
 * Immutable event holding the id of a disabled repository; equals is inherited, so two events with
 * one id are not equal.
 */
package com.rentanex.drivedroid.components.downloads.adapters;

import com.rentanex.common.events.Event;

public final class RepositoryDisabledEvent implements Event {
    private final long repositoryId;

    public RepositoryDisabledEvent(long repositoryId) {
        this.repositoryId = repositoryId;
    }

    public final long getRepositoryId() {
        return this.repositoryId;
    }
}
