package com.rentanex.common.rx;

import rx.Observable;

public final class RxLifecycle {
    public static final RxLifecycle INSTANCE = new RxLifecycle();

    private RxLifecycle() {
    }

    /**
     * Completes the source observable once the lifecycle emits the given event.
     */
    public final <T, R> Observable.Transformer<T, T> bindUntilEvent(Observable<R> lifecycle, R event) {
        // Both arguments are checked when the transformer is built, so a null fails here and not
        // at subscription.
        if (lifecycle == null) {
            throw new IllegalArgumentException("Lifecycle must be given");
        }
        if (event == null) {
            throw new IllegalArgumentException("Event must be given");
        }
        return new RxLifecycle$bindUntilEvent$1<T, R>(lifecycle, event);
    }
}
