/*
 * Takes a nullable Unit, ignores it and returns Unit for every input, including null.
 */
package com.rentanex.drivedroid.components.images.fragments

import kotlin.Unit

import rx.functions.Func1

internal object NonExistingLongClickUnit : Func1<Unit?, Unit> {
    override fun call(it: Unit?) {}
}
