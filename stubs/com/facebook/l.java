// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.FacebookSdk), as this project calls it.
package com.facebook;

import android.content.Context;

public class l {

    private static Context applicationContext;

    /** sdkInitialize: keeps the application context. */
    public static void x(Context context) {
        applicationContext = context;
    }
}
