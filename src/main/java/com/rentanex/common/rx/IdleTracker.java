/*
 * Counts open IdleTrackerSubscription handles and tells listeners when the tracker moves between
 * busy and idle. Listeners get false when the first handle opens and true when the last one
 * closes. Both methods are synchronized on the tracker, so listeners run while its lock is held.
 */
package com.rentanex.common.rx;

import java.io.Closeable;
import java.util.HashSet;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Tracks open subscriptions and notifies listeners when the idle state changes.
 */
@Singleton
public final class IdleTracker {

    @Inject
    public IdleTracker() { }

    private final HashSet<Function1<Boolean,Unit>> listeners = new HashSet();

    private final HashSet<IdleTrackerSubscription> subscriptions = new HashSet();

    public synchronized IdleTrackerSubscription addSubscription() {
        // This is read before the add, so only a move from zero handles to one notifies; for
        // example, opening a second handle while one is open fires nothing.
        final boolean idleStateChanged = this.subscriptions.isEmpty();
        final IdleTrackerSubscription subscription = new IdleTrackerSubscription();

        this.subscriptions.add(subscription);

        if (idleStateChanged) {
            for (Function1<Boolean,Unit> listener: this.listeners) {
                listener.invoke(false);
            }
        }

        return subscription;
    }

    private synchronized void removeSubscription(final IdleTrackerSubscription subscription) {
        this.subscriptions.remove(subscription);

        // Fires on any removal that leaves the set empty, even when the handle being closed was
        // already removed.
        if (this.subscriptions.isEmpty()) {
            for (Function1<Boolean,Unit> listener: this.listeners) {
                listener.invoke(true);
            }
        }
    }

    public final class IdleTrackerSubscription implements Closeable {
        private boolean closed;

        @Override
        public void close() {
            removeSubscription(this);
            closed = true;
        }
    }
}
