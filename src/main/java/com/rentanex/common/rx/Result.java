/*
 * Empty marker interface for operation outcomes, implemented by Success.
 */
package com.rentanex.common.rx;

public interface Result { }
