// Stand-in for libGDX's Input (com.badlogic.gdx.Input), as this project calls it.
package com.badlogic.gdx;

public interface Input {
    class Keys {
        public static final int BACK = 4;
    }

    void setInputProcessor(InputProcessor processor);

    void setCatchBackKey(boolean catchBack);
}
