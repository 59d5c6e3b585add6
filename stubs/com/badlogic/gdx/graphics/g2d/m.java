// Stand-in for libGDX's TextureAtlas under its short name (com.badlogic.gdx.graphics.g2d.m), with
// the atlas's region and sprite types under the names the code gives them: b_2 (AtlasRegion) and
// c_2 (AtlasSprite, which the code keeps in k variables, so it extends k).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

public class m extends TextureAtlas {
    public m(String internalPackFile) {
        super(internalPackFile);
    }

    public m(FileHandle packFile) {
        super(packFile);
    }

    /** A named region of an atlas page, with its size before whitespace was stripped (orig). */
    public static class b_2 extends TextureRegion {
        int originalWidth, originalHeight;

        b_2(Texture page, String name) {
            super(page, 0, 0, 0, 0);
            this.name = name;
        }
    }

    /** A sprite of an atlas region, sized to the region's original size. */
    public static class c_2 extends k {
        public c_2(b_2 region) {
            super(region);
            setSize(region.originalWidth, region.originalHeight);
            setOrigin(region.originalWidth / 2f, region.originalHeight / 2f);
        }

        public c_2(c_2 sprite) {
            super(sprite);
        }
    }
}
