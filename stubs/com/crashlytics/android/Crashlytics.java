/*
 * Stand-in for Crashlytics crash reporting (not served): the kit that Fabric starts.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
