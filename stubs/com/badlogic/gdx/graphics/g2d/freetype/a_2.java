// Stand-in for libGDX's FreeTypeFontGenerator under the only name the code gives it
// (com.badlogic.gdx.graphics.g2d.freetype.a_2), with its parameter class c_2 (field a = size).
// The font file is not read: t (generateFont) makes a BitmapFont (b_2) of the asked size.
package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

public class a_2 {
    public static class c_2 {
        /** size in pixels */
        public int a = 16;
    }

    public a_2(FileHandle fontFile) {
    }

    /** generateFont: the glyph page is an empty pixmap, as nothing is rendered. */
    public b_2 t(c_2 parameter) {
        Pixmap page = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        Texture texture = new Texture(new PixmapTextureData(page, Pixmap.Format.RGBA8888, false, false, true));
        return new b_2(parameter.a, new TextureRegion(texture));
    }

    /** dispose: no font data is held here. */
    public void a() {
    }
}
