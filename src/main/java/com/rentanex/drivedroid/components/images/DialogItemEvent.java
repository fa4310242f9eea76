/*
 * Event carrying the position and the text of a chosen dialog item; only the position has a
 * getter.
 */
package com.rentanex.drivedroid.components.images;

import com.rentanex.common.events.Event;

public final class DialogItemEvent implements Event {
    private final int index;
    private final CharSequence text;

    public DialogItemEvent(int index, CharSequence text) {
        this.index = index;
        this.text = text;
    }

    public final int getIndex() {
        return this.index;
    }
}
