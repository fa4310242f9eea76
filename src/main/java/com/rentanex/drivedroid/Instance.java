/*
 * Gives access to a shared Destroyable value, directly or through Reference handles.
 */
package com.rentanex.drivedroid;

import com.rentanex.drivedroid.common.Destroyable;

public interface Instance
<
    T extends Destroyable
>
{
    void release();

    T get();

    Reference<T> getReference();
}
