// Stand-in for libGDX's Pixmap under its short name (e.a.a.q.k); its nested enum c_2 is
// Pixmap.Format, whose constants the plain name Pixmap.Format shares.
package e.a.a.q;

public class k extends com.badlogic.gdx.graphics.Pixmap {
    public enum c_2 implements Format {
        RGBA8888
    }

    public k(int width, int height, Format format) {
        super(width, height, format);
    }
}
