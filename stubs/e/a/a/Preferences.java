// Stand-in for libGDX's Preferences under the name e.a.a.Preferences, as this project calls it: the same short
// methods as e.a.a.m.
package e.a.a;

public interface Preferences extends m {
}
