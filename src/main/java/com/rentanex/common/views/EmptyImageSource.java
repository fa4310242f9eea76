package com.rentanex.common.views;

public final class EmptyImageSource implements ImageSource {
    /**
     * Every EmptyImageSource equals every other, so any instance can stand in for another.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof EmptyImageSource;
    }
}
