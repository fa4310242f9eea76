/*
 * An unchecked exception with a fixed message and no cause.
 */
package com.rentanex.drivedroid.system.root;

public class RootNotAvailableException extends RuntimeException {

    public RootNotAvailableException() {
        super("无法获取 root 权限");
    }
}
