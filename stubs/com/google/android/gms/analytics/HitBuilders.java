// Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics.HitBuilders), as this project calls it:
// only its ScreenViewBuilder.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** Stand-in for HitBuilders.ScreenViewBuilder. */
    public static class ScreenViewBuilder {

        /** A screen-view hit. */
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
