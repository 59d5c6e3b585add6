// Stand-in for the Universal Tween Engine's TweenEquation (aurelienribon.tweenengine.TweenEquation), as
// this project calls it: an easing function from elapsed fraction to eased fraction.
package aurelienribon.tweenengine;

public abstract class TweenEquation {
    /** t runs from 0 to 1; the result is 0 at t = 0 and 1 at t = 1. */
    public abstract float compute(float t);
}
