/*
 * Stand-in for Google Analytics' Tracker: send adds the screen name and app version set on the
 * tracker to the hit, then keeps and logs it; sentHits lists the hits kept, in order.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;
    private String appVersion;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("screenName", screenName);
        hit.put("appVersion", appVersion);
        hits.add(hit);
        Log.i("GoogleAnalytics", trackingId + " " + hit);
    }

    public synchronized List<Map<String, String>> sentHits() {
        return new ArrayList<>(hits);
    }
}
