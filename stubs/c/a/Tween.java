// Stand-in for the Universal Tween Engine's Tween under the name c.a.Tween, as this project calls it:
// the short member names of aurelienribon.tweenengine.Tween.
package c.a;

import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenEquation;

public class Tween extends aurelienribon.tweenengine.Tween {
    protected Tween(Object target, int tweenType, float duration) {
        super(target, tweenType, duration);
    }

    /** to(target, tweenType, duration) */
    public static Tween M(Object target, int tweenType, float duration) {
        return new Tween(target, tweenType, duration);
    }

    /** registerAccessor(someClass, accessor) */
    public static void G(Class<?> someClass, TweenAccessor<?> accessor) {
        registerAccessor(someClass, accessor);
    }

    /** target(x, y) */
    public aurelienribon.tweenengine.Tween K(float targetValue1, float targetValue2) {
        return target(targetValue1, targetValue2);
    }

    /** ease(equation) */
    public aurelienribon.tweenengine.Tween C(TweenEquation easeEquation) {
        return ease(easeEquation);
    }
}
