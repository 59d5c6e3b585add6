// Stand-in for libGDX's Pixmap under the name e.a.a.q.Pixmap.
package e.a.a.q;

public class Pixmap extends com.badlogic.gdx.graphics.Pixmap {
    public Pixmap(int width, int height, Format format) {
        super(width, height, format);
    }
}
