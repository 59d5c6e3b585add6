// Stand-in for libGDX's TextureRegion (com.badlogic.gdx.graphics.g2d.TextureRegion), as this
// project calls it: a texture and a rectangle of it. A region from an atlas keeps its name, so
// the batch's record can say what was drawn.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/**
 * Stores pixel bounds and a name, not u/v coordinates; libGDX's TextureRegion keeps texture
 * coordinates, derives pixel sizes from them and has no name.
 */
public class TextureRegion {
    Texture texture;
    int regionX, regionY, regionWidth, regionHeight;
    /** The atlas region's name, or null for a region cut straight from a texture. */
    String name;

    public TextureRegion(Texture texture) {
        setRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    public TextureRegion(Texture texture, int x, int y, int width, int height) {
        setRegion(texture, x, y, width, height);
    }

    public TextureRegion(TextureRegion region) {
        setRegion(region);
    }

    public void setRegion(TextureRegion region) {
        setRegion(region.texture, region.regionX, region.regionY, region.regionWidth,
                region.regionHeight);
        name = region.name;
    }

    void setRegion(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        regionX = x;
        regionY = y;
        regionWidth = width;
        regionHeight = height;
        name = null;
    }

    public Texture getTexture() {
        return texture;
    }

    public int getRegionWidth() {
        return regionWidth;
    }

    public int getRegionHeight() {
        return regionHeight;
    }

    /** What the batch's record calls this region. */
    @Override
    public String toString() {
        return name != null ? "region " + name : "texture " + texture;
    }
}
