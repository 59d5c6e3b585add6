// Stand-in for libGDX's GlyphLayout (com.badlogic.gdx.graphics.g2d.GlyphLayout), as this project
// calls it: measures a text from its font's size, 0.6 x size per character wide and 0.7 x size
// high. The code reads the size under two names each (width and b, height and c); setText sets both.
package com.badlogic.gdx.graphics.g2d;

public class GlyphLayout {
    public float width, height;
    public float b, c;

    public void setText(b_2 font, CharSequence text) {
        width = b = 0.6f * font.size * text.length();
        height = c = 0.7f * font.size;
    }

    public void d(b_2 font, CharSequence text) {
        setText(font, text);
    }
}
