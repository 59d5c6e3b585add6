// Stand-in for libGDX's ApplicationListener (com.badlogic.gdx.ApplicationListener), as this project calls it:
// the Android backend calls these.
package com.badlogic.gdx;

public interface ApplicationListener {
    void create();

    void resize(int width, int height);

    void render();

    void pause();

    void resume();

    void dispose();
}
