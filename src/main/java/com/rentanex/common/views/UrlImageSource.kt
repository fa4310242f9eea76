/*
 * An ImageSource given by a URL string; two instances are equal when their URLs match.
 */
package com.rentanex.common.views

data class UrlImageSource(val url: String) : ImageSource
