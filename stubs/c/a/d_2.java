// Stand-in for the Universal Tween Engine's Tween under the short name c.a.d_2, as this project calls
// it: c.a.Tween's short members plus the ones only called under this name.
package c.a;

public class d_2 extends Tween {
    protected d_2(Object target, int tweenType, float duration) {
        super(target, tweenType, duration);
    }

    /** to(target, tweenType, duration) */
    public static d_2 M(Object target, int tweenType, float duration) {
        return new d_2(target, tweenType, duration);
    }

    /** setCombinedAttributesLimit(limit) */
    public static void H(int limit) {
        setCombinedAttributesLimit(limit);
    }

    /** target(value) */
    public aurelienribon.tweenengine.Tween J(float targetValue) {
        return target(targetValue);
    }
}
