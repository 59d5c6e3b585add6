// Stand-in for Google Play services' OnSuccessListener (com.google.android.gms.tasks.OnSuccessListener), as this project calls it.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
