/*
 * Lets the tween engine read and write a sprite's position or alpha. getValues fills the engine's
 * array with the current values for a tween type and returns how many it wrote. setValues then
 * writes the interpolated values back on each step.
 */
package app.game.tween;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * The tween engine's accessor for sprites, registered for Sprite and for k (a Sprite). The screens
 * tween two things: type 3 moves a sprite to (x, y), as the boards and icons slide in and out, and
 * type 8 fades it to an alpha, as the splash image fades in.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {
    public static final int POSITION_XY = 3;
    public static final int ALPHA = 8;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POSITION_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                // The returned count tells the engine how many slots of the array to interpolate,
                // here x and y.
                return 2;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            default:
                // Any other type reports no values, so nothing is tweened, and setValues ignores
                // it too.
                return 0;
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION_XY:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case ALPHA:
                target.setAlpha(newValues[0]);
                break;
        }
    }
}
