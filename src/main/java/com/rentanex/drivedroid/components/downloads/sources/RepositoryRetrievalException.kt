/*
 * Base for repository fetch failures; it prefixes every message with "Failed to retrieve
 * repository: ".
 */
package com.rentanex.drivedroid.components.downloads.sources

abstract class RepositoryRetrievalException(message: String, cause: Throwable? = null)
    : Exception("Failed to retrieve repository: $message", cause)
