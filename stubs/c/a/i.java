// Stand-in for the Universal Tween Engine's TweenManager under the short name c.a.i, as this project
// calls it: c.a.TweenManager.
package c.a;

public class i extends TweenManager {
}
