package com.rentanex.drivedroid.components.create

/**
 * Exception thrown when an error occured during allocation of an image.
 */
class AllocationException(cause: Throwable) : Exception("Failed to allocate file", cause)
