// Stand-in for libGDX's GlyphLayout under its short name (com.badlogic.gdx.graphics.g2d.d_2).
package com.badlogic.gdx.graphics.g2d;

public class d_2 extends GlyphLayout {
}
