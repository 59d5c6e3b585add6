// Stand-in for libGDX's Gdx under the name e.a.a.Gdx, as this project calls it: the same fields as e.a.a.g.
package e.a.a;

public class Gdx extends g {
}
