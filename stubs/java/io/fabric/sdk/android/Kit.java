// Stand-in for the Fabric SDK's Kit (io.fabric.sdk.android), part of a crash-report service that no
// package registry serves. Only what this app calls is here; it reports nothing anywhere.
package io.fabric.sdk.android;

public abstract class Kit {
}
