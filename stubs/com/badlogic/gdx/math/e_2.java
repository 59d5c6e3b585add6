// Stand-in for libGDX's MathUtils under its short name (com.badlogic.gdx.math.e_2), as this project calls it.
package com.badlogic.gdx.math;

public class e_2 {
    /** lerp: from + (to - from) * progress. */
    public static float d(float fromValue, float toValue, float progress) {
        return fromValue + (toValue - fromValue) * progress;
    }
}
