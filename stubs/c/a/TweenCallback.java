// Stand-in for the Universal Tween Engine's TweenCallback under the name c.a.TweenCallback, as this
// project calls it (EquationScreen): onEvent is received as a(type, source).
package c.a;

public interface TweenCallback extends aurelienribon.tweenengine.TweenCallback {
    void a(int type, BaseTween<?> source);

    @Override
    default void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        a(type, source);
    }
}
