// Stand-in for libGDX's Preferences (com.badlogic.gdx.Preferences), as this project calls it.
package com.badlogic.gdx;

public interface Preferences {
    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defValue);

    int getInteger(String key, int defValue);

    void putBoolean(String key, boolean value);

    void putInteger(String key, int value);

    void flush();
}
