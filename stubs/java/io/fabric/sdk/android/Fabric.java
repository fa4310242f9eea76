// Stand-in for the Fabric SDK's entry point (io.fabric.sdk.android), part of a crash-report service
// that no package registry serves. Only what this app calls is here; it starts no service.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }
}
