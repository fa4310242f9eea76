/*
 * Unchecked error signalling that the root shell is unusable.
 */
package com.rentanex.drivedroid;

public class RootNotAvailableException extends RuntimeException {

    public RootNotAvailableException() {
        super("无法获取 root 权限");
    }
}
