package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (its AAR brings the real GoogleApiClient, and its reporting server
 * can't be reached): hands out Trackers that log their hits.
 */
public class GoogleAnalytics {
    static GoogleAnalytics instance;

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
