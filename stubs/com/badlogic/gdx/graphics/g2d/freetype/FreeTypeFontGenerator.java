// Stand-in for libGDX's FreeTypeFontGenerator (com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator),
// with its parameter class FreeTypeFontParameter. The font file is not read: generateFont makes a
// BitmapFont of the asked size.
package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

public class FreeTypeFontGenerator {
    public static class FreeTypeFontParameter {
        /** size in pixels */
        public int size = 16;
    }

    /**
     * libGDX loads the font here and throws a GdxRuntimeException if it cannot; this ignores the
     * file.
     */
    public FreeTypeFontGenerator(FileHandle fontFile) {
    }

    /** The glyph page is an empty pixmap, as nothing is rendered. */
    public BitmapFont generateFont(FreeTypeFontParameter parameter) {
        Pixmap page = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        Texture texture = new Texture(new PixmapTextureData(page, Pixmap.Format.RGBA8888, false, false, true));
        return new BitmapFont(parameter.size, new TextureRegion(texture));
    }

    /** No font data is held here. */
    public void dispose() {
    }
}
