/*
 * Declares an empty generic marker interface that has no members to implement.
 */
package com.rentanex.drivedroid.common;

public interface Instance<T> {

}
