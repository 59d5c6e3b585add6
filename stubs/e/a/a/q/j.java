// Stand-in for libGDX's OrthographicCamera under its short name (e.a.a.q.j), as this project calls it.
package e.a.a.q;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class j extends com.badlogic.gdx.graphics.OrthographicCamera {
    /** combined */
    public final Matrix4 f = combined;

    public j(float viewportWidth, float viewportHeight) {
        super(viewportWidth, viewportHeight);
    }

    /** setToOrtho */
    public void c(boolean yDown, float width, float height) {
        setToOrtho(yDown, width, height);
    }

    /** update */
    public void d() {
        update();
    }

    /** unproject */
    public Vector3 a(Vector3 screenCoords) {
        return unproject(screenCoords);
    }
}
