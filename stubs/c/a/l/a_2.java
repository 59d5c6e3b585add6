// Stand-in for the Universal Tween Engine's Back equation (aurelienribon.tweenengine.equations.Back)
// under the short name c.a.l.a_2, as this project calls it: the easings that overshoot by s; its
// in and out forms are TweenEquations.a and .b.
package c.a.l;

import aurelienribon.tweenengine.TweenEquation;

public abstract class a_2 extends TweenEquation {
    protected float s = 1.70158f;

    /** s(overshoot): how far the easing runs past its ends (0 makes it a plain cubic). */
    public a_2 b(float s) {
        this.s = s;
        return this;
    }
}
