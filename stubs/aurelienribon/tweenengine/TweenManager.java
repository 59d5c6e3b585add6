// Stand-in for the Universal Tween Engine's TweenManager (aurelienribon.tweenengine.TweenManager), as
// this project calls it: runs the tweens and timelines started on it by the time it is updated with.
package aurelienribon.tweenengine;

import java.util.ArrayList;
import java.util.List;

public class TweenManager {
    private final List<BaseTween<?>> objects = new ArrayList<>();

    /**
     * Package-private and void; the engine's add is public and returns the manager.
     */
    void add(BaseTween<?> object) {
        objects.add(object);
    }

    /** Advances everything by delta seconds; what ends or is killed is dropped. */
    public void update(float delta) {
        for (BaseTween<?> object : new ArrayList<>(objects)) {
            object.update(delta);
        }
        objects.removeIf(BaseTween::isDone);
    }

    public void killAll() {
        for (BaseTween<?> object : objects) {
            object.kill();
        }
        objects.clear();
    }
}
