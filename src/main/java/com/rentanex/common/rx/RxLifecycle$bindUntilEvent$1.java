package com.rentanex.common.rx;

import rx.Observable;
import rx.functions.Func1;

final class RxLifecycle$bindUntilEvent$1<T, R> implements Observable.Transformer<T, T> {
    final Observable lifecycle;
    final Object event;

    @Override
    public final Observable<T> call(Observable<T> source) {
        return source.takeUntil(lifecycle.filter(new Func1() {
            @Override
            public Object call(Object o) {
                return matches(o);
            }

            // Compares by reference, so only the very instance passed in matches; an equal but
            // distinct object does not.
            public final boolean matches(Object o) {
                return o == event;
            }
        }));
    }

    RxLifecycle$bindUntilEvent$1(Observable lifecycle, Object event) {
        this.lifecycle = lifecycle;
        this.event = event;
    }
}
