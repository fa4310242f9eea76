/*
 * An ImageSource that stands for no image and holds no state.
 */
package com.rentanex.common.views;

public final class EmptyImageSource implements ImageSource {
    @Override
    public boolean equals(Object o) {
        // All EmptyImageSource instances are equal, so callers can compare against any one of
        // them.
        return o instanceof EmptyImageSource;
    }

    @Override
    public int hashCode() {
        // Uses the class hash so every equal instance gets the same hash code.
        return EmptyImageSource.class.hashCode();
    }
}
