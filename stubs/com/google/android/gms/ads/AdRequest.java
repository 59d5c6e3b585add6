// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads.AdRequest), as this project calls it.
package com.google.android.gms.ads;

public class AdRequest {

    /** Stand-in for AdRequest.Builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
