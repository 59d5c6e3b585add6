// Stand-in for libGDX's GL20 (com.badlogic.gdx.graphics.GL20), as this project calls it: nothing is drawn, so
// the calls do nothing.
package com.badlogic.gdx.graphics;

public class GL20 {
    public void glClearColor(float red, float green, float blue, float alpha) {
    }

    public void glClear(int mask) {
    }
}
