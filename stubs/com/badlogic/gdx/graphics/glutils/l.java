// Stand-in for libGDX's PixmapTextureData under its short name (com.badlogic.gdx.graphics.glutils.l).
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Pixmap;

public class l extends PixmapTextureData {
    public l(Pixmap pixmap, Pixmap.Format format, boolean useMipMaps, boolean disposePixmap,
             boolean managed) {
        super(pixmap, format, useMipMaps, disposePixmap, managed);
    }
}
