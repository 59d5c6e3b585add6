// Stand-in for the Universal Tween Engine's BaseTween (aurelienribon.tweenengine.BaseTween), as this
// project calls it: the part Tween and Timeline share (delay, callback and its triggers, start on a
// manager, the clock that fires BEGIN, START, END and COMPLETE).
package aurelienribon.tweenengine;

public abstract class BaseTween<T> {
    float delay;
    float duration;
    private float time;
    private boolean started;
    private boolean finished;
    private boolean killed;
    private TweenCallback callback;
    private int callbackTriggers = TweenCallback.COMPLETE;

    @SuppressWarnings("unchecked")
    public T delay(float delay) {
        this.delay += delay;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCallback(TweenCallback callback) {
        this.callback = callback;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCallbackTriggers(int flags) {
        callbackTriggers = flags;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T start(TweenManager manager) {
        build();
        manager.add(this);
        return (T) this;
    }

    /**
     * Package-private here, while the engine's kill is public; once killed, this object ignores
     * every later step and fires no further callbacks.
     */
    void kill() {
        killed = true;
    }

    boolean isDone() {
        return finished || killed;
    }

    /** Works out what the object needs before it runs (a timeline's duration). */
    void build() {
    }

    /** Reads what the object starts from, when its delay is over. */
    abstract void initialize();

    /** Sets the state at localTime seconds after the delay, 0 <= localTime <= duration. */
    abstract void render(float localTime);

    void update(float delta) {
        step(time + delta);
    }

    /** Moves the object to t seconds after it was started (its delay included). */
    void step(float t) {
        if (finished || killed) {
            return;
        }
        time = t;
        if (t < delay) {
            return;
        }
        if (!started) {
            started = true;
            initialize();
            fire(TweenCallback.BEGIN);
            fire(TweenCallback.START);
        }
        render(Math.min(t - delay, duration));
        if (t - delay >= duration) {
            finished = true;
            fire(TweenCallback.END);
            fire(TweenCallback.COMPLETE);
        }
    }

    private void fire(int type) {
        if (callback != null && (callbackTriggers & type) != 0) {
            callback.onEvent(type, this);
        }
    }
}
