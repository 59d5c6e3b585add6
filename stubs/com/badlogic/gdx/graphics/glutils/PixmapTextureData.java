// Stand-in for libGDX's PixmapTextureData (com.badlogic.gdx.graphics.glutils.PixmapTextureData),
// as this project calls it: it hands its pixmap to the texture made from it.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Pixmap;

public class PixmapTextureData {
    private final Pixmap pixmap;

    /**
     * Only the pixmap is kept; libGDX honours the other flags.
     */
    public PixmapTextureData(Pixmap pixmap, Pixmap.Format format, boolean useMipMaps,
                             boolean disposePixmap, boolean managed) {
        this.pixmap = pixmap;
    }

    public Pixmap consumePixmap() {
        return pixmap;
    }
}
