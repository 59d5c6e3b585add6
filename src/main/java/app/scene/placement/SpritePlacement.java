package app.scene.placement;

import app.graphics.Color;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.m;

public class SpritePlacement extends Placement implements Geometry {
    private k sprite;

    // Makes sure Color is initialized together with this class
    static {
        Object defaultColor = Color.DEFAULT;
    }

    public SpritePlacement() {}

    public SpritePlacement(k sprite) {
        setSprite(sprite);
    }

    /* Dealing with Sprite class */
    public void setSprite(k sprite) {
        // Only the two scales come from the sprite. Position, size and rotation keep their
        // previous values.
        this.sprite = sprite;
        setScaleX(sprite.getScaleX());
        setScaleY(sprite.getScaleY());
    }

    public SpritePlacement tint(Color color) {
        k modifiableSprite;
        // The m.c_2 subtype is copied through its own constructor so that the copy keeps that
        // type.
        if (sprite instanceof m.c_2) {
            modifiableSprite = new m.c_2((m.c_2) sprite);
        } else {
            modifiableSprite = new k(sprite);
        }
        modifiableSprite.C(color);
        // Size, position and rotation are copied by hand because the new placement's constructor
        // reads only the scales. The name is not carried over.
        modifiableSprite.H(getScaleX(), getScaleY());
        SpritePlacement tintedSprite = new SpritePlacement(modifiableSprite);
        tintedSprite.setX(getX());
        tintedSprite.setWidth(getWidth());
        tintedSprite.setRotation(getRotation());
        tintedSprite.setHeight(getHeight());
        return tintedSprite;
    }
}
