// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common.GoogleApiAvailability), as this project calls it.
// Play services are always available here.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    /** getInstance. */
    public static GoogleApiAvailability n() {
        return INSTANCE;
    }

    /** isGooglePlayServicesAvailable: always SUCCESS. */
    public int g(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** isUserResolvableError: no error is resolvable here. */
    public boolean j(int errorCode) {
        return false;
    }

    /** getErrorDialog(activity, errorCode, requestCode): a plain dialog naming the code. */
    public Dialog k(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .create();
    }
}
