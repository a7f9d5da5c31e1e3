/*
 * Stand-in for Google Play services' client (Play services are not on this machine). It keeps
 * whether it is connected and the actions started and not yet ended.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final List<Object> startedActions = new ArrayList<>();
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
        startedActions.clear();
    }

    public boolean isConnected() {
        return connected;
    }

    /** The actions started and not yet ended. */
    public List<Object> getStartedActions() {
        return startedActions;
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
