// Stand-in for the Universal Tween Engine's BaseTween under the short name c.a.a_2, as this project
// calls it: the type the c.a.f callbacks see their source as. aurelienribon.tweenengine.BaseTween
// implements it, so every tween and timeline is one.
package c.a;

public interface a_2<T> extends BaseTween<T> {
}
