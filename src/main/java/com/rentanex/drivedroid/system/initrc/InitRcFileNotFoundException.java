/*
 * Unchecked exception type that carries no message or cause of its own.
 */
package com.rentanex.drivedroid.system.initrc;

public final class InitRcFileNotFoundException extends RuntimeException {

    public InitRcFileNotFoundException() {
    }
}
