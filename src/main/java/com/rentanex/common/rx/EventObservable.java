/*
 * Empty marker interface that declares no methods.
 */
package com.rentanex.common.rx;

public interface EventObservable {
}
