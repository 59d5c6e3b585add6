// Stand-in for libGDX's Graphics (com.badlogic.gdx.Graphics), as this project calls it.
package com.badlogic.gdx;

public interface Graphics {
    /** Seconds since the last frame. */
    float getDeltaTime();

    /** Size of the view in screen pixels. */
    int getWidth();

    int getHeight();
}
