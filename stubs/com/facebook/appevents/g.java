// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents.AppEventsLogger), as this project calls it.
package com.facebook.appevents;

import android.app.Application;

public class g {

    private static Application activated;

    /** activateApp: keeps the application it was given. */
    public static void a(Application application) {
        activated = application;
    }
}
