/*
 * Contract for objects that are torn down by calling destroy().
 */
package com.rentanex.drivedroid;

public interface Destroyable
{
    void destroy();
}
