// Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder (com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder), as this project calls it.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class d_2 {

    /** build: a screen-view hit. */
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
