// Stand-in for the Universal Tween Engine's TweenCallback (aurelienribon.tweenengine.TweenCallback), as
// this project calls it: told of a tween's or timeline's events that its trigger mask lets through.
package aurelienribon.tweenengine;

public interface TweenCallback {
    /**
     * Lacks the engine's BACK and ANY flags.
     */
    int BEGIN = 0x01;
    int START = 0x02;
    int END = 0x04;
    int COMPLETE = 0x08;

    void onEvent(int type, BaseTween<?> source);
}
