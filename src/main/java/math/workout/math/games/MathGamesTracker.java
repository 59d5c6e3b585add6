/*
 * Application class that installs MultiDex when its base context is attached and builds one
 * analytics Tracker on first request.
 */
package math.workout.math.games;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MathGamesTracker extends Application{

    private Tracker tracker;

    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    /**
     * Synchronized, so concurrent first calls still create a single tracker, which every later
     * call reuses.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {           
            tracker = GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
        }
        return tracker;

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }     
}
