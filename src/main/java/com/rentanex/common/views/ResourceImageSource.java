/*
 * An ImageSource that wraps one int resource id and compares by value. Equality and hashing both
 * depend only on that id, so two instances for the same id are interchangeable in sets and maps.
 */
package com.rentanex.common.views;

public final class ResourceImageSource implements ImageSource {
    private final int resourceId;

    public ResourceImageSource(int resourceId) {
        this.resourceId = resourceId;
    }

    public final int getResourceId() {
        return resourceId;
    }

    @Override
    public boolean equals(Object o) {
        // Two sources are equal exactly when their ids match, e.g. new ResourceImageSource(7)
        // equals another ResourceImageSource(7).
        return this == o || o instanceof ResourceImageSource && this.resourceId == ((ResourceImageSource)o).resourceId;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which keeps equal objects hashing the same.
        return this.resourceId;
    }

    @Override
    public String toString() {
        return "ResourceImageSource(resourceId=" + resourceId + ")";
    }
}
