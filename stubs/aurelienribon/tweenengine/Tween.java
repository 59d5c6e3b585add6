// Stand-in for the Universal Tween Engine's Tween (aurelienribon.tweenengine.Tween), as this project
// calls it: moves the values of one tween type of a target, read and written through the accessor
// registered for the target's class (or its nearest superclass), from where they are when the tween
// starts to the target values, along the easing equation.
package aurelienribon.tweenengine;

import java.util.HashMap;
import java.util.Map;

public class Tween extends BaseTween<Tween> {
    private static final Map<Class<?>, TweenAccessor<?>> accessors = new HashMap<>();
    private static int combinedAttrsLimit = 3;

    /** The engine's default easing, easeInOutQuad. */
    private static final TweenEquation QUAD_INOUT = new TweenEquation() {
        @Override
        public float compute(float t) {
            t *= 2;
            if (t < 1) {
                return 0.5f * t * t;
            }
            t -= 1;
            return -0.5f * (t * (t - 2) - 1);
        }
    };

    public static void registerAccessor(Class<?> someClass, TweenAccessor<?> defaultAccessor) {
        accessors.put(someClass, defaultAccessor);
    }

    /** How many values one tween type may animate at most. */
    public static void setCombinedAttributesLimit(int limit) {
        combinedAttrsLimit = limit;
    }

    /**
     * Creates a new object on every call, whereas the engine takes its tweens from a pool.
     */
    public static Tween to(Object target, int tweenType, float duration) {
        return new Tween(target, tweenType, duration);
    }

    private final Object target;
    private final int type;
    private final TweenAccessor<Object> accessor;
    private TweenEquation equation = QUAD_INOUT;
    private final float[] startValues = new float[combinedAttrsLimit];
    private final float[] targetValues = new float[combinedAttrsLimit];
    private final float[] values = new float[combinedAttrsLimit];
    private int count;

    @SuppressWarnings("unchecked")
    protected Tween(Object target, int tweenType, float duration) {
        this.target = target;
        this.type = tweenType;
        this.duration = duration;
        TweenAccessor<?> found = null;
        for (Class<?> c = target.getClass(); found == null && c != null; c = c.getSuperclass()) {
            found = accessors.get(c);
        }
        // Fails at creation when no accessor is registered; the engine looks up the accessor when
        // the tween is built at start and also accepts a target that itself implements
        // TweenAccessor.
        if (found == null) {
            throw new RuntimeException("No TweenAccessor was found for the target " + target.getClass());
        }
        accessor = (TweenAccessor<Object>) found;
    }

    public Tween target(float targetValue) {
        targetValues[0] = targetValue;
        return this;
    }

    public Tween target(float targetValue1, float targetValue2) {
        targetValues[0] = targetValue1;
        targetValues[1] = targetValue2;
        return this;
    }

    public Tween ease(TweenEquation easeEquation) {
        equation = easeEquation;
        return this;
    }

    @Override
    void initialize() {
        count = accessor.getValues(target, type, startValues);
    }

    @Override
    void render(float localTime) {
        float t = equation.compute(duration == 0 ? 1 : localTime / duration);
        for (int i = 0; i < count; i++) {
            values[i] = startValues[i] + t * (targetValues[i] - startValues[i]);
        }
        accessor.setValues(target, type, values);
    }
}
