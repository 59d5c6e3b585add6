package app.scene.placement;

import app.graphics.Color;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.g2d.n;

public class DrawablePlacement extends Placement implements Geometry {
    private n drawable;

    public DrawablePlacement() {}

    public DrawablePlacement(n drawable) {
        setDrawable(drawable);
    }

    public DrawablePlacement(DrawablePlacement copyFrom) {
        super(copyFrom);
        // Going through setDrawable means the drawable's scales replace the copied ones whenever a
        // drawable is present.
        setDrawable(copyFrom.drawable);
    }

    public void setDrawable(n drawable) {
        this.drawable = drawable;
        // A null drawable is accepted and leaves both scales unchanged.
        if (drawable != null) {
            setScaleX(drawable.c());
            setScaleY(drawable.b());
        }
    }

    /**
     * Returns a SpritePlacement, not a DrawablePlacement, built on a new sprite made from the
     * drawable.
     */
    public Geometry tint(Color color) {
        k modifiableSprite;
        if (drawable instanceof m.b_2) {
            // An m.b_2 drawable becomes an m.c_2 sprite; any other drawable goes through the plain
            // k constructor.
            modifiableSprite = new m.c_2((m.b_2) drawable);
        } else {
            modifiableSprite = new k(drawable);
        }
        modifiableSprite.C(color);
        modifiableSprite.H(getScaleX(), getScaleY());
        Placement tintedSprite = new SpritePlacement(modifiableSprite);
        tintedSprite.setX(getX());
        tintedSprite.setWidth(getWidth());
        tintedSprite.setRotation(getRotation());
        tintedSprite.setHeight(getHeight());
        return tintedSprite;
    }
}
