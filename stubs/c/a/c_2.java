// Stand-in for the Universal Tween Engine's Timeline under the short name c.a.c_2, as this project
// calls it: c.a.Timeline, created as its own type.
package c.a;

public class c_2 extends Timeline {
    /** createSequence() */
    public static c_2 D() {
        return new c_2();
    }
}
