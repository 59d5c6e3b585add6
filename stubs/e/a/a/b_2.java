// Stand-in for libGDX's ApplicationListener under its short name (e.a.a.b_2), as this project calls it: the game
// overrides the short lifecycle methods, the backend calls the plain ones.
package e.a.a;

import com.badlogic.gdx.ApplicationListener;

public abstract class b_2 implements ApplicationListener {
    /** dispose */
    public abstract void a();

    /** resume */
    public abstract void b();

    /** pause */
    public abstract void c();

    /** resize */
    public abstract void d(int width, int height);

    /** create */
    public abstract void e();

    /** render */
    public abstract void f();

    @Override
    public void dispose() {
        a();
    }

    @Override
    public void resume() {
        b();
    }

    @Override
    public void pause() {
        c();
    }

    @Override
    public void resize(int width, int height) {
        d(width, height);
    }

    @Override
    public void create() {
        e();
    }

    @Override
    public void render() {
        f();
    }
}
