// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker), as this project calls it.
// Each hit sent is kept as the screen name set before it, in one static list (sent()).
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final List<String> SENT = Collections.synchronizedList(new ArrayList<>());

    private final String propertyId;
    private String screenName;

    Tracker(String propertyId) {
        this.propertyId = propertyId;
    }

    /** The screen names of every hit sent so far, oldest first. */
    public static List<String> sent() {
        return SENT;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Records the hit under the current screen name. */
    public void send(Map<String, String> hit) {
        // Ignores the hit's fields and sends nothing; Google Analytics dispatches the hit.
        SENT.add(screenName);
    }
}
