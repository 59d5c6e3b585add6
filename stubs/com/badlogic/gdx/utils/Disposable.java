// Stand-in for libGDX's Disposable (com.badlogic.gdx.utils.Disposable), as this project calls it.
package com.badlogic.gdx.utils;

public interface Disposable {
    void dispose();
}
