// Stand-in for libGDX's ClassReflection (com.badlogic.gdx.utils.reflect.ClassReflection) under its short name
// (com.badlogic.gdx.utils.p0.b_2), as this project calls it.
package com.badlogic.gdx.utils.p0;

public class b_2 {
    /** getSimpleName. */
    public static String e(Class<?> c) {
        return c.getSimpleName();
    }
}
