// Stand-in for libGDX's GridPoint2 (com.badlogic.gdx.math.GridPoint2), as this project calls it: a fixed point.
// Callers read the coordinates both as x, y and under the short names l, m.
package com.badlogic.gdx.math;

public class GridPoint2 {
    public final int x;
    public final int y;
    /** Short names of x and y. */
    public final int l;
    public final int m;

    public GridPoint2(int x, int y) {
        this.x = l = x;
        this.y = m = y;
    }
}
