// Stand-in for libGDX's SpriteBatch under its short name (com.badlogic.gdx.graphics.g2d.l); its
// short members call the plain ones.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

public class l extends SpriteBatch {
    public void x(Matrix4 projection) {
        setProjectionMatrix(projection);
    }

    public void o() {
        begin();
    }

    public void u() {
        end();
    }

    public void t(TextureRegion region, float x, float y, float width, float height) {
        draw(region, x, y, width, height);
    }

    public void s(Texture texture, float x, float y, float width, float height) {
        draw(texture, x, y, width, height);
    }

    public void a() {
        dispose();
    }
}
