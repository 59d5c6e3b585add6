// Stand-in for libGDX's InputProcessor under the name e.a.a.InputProcessor, as this project calls it: the same
// short methods as e.a.a.j.
package e.a.a;

public interface InputProcessor extends j {
}
