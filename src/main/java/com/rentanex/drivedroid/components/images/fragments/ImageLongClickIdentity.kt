/*
 * Returns the nullable Boolean it is given, so null in gives null out.
 */
package com.rentanex.drivedroid.components.images.fragments

import rx.functions.Func1

internal object ImageLongClickIdentity : Func1<Boolean?, Boolean?> {
    override fun call(it: Boolean?): Boolean? = it
}
