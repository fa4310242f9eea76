/*
 * Supplies MainActivity as the main activity class through SharedInterface.
 */
package com.rentanex.drivedroid;

import com.rentanex.drivedroid.core.SharedInterface;
import com.rentanex.drivedroid.MainActivity;

public class Shared implements SharedInterface {
    public Class getMainActivityClass()
    {
        return MainActivity.class;
    }
}
