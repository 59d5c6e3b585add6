// Stand-in for libGDX's Vector3 under its short name (com.badlogic.gdx.math.l), as this project calls it.
package com.badlogic.gdx.math;

public class l extends Vector3 {
    public l(float x, float y, float z) {
        super(x, y, z);
    }
}
