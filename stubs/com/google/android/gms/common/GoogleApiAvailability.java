// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common.GoogleApiAvailability), as this project calls it.
// Play services are always available here.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Always SUCCESS. */
    public int isGooglePlayServicesAvailable(Context context) {
        // This is always SUCCESS, whatever the device; the real method reports missing, outdated
        // or disabled Play services.
        return ConnectionResult.SUCCESS;
    }

    /** No error is resolvable here. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** A plain dialog naming the code. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .create();
    }
}
