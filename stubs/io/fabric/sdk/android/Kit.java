// Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric; a crash-reporting service, not
// served): the type of the kits Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
