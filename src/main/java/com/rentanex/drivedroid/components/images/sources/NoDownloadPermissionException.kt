/*
 * Signals missing permission to download into an image directory, keeping the cause.
 */
package com.rentanex.drivedroid.components.images.sources

class NoDownloadPermissionException(cause: Throwable) : Exception("No permission to download to image directory", cause)
