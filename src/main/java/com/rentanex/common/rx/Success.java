/*
 * Concrete, non-final Result implementation that carries no data.
 */
package com.rentanex.common.rx;

public class Success implements Result { }
