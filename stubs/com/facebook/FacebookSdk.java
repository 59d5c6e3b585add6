// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.FacebookSdk), as this project calls it.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static Context applicationContext;

    /** Keeps the application context. */
    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }
}
