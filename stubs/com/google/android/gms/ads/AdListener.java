// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener), as this project calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Left empty by AndroidLauncher; the stand-in never raises it (nothing is clicked). */
    public void onAdClicked() {
    }

    /** Raised by AdView once a requested banner has loaded. */
    public void onAdLoaded() {
    }

    /** Left empty by AndroidLauncher; the stand-in never raises it (nothing is shown). */
    public void onAdOpened() {
    }
}
