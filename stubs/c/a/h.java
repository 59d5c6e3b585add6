// Stand-in for the Universal Tween Engine's TweenEquations under the short name c.a.h, as this
// project calls it: aurelienribon.tweenengine.TweenEquations (a = easeInBack, b = easeOutBack).
package c.a;

public class h extends aurelienribon.tweenengine.TweenEquations {
}
