/*
 * Two view attachment states, usable as the event passed to RxLifecycle.bindUntilEvent.
 */
package com.rentanex.common.rx;

public enum ViewLifecycleEvent {
    ATTACHED_TO_WINDOW,
    DETACHED_FROM_WINDOW;

    ViewLifecycleEvent() {
    }
}
