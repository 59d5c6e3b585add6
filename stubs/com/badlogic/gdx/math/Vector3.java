// Stand-in for libGDX's Vector3 (com.badlogic.gdx.math.Vector3), as this project calls it.
// Callers read the coordinates both as x, y and under the short names l, m; set() keeps the two in step.
package com.badlogic.gdx.math;

public class Vector3 {
    public float x;
    public float y;
    public float z;
    /** Short names of x and y. */
    public float l;
    public float m;

    public Vector3(float x, float y, float z) {
        set(x, y, z);
    }

    public Vector3 set(float x, float y, float z) {
        this.x = l = x;
        this.y = m = y;
        this.z = z;
        return this;
    }
}
