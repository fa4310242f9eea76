/*
 * Declares instance, reference and dereference operations over a Destroyable type.
 */
package com.rentanex.drivedroid.core;

public interface Instance<T extends Destroyable> {
    T instance();
    
    Reference<T> reference();

    void dereference();
}
