/*
 * Thrown when a document tree Uri lacks a persisted read or write grant.
 */
package com.rentanex.drivedroid.filesystem

import android.net.Uri

class NoDocumentTreePermissionException(private val uri: Uri, message: String) : Exception(message)
