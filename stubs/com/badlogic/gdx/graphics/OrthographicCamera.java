// Stand-in for libGDX's OrthographicCamera (com.badlogic.gdx.graphics.OrthographicCamera), as this project calls
// it: an unrotated, unzoomed view of viewportWidth x viewportHeight world units centred on the camera position.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera {
    public float viewportWidth;
    public float viewportHeight;
    public final Vector3 position = new Vector3(0, 0, 0);
    /** Projection times view, column-major, as the batch takes it. */
    public final Matrix4 combined = new Matrix4();
    private boolean yDown;

    public OrthographicCamera(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        update();
    }

    /** Shows (0, 0) to (width, height), y growing up unless yDown. */
    public void setToOrtho(boolean yDown, float width, float height) {
        this.yDown = yDown;
        viewportWidth = width;
        viewportHeight = height;
        position.set(width / 2f, height / 2f, 0);
        update();
    }

    /**
     * No zoom, rotation or position.z enter the matrix here, unlike libGDX's update.
     */
    public void update() {
        float sy = yDown ? -1f : 1f;
        float[] m = combined.val;
        java.util.Arrays.fill(m, 0f);
        m[0] = 2f / viewportWidth;
        m[5] = sy * 2f / viewportHeight;
        m[10] = -2f / 100f;
        m[12] = -2f * position.x / viewportWidth;
        m[13] = -sy * 2f * position.y / viewportHeight;
        m[14] = -1f;
        m[15] = 1f;
    }

    /** Turns screen pixels (origin top-left, y down) of the whole view into world coordinates, in place. */
    public Vector3 unproject(Vector3 screenCoords) {
        // The input z is ignored and z comes back 0; libGDX unprojects z too.
        float nx = screenCoords.x / Gdx.graphics.getWidth() - 0.5f;
        float ny = 0.5f - screenCoords.y / Gdx.graphics.getHeight();
        if (yDown) {
            ny = -ny;
        }
        return screenCoords.set(position.x + nx * viewportWidth, position.y + ny * viewportHeight, 0);
    }
}
