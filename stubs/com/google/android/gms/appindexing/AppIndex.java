/*
 * Stand-in for Google's App Indexing API (Google's servers are not reachable here): an action
 * started through a client is kept by that client until it is ended or the client disconnects;
 * like Google's client, one not yet connected keeps the call for when it connects.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static final class AppIndexApi {
        public void start(GoogleApiClient client, Action action) {
            client.getStartedActions().add(action);
        }

        public void end(GoogleApiClient client, Action action) {
            client.getStartedActions().remove(action);
        }
    }
}
