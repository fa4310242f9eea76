package com.rentanex.drivedroid.system.io

import java.io.IOException

/**
 * A write failed because the file would pass the largest size the file system allows (EFBIG).
 */
class FileTooBigException(cause: IOException) : IOException("File is too big for the file system", cause)
