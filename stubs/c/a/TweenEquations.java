// Stand-in for the Universal Tween Engine's TweenEquations under the name c.a.TweenEquations, as this
// project calls it: aurelienribon.tweenengine.TweenEquations (a = easeInBack, b = easeOutBack).
package c.a;

public class TweenEquations extends aurelienribon.tweenengine.TweenEquations {
}
