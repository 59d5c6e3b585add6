// Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads.InterstitialAd), as this project calls it.
// AndroidLauncher only declares one and destroys it if set; it never loads or shows one.
package com.facebook.ads;

public class InterstitialAd {

    private boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
