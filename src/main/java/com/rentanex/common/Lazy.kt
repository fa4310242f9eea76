/*
 * Read-only delegate that computes its value from the owner and property on the first getValue,
 * then returns the cached value; EMPTY marks "not computed", so a null result is cached too.
 */
package com.rentanex.common

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class Lazy<T, V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    // Marks a value that has not been computed yet
    private object EMPTY

    private var value: Any? = EMPTY

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}
