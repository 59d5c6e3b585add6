// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads.MobileAds), as this project calls it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static boolean initialized;

    /** Reports completion to the listener, posted to the main looper. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
