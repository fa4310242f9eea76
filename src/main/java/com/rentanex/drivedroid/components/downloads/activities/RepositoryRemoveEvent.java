/*
 * Immutable event holding one repository id for removal; equality is by identity, as equals is not
 * overridden.
 */
package com.rentanex.drivedroid.components.downloads.activities;

import com.rentanex.common.events.Event;

public final class RepositoryRemoveEvent implements Event {
    private final long repositoryId;

    public RepositoryRemoveEvent(long repositoryId) {
        this.repositoryId = repositoryId;
    }

    public final long getRepositoryId() {
        return this.repositoryId;
    }
}
