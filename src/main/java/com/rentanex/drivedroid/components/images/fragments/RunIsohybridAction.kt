/*
 * Takes the Result of an isohybrid run on one image and passes it to showIsohybridResult, together
 * with the stored Context and Image. It returns that function's Observable of Boolean unchanged,
 * so what is shown and what is emitted both depend on that function.
 */
package com.rentanex.drivedroid.components.images.fragments

import android.content.Context

import com.rentanex.common.rx.Result
import com.rentanex.drivedroid.components.images.data.Image
import com.rentanex.drivedroid.components.isohybrid.showIsohybridResult

import rx.Observable
import rx.functions.Func1

internal class RunIsohybridAction(private val context: Context, private val image: Image) : Func1<Result, Observable<Boolean>> {
    override fun call(result: Result): Observable<Boolean> = showIsohybridResult(context, image, result)
}
