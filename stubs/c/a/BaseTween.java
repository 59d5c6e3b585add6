// Stand-in for the Universal Tween Engine's BaseTween under the name c.a.BaseTween, as this project
// calls it: the type EquationScreen's callbacks see their source as. Every
// aurelienribon.tweenengine.BaseTween is one (through c.a.a_2).
package c.a;

public interface BaseTween<T> {
}
