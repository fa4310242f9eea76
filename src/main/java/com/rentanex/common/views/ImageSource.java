/*
 * A marker type with no members, implemented by EmptyImageSource and ResourceImageSource.
 */
package com.rentanex.common.views;

public interface ImageSource {

}
