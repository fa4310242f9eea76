/*
 * Exception whose message names the file and the Uri it was to be created inside.
 */
package com.rentanex.drivedroid.filesystem

import android.net.Uri

class FileSystemEntryNotCreatedException(uri: Uri, name: String)
            : Exception("Failed to create file named '$name' inside '$uri'")
