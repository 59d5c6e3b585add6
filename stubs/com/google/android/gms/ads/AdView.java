// Stand-in for Google Mobile Ads' banner AdView (com.google.android.gms.ads.AdView), as this project calls it.
// A plain View that draws no ad; loading a request reports loaded to the listener, posted to the
// main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads at once and reports onAdLoaded to the listener set by the time the looper runs. */
    public void loadAd(AdRequest request) {
        // Never fails, unlike Google Mobile Ads, where a load can end in onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Drops the listener. */
    public void destroy() {
        listener = null;
    }
}
