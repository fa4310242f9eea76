/*
 * Failure for an unexpected HTTP response; for example, 404 "Not Found" reads "Failed to retrieve
 * repository: invalid HTTP status received: 404 Not Found".
 */
package com.rentanex.drivedroid.components.downloads.sources

class RepositoryHttpStatusException(code: Int, statusMessage: String) :
        RepositoryRetrievalException("invalid HTTP status received: $code $statusMessage")
