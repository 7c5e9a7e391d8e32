// Stand-in for Fabric (io.fabric.sdk.android:fabric; a crash-reporting service, not served):
// with() keeps the kits it is given; no reports are collected or sent.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric instance;

    public final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Arrays.asList(kits);
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        instance = new Fabric(kits);
        return instance;
    }
}
