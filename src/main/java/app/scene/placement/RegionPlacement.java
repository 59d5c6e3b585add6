package app.scene.placement;

import app.graphics.Color;
import com.badlogic.gdx.graphics.g2d.e_2;

public class RegionPlacement extends Placement implements Geometry {
    private e_2 region;

    public RegionPlacement() {}

    public RegionPlacement(e_2 region) {
        setRegion(region);
    }

    /**
     * The copy shares the same region object as the source.
     */
    public RegionPlacement(RegionPlacement copyFrom) {
        super(copyFrom);
        this.region = copyFrom.region;
    }

    public e_2 getRegion() {
        return region;
    }

    /**
     * All six geometry values are overwritten from the region, so earlier setX or setWidth calls
     * are lost when the region changes.
     */
    public void setRegion(e_2 region) {
        this.region = region;
        setScaleX(region.k());
        setScaleY(region.j());
        setRotation(region.g());
        setWidth(region.f());
        setHeight(region.d());
        setX(region.e());
    }

    public RegionPlacement tint(Color color) {
        RegionPlacement tinted = new RegionPlacement(this);
        // Only the copy gets the new region; this placement keeps its own region reference.
        tinted.region = new e_2(tinted.getRegion(), color);
        return tinted;
    }
}
