// Stand-in for the Universal Tween Engine's Back equation (aurelienribon.tweenengine.equations.Back),
// as this project calls it: the easings that overshoot by s; its in and out forms are
// TweenEquations.easeInBack and .easeOutBack.
package aurelienribon.tweenengine.equations;

import aurelienribon.tweenengine.TweenEquation;

public abstract class Back extends TweenEquation {
    protected float s = 1.70158f;

    /** How far the easing runs past its ends (0 makes it a plain cubic). */
    public Back s(float s) {
        this.s = s;
        return this;
    }
}
