// Stand-in for the Universal Tween Engine's Timeline (aurelienribon.tweenengine.Timeline), as this
// project calls it: a sequence runs its children one after another, a parallel group all at once;
// beginParallel opens a group inside the current one and end closes it.
package aurelienribon.tweenengine;

import java.util.ArrayList;
import java.util.List;

public class Timeline extends BaseTween<Timeline> {
    private final boolean parallel;
    private final List<BaseTween<?>> children = new ArrayList<>();
    private Timeline parent;
    private Timeline current = this;

    public static Timeline createSequence() {
        return new Timeline(false);
    }

    protected Timeline(boolean parallel) {
        this.parallel = parallel;
    }

    public Timeline push(Tween tween) {
        current.children.add(tween);
        return this;
    }

    public Timeline beginParallel() {
        Timeline group = new Timeline(true);
        group.parent = current;
        current.children.add(group);
        current = group;
        return this;
    }

    /**
     * The engine throws when end is called with no group open; this stub simply moves current to
     * the parent.
     */
    public Timeline end() {
        current = current.parent;
        return this;
    }

    @Override
    void build() {
        duration = 0;
        for (BaseTween<?> child : children) {
            child.build();
            float length = child.delay + child.duration;
            duration = parallel ? Math.max(duration, length) : duration + length;
        }
    }

    @Override
    void initialize() {
    }

    @Override
    void render(float localTime) {
        float offset = 0;
        for (BaseTween<?> child : children) {
            if (localTime >= offset) {
                child.step(localTime - offset);
            }
            if (!parallel) {
                offset += child.delay + child.duration;
            }
        }
    }
}
