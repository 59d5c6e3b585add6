// Stand-in for libGDX's AndroidNet (com.badlogic.gdx.backends.android.AndroidNet), as this project uses it.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.badlogic.gdx.Net;

public class AndroidNet implements Net {
    private final Activity activity;

    public AndroidNet(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openURI(String uri) {
        // Starts the view Intent directly on the calling thread, whereas libGDX's AndroidNet posts
        // it to the UI thread.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
