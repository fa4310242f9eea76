/*
 * ImageSource for no image: every instance equals every other instance and all share one hash
 * code.
 */
package com.rentanex.common.imagesource;

public final class EmptyImageSource implements ImageSource {
    @Override
    public boolean equals(Object obj) {
        return obj instanceof EmptyImageSource;
    }

    @Override
    public int hashCode() {
        return EmptyImageSource.class.hashCode();
    }
}
