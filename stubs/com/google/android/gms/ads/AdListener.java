// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener), as this project calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** An ad event AndroidLauncher leaves empty; the stand-in never raises it (nothing is shown or clicked). */
    public void f() {
    }

    /** onAdLoaded: raised by AdView once a requested banner has loaded. */
    public void p() {
    }

    /** An ad event AndroidLauncher leaves empty; the stand-in never raises it (nothing is shown or clicked). */
    public void q() {
    }
}
