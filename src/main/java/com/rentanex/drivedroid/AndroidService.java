/*
 * Starts and stops Android init services by running /system/bin/start or /system/bin/stop with the
 * service name through a root shell reference. The reference is destroyed in finally, so it is
 * released even when execute throws. An instance binds one name for reuse, and ADBD targets adbd.
 */
package com.rentanex.drivedroid;

public class AndroidService {
    public static final AndroidService ADBD = new AndroidService("adbd");

    public static RootShell.Result startService(String serviceName) {
        Reference<RootShell> root = RootShell.instance.getReference();

        try {
            return root.get().execute("/system/bin/start "+serviceName);
        } finally {
            root.destroy();
        }
    }

    public static RootShell.Result stopService(String serviceName) {
        Reference<RootShell> root = RootShell.instance.getReference();

        try {
            return root.get().execute("/system/bin/stop "+serviceName);
        } finally {
            root.destroy();
        }
    }

    private String serviceName;

    public AndroidService(String serviceName) {
        this.serviceName = serviceName;
    }

    public RootShell.Result start() {
        return startService(serviceName);
    }

    public RootShell.Result stop() {
        return stopService(serviceName);
    }
}
