/*
 * Read-only view of a placement's x position, size, scale and rotation.
 */
package app.scene.placement;

public interface Geometry {
    float getWidth();

    float getHeight();

    float getScaleY();

    float getScaleX();

    float getRotation();

    float getX();
}
