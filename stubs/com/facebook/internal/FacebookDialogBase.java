// Stand-in for the Facebook SDK's FacebookDialogBase (com.facebook.internal.FacebookDialogBase), as this project calls it:
// the one registerCallback shared by the two Facebook dialogs AndroidLauncher makes
// (com.facebook.share.widget.ShareDialog and com.facebook.share.widget.a_2).
package com.facebook.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class FacebookDialogBase {

    protected final Activity activity;
    protected CallbackManager callbackManager;
    protected FacebookCallback<Object> callback;

    protected FacebookDialogBase(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Object> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    /** Reports result as a success to the registered callback, posted to the main looper. */
    protected void reportSuccess(Object result) {
        FacebookCallback<Object> registered = callback;
        if (registered != null) {
            // Calls the callback directly; in the Facebook SDK results reach it through the
            // CallbackManager from onActivityResult.
            new Handler(Looper.getMainLooper()).post(() -> registered.onSuccess(result));
        }
    }
}
