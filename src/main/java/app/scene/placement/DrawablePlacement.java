/*
 * Places a texture region and can turn it into a coloured sprite placement. setDrawable records
 * the region's pixel width and height in the scale fields. tint builds a new Sprite from the
 * region, colours it and wraps it in a SpritePlacement that carries this placement's x, width,
 * height, rotation and scale.
 */
package app.scene.placement;

import app.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DrawablePlacement extends Placement implements Geometry {
    private TextureRegion drawable;

    public DrawablePlacement() {}

    public DrawablePlacement(TextureRegion drawable) {
        setDrawable(drawable);
    }

    /**
     * The base copy is taken first; setDrawable then replaces the copied scale with the region's
     * size when the region is not null.
     */
    public DrawablePlacement(DrawablePlacement copyFrom) {
        super(copyFrom);
        setDrawable(copyFrom.drawable);
    }

    /**
     * A null drawable is stored but leaves the scale values as they were.
     */
    public void setDrawable(TextureRegion drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            setScaleX(drawable.getRegionWidth());
            setScaleY(drawable.getRegionHeight());
        }
    }

    public Geometry tint(Color color) {
        Sprite modifiableSprite;
        if (drawable instanceof TextureAtlas.AtlasRegion) {
            // An AtlasRegion drawable becomes an AtlasSprite; any other drawable goes through the plain
            // k constructor.
            modifiableSprite = new TextureAtlas.AtlasSprite((TextureAtlas.AtlasRegion) drawable);
        } else {
            modifiableSprite = new Sprite(drawable);
        }
        modifiableSprite.setColor(color);
        modifiableSprite.setScale(getScaleX(), getScaleY());
        // The wrapper's name is not carried over, so its toString falls back to the class name.
        Placement tintedSprite = new SpritePlacement(modifiableSprite);
        tintedSprite.setX(getX());
        tintedSprite.setWidth(getWidth());
        tintedSprite.setRotation(getRotation());
        tintedSprite.setHeight(getHeight());
        return tintedSprite;
    }
}
