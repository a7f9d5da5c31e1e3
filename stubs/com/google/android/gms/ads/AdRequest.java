/*
 * Stand-in for Google Mobile Ads' AdRequest: with no ad network here, nothing is sent with it.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
