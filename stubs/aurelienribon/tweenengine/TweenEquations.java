// Stand-in for the Universal Tween Engine's TweenEquations (aurelienribon.tweenengine.TweenEquations),
// as this project calls it: the shared easing instances. The code uses two, both "back" easings, under
// their short names: a = easeInBack (hiding moves), b = easeOutBack (showing moves).
package aurelienribon.tweenengine;

public class TweenEquations {
    /** easeInBack: pulls back by the overshoot s first, then speeds up to the end. */
    public static final c.a.l.a_2 a = new c.a.l.a_2() {
        @Override
        public float compute(float t) {
            return t * t * ((s + 1) * t - s);
        }
    };

    /** easeOutBack: runs past the end by the overshoot s, then settles on it. */
    public static final c.a.l.a_2 b = new c.a.l.a_2() {
        @Override
        public float compute(float t) {
            t -= 1;
            return t * t * ((s + 1) * t + s) + 1;
        }
    };
}
