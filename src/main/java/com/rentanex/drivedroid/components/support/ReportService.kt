package com.rentanex.drivedroid.components.support

import com.google.gson.Gson
import com.rentanex.common.rx.RxHttp
import com.rentanex.drivedroid.components.support.data.Report
import com.rentanex.drivedroid.components.support.data.ReportResult
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import rx.Single

/**
 * Uploads a report as JSON and reads back the key under which the server stored it, e.g.
 * {"key": "abc123"}.
 */
class ReportService(private val rxHttp: RxHttp, private val gson: Gson) {

    fun submit(report: Report): Single<ReportResult> {
        return Single.defer {
            val request = Request.Builder()
                    .url(reportUrl)
                    .post(RequestBody.create(jsonMediaType, gson.toJson(report)))
                    .build()

            rxHttp.enqueueAndParse(request, ReportResult::class.java)
        }
    }

    companion object {
        private val jsonMediaType = MediaType.parse("application/json; charset=utf-8")

        /**
         * Where reports are posted: the report server stand-in's default address (stubs/reportserver);
         * tests set it to the one they start.
         */
        @JvmStatic
        var reportUrl = "http://127.0.0.1:8642/reports"
    }
}
