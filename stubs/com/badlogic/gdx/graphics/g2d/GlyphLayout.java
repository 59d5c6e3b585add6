// Stand-in for libGDX's GlyphLayout (com.badlogic.gdx.graphics.g2d.GlyphLayout), as this project
// calls it: measures a text from its font's size, 0.6 x size per character wide and 0.7 x size
// high.
package com.badlogic.gdx.graphics.g2d;

public class GlyphLayout {
    public float width, height;

    public void setText(BitmapFont font, CharSequence text) {
        width = 0.6f * font.size * text.length();
        height = 0.7f * font.size;
    }
}
