// Stand-in for libGDX's Pixmap (com.badlogic.gdx.graphics.Pixmap), as this project calls it:
// no pixels, only its size and the colour it was filled with.
package com.badlogic.gdx.graphics;

public class Pixmap {
    public enum Format {
        RGBA8888
    }

    private final int width, height;
    private final Color color = new Color(0f, 0f, 0f, 0f);
    private Color fill = new Color(0f, 0f, 0f, 0f);

    public Pixmap(int width, int height, Format format) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    public void fill() {
        fill = new Color().set(color);
    }

    /** What a texture made of this pixmap is called in the batch's record. */
    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "pixmap %dx%d (%.2f,%.2f,%.2f,%.2f)",
                width, height, fill.r, fill.g, fill.b, fill.a);
    }
}
