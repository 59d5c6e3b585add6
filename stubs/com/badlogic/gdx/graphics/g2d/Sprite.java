// Stand-in for libGDX's Sprite (com.badlogic.gdx.graphics.g2d.Sprite), as this project calls it:
// a region with position, size, origin, scale, rotation and colour.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

/**
 * Keeps its geometry and colour as plain fields and builds no vertices, unlike libGDX's Sprite,
 * which updates a vertex array as they change.
 */
public class Sprite extends TextureRegion {
    private float x, y, width, height;
    private float originX, originY, rotation;
    private float scaleX = 1f, scaleY = 1f;
    private final Color color = new Color(1f, 1f, 1f, 1f);

    public Sprite(Texture texture) {
        super(texture);
        setSize(regionWidth, regionHeight);
        setOrigin(width / 2, height / 2);
    }

    public Sprite(TextureRegion region) {
        super(region);
        setSize(regionWidth, regionHeight);
        setOrigin(width / 2, height / 2);
    }

    public Sprite(Sprite sprite) {
        super(sprite);
        x = sprite.x;
        y = sprite.y;
        width = sprite.width;
        height = sprite.height;
        originX = sprite.originX;
        originY = sprite.originY;
        rotation = sprite.rotation;
        scaleX = sprite.scaleX;
        scaleY = sprite.scaleY;
        color.set(sprite.color);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setBounds(float x, float y, float width, float height) {
        setPosition(x, y);
        setSize(width, height);
    }

    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color.set(color);
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    public void setAlpha(float a) {
        color.a = a;
    }

    /** Draws at the sprite's own position and size, with its own alpha. */
    public void draw(SpriteBatch batch) {
        // Rotation, scale, origin and the colour's red, green and blue are not recorded; libGDX
        // draws the sprite's transformed, tinted vertices.
        batch.record(toString(), x, y, width, height, color.a);
    }
}
