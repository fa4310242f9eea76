/*
 * Lets a View declare child views as delegated properties. bindView makes a Lazy delegate that
 * calls findViewById on first read and throws IllegalStateException naming the ID and property if
 * nothing matches.
 */
package com.rentanex.common

import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun viewNotFound(id: Int, property: KProperty<*>): Nothing =
        throwViewNotFound(id, property)

fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> =
        required(id, viewFinder(this))

private fun viewFinder(view: View): View.(Int) -> View? = { findViewById(it) }

private fun throwViewNotFound(id: Int, property: KProperty<*>): Nothing =
        throw IllegalStateException("View ID $id for '${property.name}' not found.")

/**
 * The found view is cached by Lazy, so later reads skip the lookup.
 */
private fun <T, V : View> required(id: Int, finder: T.(Int) -> View?) =
        Lazy { t: T, desc -> t.finder(id) as V? ?: viewNotFound(id, desc) }
