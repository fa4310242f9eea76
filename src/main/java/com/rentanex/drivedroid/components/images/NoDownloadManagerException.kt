/*
 * Wraps the cause when no download manager is found.
 */
package com.rentanex.drivedroid.components.images

class NoDownloadManagerException(cause: Throwable) : Exception("No download manager found", cause) {
}
