/*
 * Subclasses libGDX's Color so the game's own constants keep this type and still pass wherever a
 * libGDX Color is expected.
 */
package app.graphics;

/**
 * The game's colour: four channels r, g, b, a in 0..1, as libGDX's Color, so sprites and nine
 * patches take it as their tint.
 */
public class Color extends com.badlogic.gdx.graphics.Color {

    /** Opaque white: no tint. */
    public static final Color DEFAULT = new Color(1f, 1f, 1f, 1f);

    public Color(float r, float g, float b, float a) {
        super(r, g, b, a);
    }
}
