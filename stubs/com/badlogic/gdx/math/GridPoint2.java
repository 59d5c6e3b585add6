// Stand-in for libGDX's GridPoint2 (com.badlogic.gdx.math.GridPoint2), as this project calls it: a fixed point.
package com.badlogic.gdx.math;

public class GridPoint2 {
    /**
     * Final here; libGDX's fields are settable.
     */
    public final int x;
    public final int y;

    public GridPoint2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
