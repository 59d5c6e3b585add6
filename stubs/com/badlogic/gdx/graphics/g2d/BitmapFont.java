// Stand-in for libGDX's BitmapFont (com.badlogic.gdx.graphics.g2d.BitmapFont): a font of one pixel size and a colour, made by the freetype
// generator. Drawing text writes it into the batch's record; GlyphLayout measures from the size.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Disposable;

public class BitmapFont implements Disposable {
    final int size;
    private final TextureRegion region;
    private final Color color = new Color(1f, 1f, 1f, 1f);

    public BitmapFont(int size, TextureRegion region) {
        this.size = size;
        this.region = region;
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    /** The glyph page. */
    public TextureRegion getRegion() {
        return region;
    }

    /**
     * Colour isn't passed on; libGDX draws in it and returns a GlyphLayout.
     */
    public void draw(SpriteBatch batch, CharSequence text, float x, float y) {
        batch.recordText(text, x, y);
    }

    @Override
    public void dispose() {
    }
}
