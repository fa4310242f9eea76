/*
 * Stateless singleton that offers an rx Transformer to end a stream when a lifecycle observable
 * emits a chosen event. bindUntilEvent rejects a null lifecycle or event and returns an
 * UntilEventTransformer. Applied to a source, that transformer mirrors it through takeUntil, which
 * completes the stream on the first matching lifecycle item.
 */
package com.rentanex.common.rx;

import rx.Observable;
import rx.functions.Func1;

public final class RxLifecycle {
    public static final RxLifecycle INSTANCE = new RxLifecycle();

    private RxLifecycle() {
    }

    /**
     * Completes the source observable once the lifecycle emits the given event.
     */
    public final <T, R> Observable.Transformer<T, T> bindUntilEvent(Observable<R> lifecycle, R event) {
        if (lifecycle == null) {
            throw new IllegalArgumentException("Lifecycle must be given");
        }
        if (event == null) {
            throw new IllegalArgumentException("Event must be given");
        }
        return new UntilEventTransformer<T, R>(lifecycle, event);
    }

    private static final class UntilEventTransformer<T, R> implements Observable.Transformer<T, T> {
        final Observable lifecycle;
        final Object event;

        @Override
        public final Observable<T> call(Observable<T> source) {
            return source.takeUntil(lifecycle.filter(new Func1() {
                @Override
                public Object call(Object o) {
                    return matches(o);
                }

                public final boolean matches(Object o) {
                    // Matching uses reference identity, not equals; enum constants such as
                    // ViewLifecycleEvent values match this way because each constant is a single
                    // instance.
                    return o == event;
                }
            }));
        }

        UntilEventTransformer(Observable lifecycle, Object event) {
            this.lifecycle = lifecycle;
            this.event = event;
        }
    }
}
