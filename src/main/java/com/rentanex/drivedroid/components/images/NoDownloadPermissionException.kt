/*
 * Wraps the cause when downloading to the image directory is denied.
 */
package com.rentanex.drivedroid.components.images

class NoDownloadPermissionException(cause: Throwable) : Exception("No permission to download to image directory", cause)
