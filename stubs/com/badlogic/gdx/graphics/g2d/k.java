// Stand-in for libGDX's Sprite under its short name (com.badlogic.gdx.graphics.g2d.k).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class k extends Sprite {
    public k(Texture texture) {
        super(texture);
    }

    /** The code hands it regions typed as n, which only TextureRegion implements. */
    public k(n region) {
        super((TextureRegion) region);
    }

    public k(Sprite sprite) {
        super(sprite);
    }
}
