// Stand-in for the Universal Tween Engine's TweenCallback under the short name c.a.f, as this project
// calls it: onEvent is received as a(type, source).
package c.a;

public interface f extends aurelienribon.tweenengine.TweenCallback {
    void a(int type, a_2<?> source);

    @Override
    default void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        a(type, source);
    }
}
