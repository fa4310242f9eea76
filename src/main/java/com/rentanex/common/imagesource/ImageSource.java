/*
 * Empty marker interface for image descriptions, implemented by EmptyImageSource and
 * ResourceImageSource.
 */
package com.rentanex.common.imagesource;

public interface ImageSource { }
