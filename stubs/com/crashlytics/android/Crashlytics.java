// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics; a crash-reporting service,
// not served): the kit the application hands to Fabric.with.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
