/*
 * Stand-in for Firebase Analytics (Google's servers are not reachable here): it keeps the events
 * logged, in order.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<String> events = new ArrayList<>();

    public static final class Param {
        public static final String ACHIEVEMENT_ID = "achievement_id";
    }

    public static final class Event {
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder event = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) {
                event.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        events.add(event.toString());
    }

    /** The events logged so far, each as its name and parameters. */
    public List<String> getLoggedEvents() {
        return events;
    }
}
