// Stand-in for the Universal Tween Engine's Timeline under the name c.a.Timeline, as this project
// calls it: the short member names of aurelienribon.tweenengine.Timeline.
package c.a;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

public class Timeline extends aurelienribon.tweenengine.Timeline {
    protected Timeline() {
        super(false);
    }

    /** createSequence() */
    public static Timeline D() {
        return new Timeline();
    }

    /** beginParallel() */
    public aurelienribon.tweenengine.Timeline B() {
        return beginParallel();
    }

    /** push(tween) */
    public aurelienribon.tweenengine.Timeline F(aurelienribon.tweenengine.Tween tween) {
        return push(tween);
    }

    /** end() */
    public aurelienribon.tweenengine.Timeline E() {
        return end();
    }

    /** delay(seconds) */
    public aurelienribon.tweenengine.Timeline G(float delay) {
        return delay(delay);
    }

    /** setCallback(callback) */
    public aurelienribon.tweenengine.Timeline s(TweenCallback callback) {
        return setCallback(callback);
    }

    /** setCallbackTriggers(flags) */
    public aurelienribon.tweenengine.Timeline t(int flags) {
        return setCallbackTriggers(flags);
    }

    /** start(manager) */
    public aurelienribon.tweenengine.Timeline v(TweenManager manager) {
        return start(manager);
    }
}
