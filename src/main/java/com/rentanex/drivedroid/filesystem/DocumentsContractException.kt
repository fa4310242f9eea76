/*
 * Exception whose message holds the logcat lines gathered after a document creation failed.
 */
package com.rentanex.drivedroid.filesystem

class DocumentsContractException(message: String) : Exception(message)
