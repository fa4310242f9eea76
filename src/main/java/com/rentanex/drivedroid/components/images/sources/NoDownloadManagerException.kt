/*
 * Signals that no download manager was found, keeping the underlying cause.
 */
package com.rentanex.drivedroid.components.images.sources

class NoDownloadManagerException(cause: Throwable) : Exception("No download manager found", cause)
