/*
 * Declares a single destroy call, which Reference requires of its payload type and also
 * implements.
 */
package com.rentanex.drivedroid.common;

public interface Destroyable {
    void destroy();
}
