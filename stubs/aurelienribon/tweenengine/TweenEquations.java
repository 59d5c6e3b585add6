// Stand-in for the Universal Tween Engine's TweenEquations (aurelienribon.tweenengine.TweenEquations),
// as this project calls it: the shared easing instances. The code uses two, both "back" easings:
// easeInBack (hiding moves) and easeOutBack (showing moves).
package aurelienribon.tweenengine;

import aurelienribon.tweenengine.equations.Back;

public class TweenEquations {
    /** easeInBack: pulls back by the overshoot s first, then speeds up to the end. */
    public static final Back easeInBack = new Back() {
        @Override
        public float compute(float t) {
            return t * t * ((s + 1) * t - s);
        }
    };

    /** easeOutBack: runs past the end by the overshoot s, then settles on it. */
    public static final Back easeOutBack = new Back() {
        @Override
        public float compute(float t) {
            t -= 1;
            return t * t * ((s + 1) * t + s) + 1;
        }
    };
}
