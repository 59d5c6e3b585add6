// Stand-in for libGDX's Application (com.badlogic.gdx.Application), as this project calls it.
package com.badlogic.gdx;

public interface Application {
    Preferences getPreferences(String name);

    /** Ends the application. */
    void exit();
}
