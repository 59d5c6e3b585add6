// Stand-in for libGDX's NinePatch (com.badlogic.gdx.graphics.g2d.NinePatch), as the placement classes call it: a region cut into
// left/right/top/bottom borders, with a colour; the copy constructor takes a new colour.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;

public class NinePatch {
    private final TextureRegion region;
    private final float left, right, top, bottom;
    private final Color color = new Color(1f, 1f, 1f, 1f);

    public NinePatch(TextureRegion region, int left, int right, int top, int bottom) {
        // A null region isn't rejected here, so it fails only in getTotalWidth; libGDX throws in
        // the constructor.
        this.region = region;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public NinePatch(NinePatch ninePatch, Color color) {
        this(ninePatch.region, (int) ninePatch.left, (int) ninePatch.right, (int) ninePatch.top,
                (int) ninePatch.bottom);
        this.color.set(color);
    }

    public float getLeftWidth() {
        return left;
    }

    public float getRightWidth() {
        return right;
    }

    public float getTopHeight() {
        return top;
    }

    public float getTotalWidth() {
        return region.getRegionWidth();
    }

    public float getTotalHeight() {
        return region.getRegionHeight();
    }

    public float getBottomHeight() {
        return bottom;
    }
}
