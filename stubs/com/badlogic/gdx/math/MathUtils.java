// Stand-in for libGDX's MathUtils (com.badlogic.gdx.math.MathUtils), as this project calls it.
package com.badlogic.gdx.math;

public class MathUtils {
    /** from + (to - from) * progress. */
    public static float lerp(float fromValue, float toValue, float progress) {
        return fromValue + (toValue - fromValue) * progress;
    }
}
