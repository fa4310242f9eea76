/*
 * Takes a nullable Boolean, ignores it and returns Unit for every value, including null.
 */
package com.rentanex.drivedroid.components.images.fragments

import kotlin.Unit

import rx.functions.Func1

internal object ImageLongClickBooleanOne : Func1<Boolean?, Unit> {
    override fun call(it: Boolean?) {}
}
