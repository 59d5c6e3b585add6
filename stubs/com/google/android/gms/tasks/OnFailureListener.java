// Stand-in for Google Play services' OnFailureListener (com.google.android.gms.tasks.OnFailureListener), as this project calls it.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
