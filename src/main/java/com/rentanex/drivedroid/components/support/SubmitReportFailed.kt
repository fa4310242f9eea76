package com.rentanex.drivedroid.components.support

/**
 * Wraps whatever made generating or submitting a report fail; its stack trace goes into the
 * failure e-mail.
 */
class SubmitReportFailed(cause: Throwable) : Exception("Failed to submit report", cause)
