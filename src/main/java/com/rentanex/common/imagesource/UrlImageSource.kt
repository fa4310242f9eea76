/*
 * Holds an image URL string as an ImageSource; equal strings compare equal.
 */
package com.rentanex.common.imagesource

data class UrlImageSource(val url: String) : ImageSource
