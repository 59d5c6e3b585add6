// Stand-in for libGDX's Net (com.badlogic.gdx.Net), as this project calls it.
package com.badlogic.gdx;

public interface Net {
    /** Opens the address in a browser. */
    void openURI(String uri);
}
