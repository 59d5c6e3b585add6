/*
 * Holds a placement's name, x position, width, height, scale and rotation as plain mutable fields.
 * The region, drawable and sprite placements extend it. Any Geometry can seed a copy, but the name
 * is copied only when the source is itself a Placement.
 */
package app.scene.placement;

import com.badlogic.gdx.utils.reflect.ClassReflection;

public class Placement implements Geometry {

    /**
     * All six values are zero until set or copied.
     */
    private float x, width, height, scaleX, scaleY, rotation;
    private String name;

    public Placement() {
    }

    /**
     * def must be non-null. Every Geometry value is copied, while the name stays null for a source
     * that is not a Placement.
     */
    public Placement(Geometry def) {
        if (def instanceof Placement)
            this.name = ((Placement) def).getName();

        this.x = def.getX();
        this.width = def.getWidth();
        this.rotation = def.getRotation();
        this.height = def.getHeight();
        this.scaleX = def.getScaleX();
        this.scaleY = def.getScaleY();

    }


    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public float getX() {
        return x;
    }


    /**
     * Null unless set or copied from another Placement; toString uses it when present.
     */
    public String getName() {
        return name;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public String toString() {
        // ClassReflection.getSimpleName is applied to the runtime class only when no name was set.
        return name == null ? ClassReflection.getSimpleName(getClass()) : name;
    }
}
