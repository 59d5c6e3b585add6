// Stand-in for libGDX's Texture under the name e.a.a.q.Texture.
package e.a.a.q;

import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

public class Texture extends com.badlogic.gdx.graphics.Texture {
    public Texture(PixmapTextureData data) {
        super(data);
    }
}
