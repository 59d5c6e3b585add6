// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads.LoadAdError), as this project calls it.
// The stand-in ads always load, so none is ever raised.
package com.google.android.gms.ads;

public class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
