// Stand-in for libGDX's SpriteBatch (com.badlogic.gdx.graphics.g2d.SpriteBatch), as this project
// calls it. It draws no pixels: between begin and end it writes down what is drawn (region or
// texture, position, size, alpha; texts and their positions), and at end that list becomes the
// last frame, which lastFrame() gives to the start command's "show".
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Never checks the order of begin, draw and end, unlike libGDX, which throws an
 * IllegalStateException on draw or end without begin, or on begin twice.
 */
public class SpriteBatch implements Disposable {
    private final Matrix4 projection = new Matrix4();
    private List<String> drawing = new ArrayList<>();
    private List<String> lastFrame = new ArrayList<>();

    public void setProjectionMatrix(Matrix4 projection) {
        System.arraycopy(projection.val, 0, this.projection.val, 0, 16);
    }

    public void begin() {
        drawing = new ArrayList<>();
    }

    public void end() {
        lastFrame = drawing;
    }

    /** One line per item the last finished frame drew, in drawing order. */
    public List<String> lastFrame() {
        return new ArrayList<>(lastFrame);
    }

    /** Drawn with the batch's colour, which this code never changes from white: alpha 1. */
    public void draw(TextureRegion region, float x, float y, float width, float height) {
        record(region.toString(), x, y, width, height, 1f);
    }

    public void draw(Texture texture, float x, float y, float width, float height) {
        record("texture " + texture, x, y, width, height, 1f);
    }

    void record(String what, float x, float y, float width, float height, float alpha) {
        drawing.add(String.format(Locale.ROOT, "%s at (%s,%s) %sx%s alpha %.2f", what, num(x), num(y),
                num(width), num(height), alpha));
    }

    void recordText(CharSequence text, float x, float y) {
        drawing.add("text \"" + text + "\" at (" + num(x) + "," + num(y) + ")");
    }

    private static String num(float v) {
        return v == Math.rint(v) ? Integer.toString(Math.round(v))
                : String.format(Locale.ROOT, "%.1f", v);
    }

    @Override
    public void dispose() {
    }
}
