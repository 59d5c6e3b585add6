// Stand-in for libGDX's ClassReflection (com.badlogic.gdx.utils.reflect.ClassReflection), as this project calls it.
package com.badlogic.gdx.utils.reflect;

public class ClassReflection {
    public static String getSimpleName(Class<?> c) {
        return c.getSimpleName();
    }
}
