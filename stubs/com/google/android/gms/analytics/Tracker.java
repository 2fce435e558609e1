/*
 * Plain stand-in for Google Analytics' tracker (see GoogleAnalytics). A sent hit is logged
 * (tag "Analytics") with the tracking id and its fields, the app and screen names among them.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final String trackingId;
    private final Map<String, String> fields = new TreeMap<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * These three are empty here. The library's exception reporting installs a handler that
     * reports uncaught exceptions.
     */
    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void setAppName(String appName) {
        fields.put("&an", appName);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new TreeMap<>(fields);
        all.putAll(hit);
        Log.i("Analytics", trackingId + " " + all);
    }
}
