// Stand-in for the Universal Tween Engine's TweenManager under the name c.a.TweenManager, as this
// project calls it: the short member names of aurelienribon.tweenengine.TweenManager.
package c.a;

public class TweenManager extends aurelienribon.tweenengine.TweenManager {
    /** killAll() */
    public void b() {
        killAll();
    }

    /** update(delta) */
    public void c(float delta) {
        update(delta);
    }
}
