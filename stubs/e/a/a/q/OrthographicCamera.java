// Stand-in for libGDX's OrthographicCamera under the name e.a.a.q.OrthographicCamera, as this project calls it:
// the same short members as e.a.a.q.j.
package e.a.a.q;

public class OrthographicCamera extends j {
    public OrthographicCamera(float viewportWidth, float viewportHeight) {
        super(viewportWidth, viewportHeight);
    }
}
