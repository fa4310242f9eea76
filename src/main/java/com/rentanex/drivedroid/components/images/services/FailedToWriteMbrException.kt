/*
 * Wraps the given exception as its cause and adds no other data.
 */
package com.rentanex.drivedroid.components.images.services

class FailedToWriteMbrException(e: Exception) : Exception(e)
