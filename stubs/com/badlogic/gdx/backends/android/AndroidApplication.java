// Stand-in for libGDX's AndroidApplication (com.badlogic.gdx.backends.android.AndroidApplication), as this
// project calls it: the Activity that hosts the game's view and runs the game with the Activity's lifecycle.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Gdx;

public class AndroidApplication extends Activity implements Application {
    /** Runs posted work on the main thread. */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private AndroidGraphics graphics;

    /**
     * initializeForView: makes the game's view and sets Gdx.*; the view creates the game once it has a size and
     * renders it once a frame while the Activity is resumed.
     */
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        // config is ignored here; libGDX reads its settings.
        AndroidInput input = new AndroidInput();
        graphics = new AndroidGraphics(this, listener, handler);
        graphics.setOnTouchListener(input);
        graphics.setOnKeyListener(input);
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.files = new AndroidFiles(getAssets());
        Gdx.net = new AndroidNet(this);
        Gdx.gl = new GL20();
        return graphics;
    }

    @Override
    public AndroidPreferences getPreferences(String name) {
        return new AndroidPreferences(getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public void exit() {
        // Finishes at once; libGDX posts finish to its handler.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (graphics != null) {
            graphics.resume();
        }
    }

    @Override
    protected void onPause() {
        if (graphics != null) {
            graphics.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (graphics != null) {
            graphics.destroy();
        }
        super.onDestroy();
    }
}
