package com.rentanex.drivedroid.components.imagedirectories

/**
 * Raised when a new image directory could not be inserted, as when its user path is already stored.
 */
class ImageDirectoryAlreadyExistsException(userPath: String) :
        Exception("Image directory '$userPath' already exists")
