// Stand-in for libGDX's NinePatch under the only name the code gives it
// (com.badlogic.gdx.graphics.g2d.e_2), as the placement classes call it: a region cut into
// left/right/top/bottom borders, with a colour; the copy constructor takes a new colour.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;

public class e_2 {
    private final TextureRegion region;
    private final float left, right, top, bottom;
    private final Color color = new Color(1f, 1f, 1f, 1f);

    public e_2(TextureRegion region, int left, int right, int top, int bottom) {
        this.region = region;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public e_2(e_2 ninePatch, Color color) {
        this(ninePatch.region, (int) ninePatch.left, (int) ninePatch.right, (int) ninePatch.top,
                (int) ninePatch.bottom);
        this.color.set(color);
    }

    /** getLeftWidth */
    public float k() {
        return left;
    }

    /** getRightWidth */
    public float j() {
        return right;
    }

    /** getTopHeight */
    public float g() {
        return top;
    }

    /** getTotalWidth */
    public float f() {
        return region.getRegionWidth();
    }

    /** getTotalHeight */
    public float d() {
        return region.getRegionHeight();
    }

    /** getBottomHeight */
    public float e() {
        return bottom;
    }
}
