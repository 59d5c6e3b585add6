// Stand-in for libGDX's Texture under its short name (e.a.a.q.m); its nested enum b_2 is
// Texture.TextureFilter, whose constants the plain name Texture.TextureFilter shares.
package e.a.a.q;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

public class m extends com.badlogic.gdx.graphics.Texture {
    public enum b_2 implements TextureFilter {
        Linear, Nearest
    }

    public m(FileHandle file) {
        super(file);
    }

    public m(PixmapTextureData data) {
        super(data);
    }
}
