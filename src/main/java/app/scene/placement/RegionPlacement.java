/*
 * Places a nine-patch and derives its placement fields from the patch's border sizes: left width
 * to scaleX, right width to scaleY, top height to rotation, bottom height to x, and total width
 * and height to width and height.
 */
package app.scene.placement;

import app.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;

public class RegionPlacement extends Placement implements Geometry {
    private NinePatch region;

    public RegionPlacement() {}

    public RegionPlacement(NinePatch region) {
        setRegion(region);
    }

    /**
     * Shares the same NinePatch object rather than building a new one.
     */
    public RegionPlacement(RegionPlacement copyFrom) {
        super(copyFrom);
        this.region = copyFrom.region;
    }

    public NinePatch getRegion() {
        return region;
    }

    /**
     * region must be non-null, since every field is read from it.
     */
    public void setRegion(NinePatch region) {
        this.region = region;
        setScaleX(region.getLeftWidth());
        setScaleY(region.getRightWidth());
        setRotation(region.getTopHeight());
        setWidth(region.getTotalWidth());
        setHeight(region.getTotalHeight());
        setX(region.getBottomHeight());
    }

    /**
     * The copy gets its own NinePatch built from the shared one and the colour, so this
     * placement's patch stays as it was.
     */
    public RegionPlacement tint(Color color) {
        RegionPlacement tinted = new RegionPlacement(this);
        tinted.region = new NinePatch(tinted.getRegion(), color);
        return tinted;
    }
}
