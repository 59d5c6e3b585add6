/*
 * A drawable placement that records a tint colour instead of building a sprite; tint returns a
 * copy with that colour set.
 */
package app.scene.placement;

import app.graphics.Color;

public class TintedPlacement extends DrawablePlacement {
    /**
     * Starts as opaque white. Each instance owns its own Color, and the copy constructor does not
     * carry it over.
     */
    private final Color tintColor = new Color(1f, 1f, 1f, 1f);

    // Makes sure Color is initialized together with this class
    static {
        Object defaultColor = Color.DEFAULT;
    }

    public TintedPlacement() {}

    public TintedPlacement(DrawablePlacement copyFrom) {
        super(copyFrom);
    }

    @Override
    public TintedPlacement tint(Color color) {
        TintedPlacement tinted = new TintedPlacement(this);
        tinted.tintColor.set(color);
        tinted.setX(getX());
        tinted.setWidth(getWidth());
        tinted.setRotation(getRotation());
        tinted.setHeight(getHeight());
        return tinted;
    }
}
