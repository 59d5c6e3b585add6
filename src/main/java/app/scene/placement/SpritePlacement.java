package app.scene.placement;

import app.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class SpritePlacement extends Placement implements Geometry {
    private Sprite sprite;

    // Makes sure Color is initialized together with this class
    static {
        Object defaultColor = Color.DEFAULT;
    }

    public SpritePlacement() {}

    public SpritePlacement(Sprite sprite) {
        setSprite(sprite);
    }

    /* Dealing with Sprite class */
    public void setSprite(Sprite sprite) {
        // Only the two scales come from the sprite. Position, size and rotation keep their
        // previous values.
        this.sprite = sprite;
        setScaleX(sprite.getScaleX());
        setScaleY(sprite.getScaleY());
    }

    public SpritePlacement tint(Color color) {
        Sprite modifiableSprite;
        // The AtlasSprite subtype is copied through its own constructor so that the copy keeps that
        // type.
        if (sprite instanceof TextureAtlas.AtlasSprite) {
            modifiableSprite = new TextureAtlas.AtlasSprite((TextureAtlas.AtlasSprite) sprite);
        } else {
            modifiableSprite = new Sprite(sprite);
        }
        modifiableSprite.setColor(color);
        // Size, position and rotation are copied by hand because the new placement's constructor
        // reads only the scales. The name is not carried over.
        modifiableSprite.setScale(getScaleX(), getScaleY());
        SpritePlacement tintedSprite = new SpritePlacement(modifiableSprite);
        tintedSprite.setX(getX());
        tintedSprite.setWidth(getWidth());
        tintedSprite.setRotation(getRotation());
        tintedSprite.setHeight(getHeight());
        return tintedSprite;
    }
}
