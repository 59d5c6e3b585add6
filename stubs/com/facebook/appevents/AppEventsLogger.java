// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents.AppEventsLogger), as this project calls it.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    private static Application activated;

    /** Keeps the application it was given. */
    public static void activateApp(Application application) {
        // Logs no app-activation event, unlike the Facebook SDK.
        activated = application;
    }
}
