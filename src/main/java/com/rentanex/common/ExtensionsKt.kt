/*
 * Small list and Rx helpers. The list functions leave the receiver untouched: each copies it to a
 * mutable list, makes one edit and returns a new list, which the ImmutableList variants copy into
 * a Guava ImmutableList.
 */
package com.rentanex.common

import com.google.common.collect.ImmutableList
import rx.Observable
import rx.functions.Func0
import rx.functions.FuncN

/**
 * Replaces only a leading prefix, e.g. "foo/bar".replacePrefix("foo", "baz") gives "baz/bar";
 * without the prefix the string is returned unchanged.
 */
fun String.replacePrefix(prefix: String, replacement: String): String {
    if (!this.startsWith(prefix)) {
        return this
    }

    return this.replaceRange(0, prefix.length, replacement)
}

fun <T: Any?> Iterable<T>.copyToList(): List<T> {
    return toList()
}

fun <T: Any?> List<T>.plusElementAt(element: T, index: Int): List<T> {
    val list = this.toMutableList()
    list.add(index, element)
    return list.toList()
}

fun <T: Any?> List<T>.minusElement(element: T): List<T> {
    val list = this.toMutableList()
    // Removes only the first equal element; if none matches, the result equals the original.
    list.remove(element)
    return list.toList()
}

fun <T: Any?> List<T>.minusIndex(index: Int): List<T> {
    val list = this.toMutableList()
    list.removeAt(index)
    return list.toList()
}

fun <T> ImmutableList<T>.insertedAt(element: T, index: Int): ImmutableList<T> =
        ImmutableList.copyOf(plusElementAt(element, index))

fun <T> ImmutableList<T>.removedAt(index: Int): ImmutableList<T> =
        ImmutableList.copyOf(minusIndex(index))

/**
 * With no sources, emits combineFn of an empty list once per subscription, deferred so combineFn
 * runs at subscribe time.
 */
fun <T: Any?, R: Any?> combineLatest(observables: List<Observable<T>>, combineFn: (List<T>) -> R): Observable<R> =
        if (observables.isEmpty()) Observable.defer(Func0 { Observable.just(combineFn(listOf())) })
        else Observable.combineLatest(observables, FuncN { combineFn((it as Array<T>).toList()) })
