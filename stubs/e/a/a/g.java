// Stand-in for libGDX's Gdx under its short name (e.a.a.g), as this project calls it: its fields by their short
// names (a app, b graphics, d input, e files, f net, g gl), set by the Android backend with those of
// com.badlogic.gdx.Gdx.
package e.a.a;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.GL20;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;

public class g extends com.badlogic.gdx.Gdx {
    public static Application a;
    public static Graphics b;
    public static Input d;
    public static Files e;
    public static Net f;
    public static GL20 g;
}
