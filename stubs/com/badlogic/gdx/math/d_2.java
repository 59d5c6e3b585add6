// Stand-in for libGDX's GridPoint2 under its short name (com.badlogic.gdx.math.d_2), as this project calls it.
package com.badlogic.gdx.math;

public class d_2 extends GridPoint2 {
    public d_2(int x, int y) {
        super(x, y);
    }
}
