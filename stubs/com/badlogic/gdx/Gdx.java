// Stand-in for libGDX's Gdx (com.badlogic.gdx.Gdx), as this project calls it. The Android backend sets these
// together with the short-named fields of e.a.a.g.
package com.badlogic.gdx;

public class Gdx {
    public static Application app;
    public static Graphics graphics;
    public static Input input;
    public static Files files;
}
