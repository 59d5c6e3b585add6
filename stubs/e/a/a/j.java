// Stand-in for libGDX's InputProcessor under its short name (e.a.a.j), as this project calls it: screens
// implement the short methods, the backend calls the plain ones.
package e.a.a;

public interface j extends com.badlogic.gdx.InputProcessor {
    /** touchDown */
    boolean a(int screenX, int screenY, int pointer, int button);

    /** mouseMoved */
    boolean b(int screenX, int screenY);

    /** touchUp */
    boolean c(int screenX, int screenY, int pointer, int button);

    /** keyTyped */
    boolean d(char character);

    /** touchDragged */
    boolean e(int screenX, int screenY, int pointer);

    /** keyUp */
    boolean f(int keycode);

    /** scrolled */
    boolean g(int amount);

    /** keyDown */
    boolean h(int keycode);

    @Override
    default boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return a(screenX, screenY, pointer, button);
    }

    @Override
    default boolean mouseMoved(int screenX, int screenY) {
        return b(screenX, screenY);
    }

    @Override
    default boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return c(screenX, screenY, pointer, button);
    }

    @Override
    default boolean keyTyped(char character) {
        return d(character);
    }

    @Override
    default boolean touchDragged(int screenX, int screenY, int pointer) {
        return e(screenX, screenY, pointer);
    }

    @Override
    default boolean keyUp(int keycode) {
        return f(keycode);
    }

    @Override
    default boolean scrolled(int amount) {
        return g(amount);
    }

    @Override
    default boolean keyDown(int keycode) {
        return h(keycode);
    }
}
