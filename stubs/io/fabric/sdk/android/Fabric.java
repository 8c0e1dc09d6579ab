/*
 * Stand-in for Fabric (crash reporting is a hosted service, not rebuilt): with() accepts the kits
 * and starts nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
