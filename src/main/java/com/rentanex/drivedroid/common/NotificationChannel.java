/*
 * Supplies a channel id and registers that channel using a Context.
 */
package com.rentanex.drivedroid.common;

import android.content.Context;

public interface NotificationChannel {

    String getChannelId();

    void register(Context context);
}
