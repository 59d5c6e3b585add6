// Stand-in for libGDX's Matrix4 (com.badlogic.gdx.math.Matrix4), as this project calls it:
// a column-major 4x4 matrix in val.
package com.badlogic.gdx.math;

public class Matrix4 {
    public final float[] val = new float[16];

    public Matrix4() {
        val[0] = val[5] = val[10] = val[15] = 1f;
    }
}
