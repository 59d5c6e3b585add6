// Stand-in for libGDX's AndroidGraphics (com.badlogic.gdx.backends.android.AndroidGraphics), as this project
// uses it: the game's view. Nothing is drawn; frames run on the main looper from the Android clock.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Graphics;

public class AndroidGraphics extends View implements Graphics {
    /**
     * Frames run on the main thread, one 16 ms after the last ends, rather than on libGDX's GL
     * render thread.
     */
    private static final long FRAME_MILLIS = 16;

    private final ApplicationListener listener;
    private final Handler handler;
    private final Runnable frame = this::frame;
    private boolean created;
    private boolean running;
    private long lastFrameTime;
    private float deltaTime;

    public AndroidGraphics(Context context, ApplicationListener listener, Handler handler) {
        super(context);
        this.listener = listener;
        this.handler = handler;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** One frame: the first one with a size creates the game and sizes it, each one renders it. */
    private void frame() {
        long now = SystemClock.uptimeMillis();
        if (!created && getWidth() > 0 && getHeight() > 0) {
            created = true;
            requestFocus();
            lastFrameTime = now;
            listener.create();
            listener.resize(getWidth(), getHeight());
        }
        if (created) {
            deltaTime = (now - lastFrameTime) / 1000f;
            lastFrameTime = now;
            listener.render();
        }
        if (running) {
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (created) {
            listener.resize(w, h);
        }
    }

    void resume() {
        if (created) {
            lastFrameTime = SystemClock.uptimeMillis();
            listener.resume();
        }
        running = true;
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    void pause() {
        running = false;
        handler.removeCallbacks(frame);
        if (created) {
            listener.pause();
        }
    }

    void destroy() {
        running = false;
        handler.removeCallbacks(frame);
        if (created) {
            created = false;
            listener.dispose();
        }
    }

    @Override
    public float getDeltaTime() {
        return deltaTime;
    }
}
