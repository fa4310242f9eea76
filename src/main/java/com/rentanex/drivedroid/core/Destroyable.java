/*
 * Declares a single no-argument destroy operation for implementers to provide.
 */
package com.rentanex.drivedroid.core;

public interface Destroyable {
    public void destroy();
}
