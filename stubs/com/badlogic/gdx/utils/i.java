// Stand-in for libGDX's GdxRuntimeException under its short name (com.badlogic.gdx.utils.i), as this project calls it.
package com.badlogic.gdx.utils;

public class i extends GdxRuntimeException {
    public i(String message) {
        super(message);
    }

    public i(String message, Throwable cause) {
        super(message, cause);
    }
}
