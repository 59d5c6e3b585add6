// Stand-in for libGDX's Input (com.badlogic.gdx.Input), as this project calls it.
package com.badlogic.gdx;

public interface Input {
    class Keys {
        public static final int BACK = 4;
    }

    void setInputProcessor(InputProcessor processor);

    void setCatchBackKey(boolean catchBack);

    /** setInputProcessor under its short name. */
    default void c(InputProcessor processor) {
        setInputProcessor(processor);
    }

    /** setCatchBackKey under its short name. */
    default void a(boolean catchBack) {
        setCatchBackKey(catchBack);
    }
}
