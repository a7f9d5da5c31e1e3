/*
 * Stand-in for Google Mobile Ads' AdListener (the ad network is not on this machine): the
 * callback the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }
}
