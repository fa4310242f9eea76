/*
 * Lets code in this package hand a Kotlin lambda to RxJava operators; the wrapper holds no state
 * beyond that function.
 */
package com.rentanex.drivedroid.components.imagedirectories;

import kotlin.jvm.functions.Function1;

import rx.functions.Func1;

// Adapts a Kotlin function to an RxJava Func1.
final class ImageDirectoryPathHelperFunc1<T, R> implements Func1<T, R> {

    private final Function1<T, R> function;

    ImageDirectoryPathHelperFunc1(Function1<T, R> function) {
        this.function = function;
    }

    @Override
    public final R call(T p1) {
        // Forwards the argument unchanged and lets any exception propagate.
        return function.invoke(p1);
    }

}
