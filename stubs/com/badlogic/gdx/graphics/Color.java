// Stand-in for libGDX's Color (com.badlogic.gdx.graphics.Color), as this project calls it:
// four float channels r, g, b, a in 0..1.
package com.badlogic.gdx.graphics;

public class Color {
    public float r, g, b, a;

    public Color() {
    }

    public Color(float r, float g, float b, float a) {
        set(r, g, b, a);
    }

    public Color set(Color color) {
        return set(color.r, color.g, color.b, color.a);
    }

    /**
     * No clamping here; libGDX clamps each channel to 0..1.
     */
    public Color set(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }
}
