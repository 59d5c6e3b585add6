// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads.AdSize), as this project calls it.
// Nothing is drawn, so a size is only a token the AdView keeps.
package com.google.android.gms.ads;

public class AdSize {

    /** The banner size AndroidLauncher sets. */
    public static final AdSize SMART_BANNER = new AdSize();
}
