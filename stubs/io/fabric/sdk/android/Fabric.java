/*
 * Stand-in for Fabric, which starts crash reporting (not served): it records the kits started.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Fabric {
    private static final List<Kit> kits = new ArrayList<>();

    public static void with(Context context, Kit... started) {
        kits.addAll(Arrays.asList(started));
    }

    public static boolean isInitialized() {
        return !kits.isEmpty();
    }
}
