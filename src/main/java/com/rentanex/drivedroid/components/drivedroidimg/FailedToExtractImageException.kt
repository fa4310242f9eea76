/*
 * Wraps the cause of a failed boot image extraction as an unchecked exception.
 */
package com.rentanex.drivedroid.components.drivedroidimg

class FailedToExtractImageException(e: Throwable) : RuntimeException(e)
