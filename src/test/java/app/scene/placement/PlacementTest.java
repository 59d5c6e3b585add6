/*
 * Tests how Placement and its subclasses copy geometry (x, width, height, rotation and both
 * scales) and names. It also tests how drawables, sprites and nine patches supply their own scale
 * values, and how tint returns a copy with matching geometry. Fixed provides a known geometry that
 * is not a Placement. The helpers region and placed build test regions and set the four settable
 * values. assertSameGeometry compares all six getters exactly.
 */
package app.scene.placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graphics.Color;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

import org.junit.Test;

public class PlacementTest {

    /**
     * The tests check geometry and identity, not the tint colour itself.
     */
    private static final Color RED = new Color(1f, 0f, 0f, 1f);

    /** A geometry that is not a Placement. */
    static class Fixed implements Geometry {
        public float getWidth() { return 30; }
        public float getHeight() { return 40; }
        public float getScaleY() { return 3; }
        public float getScaleX() { return 2; }
        public float getRotation() { return 90; }
        public float getX() { return 12; }
    }

    private static TextureRegion region(int width, int height) {
        // The pixmap is 1 x 1, but the region is cut width x height, so region sizes come from the
        // arguments.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        return new TextureRegion(new Texture(new PixmapTextureData(pixmap, Pixmap.Format.RGBA8888,
                false, false, true)), 0, 0, width, height);
    }

    /**
     * Generic so the caller keeps its subclass type and can chain subclass calls such as tint.
     */
    private static <P extends Placement> P placed(P p) {
        // Uses the same x, width, height and rotation as Fixed, so placed objects and Fixed agree
        // on those four.
        p.setX(12);
        p.setWidth(30);
        p.setHeight(40);
        p.setRotation(90);
        return p;
    }

    private static void assertSameGeometry(Geometry expected, Geometry actual) {
        // A zero delta means the values must match exactly.
        assertEquals(expected.getX(), actual.getX(), 0f);
        assertEquals(expected.getWidth(), actual.getWidth(), 0f);
        assertEquals(expected.getHeight(), actual.getHeight(), 0f);
        assertEquals(expected.getRotation(), actual.getRotation(), 0f);
        assertEquals(expected.getScaleX(), actual.getScaleX(), 0f);
        assertEquals(expected.getScaleY(), actual.getScaleY(), 0f);
    }

    @Test
    public void copyTakesTheGeometryAndTakesTheNameOnlyFromAPlacement() {
        Placement named = new Placement(new Fixed());
        named.setName("board");
        Placement copy = new Placement(named);
        // A copy of a Placement built from Fixed still reports Fixed's values, scales included.
        assertSameGeometry(new Fixed(), copy);
        // The name carries over because the source is a Placement, whereas Fixed has none to give.
        assertEquals("board", copy.toString());
        // Without a name, toString falls back to the class's simple name.
        assertEquals("Placement", new Placement(new Fixed()).toString());
    }

    @Test
    public void aDrawableGivesItsRegionSizeAsTheScalesAlsoOnACopy() {
        DrawablePlacement drawable = placed(new DrawablePlacement(region(50, 60)));
        // The source's scaleX of 7 does not survive: the copy reports 50, the region's width.
        drawable.setScaleX(7);
        DrawablePlacement copy = new DrawablePlacement(drawable);
        assertEquals(50f, copy.getScaleX(), 0f);
        assertEquals(60f, copy.getScaleY(), 0f);
        // x still copies across as 12 from placed.
        assertEquals(12f, copy.getX(), 0f);
    }

    @Test
    public void tintReturnsACopyWithTheSameGeometryAndLeavesTheSourceAlone() {
        TintedPlacement tinted = placed(new TintedPlacement(new DrawablePlacement(region(50, 60))));
        TintedPlacement copy = tinted.tint(RED);
        assertNotSame(tinted, copy);
        // tinted came from placed, so the copy must show x 12, width 30, height 40 and rotation
        // 90.
        assertSameGeometry(tinted, copy);

        Geometry fromDrawable = placed(new DrawablePlacement(region(50, 60))).tint(RED);
        // Tinting a DrawablePlacement yields a SpritePlacement rather than another drawable.
        assertTrue(fromDrawable instanceof SpritePlacement);
        assertEquals(12f, fromDrawable.getX(), 0f);
        assertEquals(30f, fromDrawable.getWidth(), 0f);
    }

    @Test
    public void aSpritePlacementTakesTheSpritesScalesAndKeepsThemWhenTinted() {
        Sprite sprite = new Sprite(region(50, 60));
        // Scales 2 and 3 set on the sprite should come back as the placement's scaleX and scaleY.
        sprite.setScale(2, 3);
        SpritePlacement placement = placed(new SpritePlacement(sprite));
        assertEquals(2f, placement.getScaleX(), 0f);
        assertEquals(3f, placement.getScaleY(), 0f);
        assertSameGeometry(placement, placement.tint(RED));
    }

    @Test
    public void aRegionSetsAllSixValuesAndATintedCopyGetsItsOwnRegion() {
        NinePatch ninePatch = new NinePatch(region(50, 60), 4, 5, 6, 7);
        RegionPlacement placement = new RegionPlacement(ninePatch);
        // The nine patch's left, right and top split values 4, 5 and 6 come back as scaleX, scaleY
        // and rotation; the bottom value 7 is not checked.
        assertEquals(4f, placement.getScaleX(), 0f);
        assertEquals(5f, placement.getScaleY(), 0f);
        assertEquals(6f, placement.getRotation(), 0f);
        assertEquals(50f, placement.getWidth(), 0f);
        assertEquals(60f, placement.getHeight(), 0f);

        RegionPlacement copy = placement.tint(RED);
        // The source keeps the very NinePatch it was built from, while the tinted copy gets a
        // different object.
        assertSame(ninePatch, placement.getRegion());
        assertNotSame(ninePatch, copy.getRegion());
        assertSameGeometry(placement, copy);
    }
}
