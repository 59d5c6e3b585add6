package app.menu;

import app.platform.PlatformBridge;
import app.game.tween.SpriteAccessor;
import app.screen.BaseScreen;
import app.screen.ScreenChanger;

import c.a.i;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.glutils.l;

import e.a.a.j;
import e.a.a.q.m;

import math.workout.math.games.MainGame;

/**
 * Shows the splash image and a loading bar. Once assetsLoaded is set, it calls unloadAssets and
 * waits until game.levelLoader.O() is true. It then loads fonts and the click sound into game and
 * switches to MainMenuScreen.
 */
public class SplashScreen extends BaseScreen implements j {

    private e.a.a.q.j camera;
    private float targetBarWidth;
    private float barWidth;
    private k splashSprite;
    private m barTexture;
    private boolean transitionStarted;
    private boolean loadingStarted;
    private PlatformBridge navigator;
    private i tweens = new i();
    /**
     * Static, so it outlives a single instance. dispose and h clear it.
     */
    private static boolean assetsLoaded;

    // Lets the render loop start loading once the fade-in sequence reports event 8
    private static c.a.f loadListener = new c.a.f() {
        @Override
        public void a(int type, c.a.a_2<?> source) {
            // Any other event type leaves the flag unchanged.
            if (type == 8) {
                assetsLoaded = true;
            }
        }
    };

    public SplashScreen(PlatformBridge navigatorReset, MainGame game) {
        super(game);
        System.out.println("SplashScreen - Constructor ");
        navigator = navigatorReset;
    }

    @Override
    public void create() {

        System.out.println("SplashScreen - Create ");
        e.a.a.g.d.c(this);
        e.a.a.g.d.a(true);
        splashSprite = new k(new m(e.a.a.g.e.b("data/splash.png")));
        splashSprite.f().w(m.b_2.Linear, m.b_2.Linear);

        // Camera
        camera = new e.a.a.q.j(game.width, game.height);
        camera.c(false, game.width, game.height);

        // Loading bar
        barTexture = createSolidTexture(0.0f, 0.3882353f, 0.12941177f, 1.0f);

        // Setup tweens
        c.a.d_2.G(k.class, new SpriteAccessor());
        c.a.d_2.H(10);

        startFadeIn();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
        System.out.println("SplashScreen - Resume");
    }

    @Override
    public void hide() {
        camera.d();
    }

    @Override
    public void pause() {
        System.out.println("SplashScreen - pause");

    }

    /*
     * Creates a solid pixmap texture for progess bars etc..
     */

    private m createSolidTexture(float r, float g, float b, float a) {
        e.a.a.q.k.c_2 p = e.a.a.q.k.c_2.RGBA8888;
        e.a.a.q.k pixmap = new e.a.a.q.k(1, 1, p);
        pixmap.E(r, g, b, a);
        pixmap.u();
        l ptd = new l(pixmap, p, false, false, true);
        m texture = new m(ptd);
        texture.w(m.b_2.Nearest, m.b_2.Nearest);
        return texture;
    }

    /**
     * The one parameter object is reused, so its a value is set before each generator.t call. Each
     * result goes into its own game field.
     */
    private void loadFonts() {
        game.atlas = game.levelLoader.v("data/startscreenatlas.pack", com.badlogic.gdx.graphics.g2d.m.class);
        com.badlogic.gdx.graphics.g2d.freetype.a_2 generator = new com.badlogic.gdx.graphics.g2d.freetype.a_2(e.a.a.g.e.b("data/afnt.ttf"));
        com.badlogic.gdx.graphics.g2d.freetype.a_2.c_2 parameter = new com.badlogic.gdx.graphics.g2d.freetype.a_2.c_2();
        parameter.a = 55;
        game.texture1 = generator.t(parameter);
        game.texture1.y(1.0f, 1.0f, 1.0f, 1.0f);
        game.texture1.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 39;
        game.texture2 = generator.t(parameter);
        game.texture2.y(1.0f, 1.0f, 1.0f, 1.0f);
        game.texture2.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 73;
        game.texture3 = generator.t(parameter);
        game.texture3.y(0.4f, 0.4f, 0.4f, 1.0f);
        game.texture3.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 40;
        game.texture4 = generator.t(parameter);
        game.texture4.y(0.4f, 0.4f, 0.4f, 1.0f);
        game.texture4.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 55;
        game.texture5 = generator.t(parameter);
        game.texture5.y(1.0f, 1.0f, 1.0f, 1.0f);
        game.texture5.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 36;
        game.texture6 = generator.t(parameter);
        game.texture6.y(1.0f, 0.0f, 0.0f, 1.0f);
        game.texture6.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 55;
        game.texture7 = generator.t(parameter);
        game.texture7.y(0.44705883f, 0.41568628f, 0.28627452f, 1.0f);
        game.texture7.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 45;
        game.texture8 = generator.t(parameter);
        game.texture8.y(0.44705883f, 0.41568628f, 0.28627452f, 1.0f);
        game.texture8.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 63;
        game.texture9 = generator.t(parameter);
        game.texture9.y(0.6f, 0.6f, 0.0f, 1.0f);
        game.texture9.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 37;
        game.texture10 = generator.t(parameter);
        game.texture10.y(0.44705883f, 0.41568628f, 0.28627452f, 1.0f);
        game.texture10.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 45;
        game.texture11 = generator.t(parameter);
        game.texture11.y(1.0f, 1.0f, 1.0f, 1.0f);
        game.texture11.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 36;
        game.texture12 = generator.t(parameter);
        game.texture12.y(0.44705883f, 0.41568628f, 0.28627452f, 1.0f);
        game.texture12.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 37;
        game.texture13 = generator.t(parameter);
        game.texture13.y(0.44705883f, 0.41568628f, 0.28627452f, 1.0f);
        game.texture13.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 63;
        game.texture14 = generator.t(parameter);
        game.texture14.y(0.4392157f, 0.0f, 0.0f, 1.0f);
        game.texture14.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 50;
        game.nameFont = generator.t(parameter);
        game.nameFont.y(0.4392157f, 0.0f, 0.0f, 1.0f);
        game.nameFont.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 45;
        game.texture16 = generator.t(parameter);
        game.texture16.y(0.0f, 0.0f, 0.8862745f, 1.0f);
        game.texture16.u().f().w(m.b_2.Linear, m.b_2.Linear);

        parameter.a = 50;
        game.texture17 = generator.t(parameter);
        game.texture17.y(0.44705883f, 0.41568628f, 0.28627452f, 1.0f);
        game.texture17.u().f().w(m.b_2.Linear, m.b_2.Linear);
        generator.a();
    }

    private void loadSounds() {
        game.assets = game.levelLoader.v("data/clicksound.mp3", e.a.a.o.b_2.class);
    }

    private void disposeTweens(i tween) {
        if (tween != null) {
            tween.b();
        }
    }

    private void unloadAssets() {
        game.levelLoader.G("data/startscreenatlas.pack", com.badlogic.gdx.graphics.g2d.m.class);
        game.levelLoader.G("data/clicksound.mp3", e.a.a.o.b_2.class);
        game.levelLoader.t();
    }

    private void startFadeIn() {
        splashSprite.z(0.1f);
        c.a.c_2 sequence = c.a.c_2.D();
        sequence.B();
        c.a.d_2 tween = c.a.d_2.M(splashSprite, 8, 3.1f);
        tween.J(1f);
        sequence.F(tween);
        sequence.E();
        sequence.s(loadListener);
        sequence.t(8);
        sequence.v(tweens);
    }

    @Override
    public void render(com.badlogic.gdx.graphics.g2d.l batch) {
        batch.x(camera.f);
        batch.o();
        tweens.c(e.a.a.g.b.a());
        batch.t(splashSprite, 0.0f, 0.0f, game.width, game.height);

        // Increase target width to animate it
        targetBarWidth += 2.09f;

        if (targetBarWidth > 341.35f) {
            targetBarWidth = 341.35f;
        }
        // Lerp bar width towards the target width
        barWidth = com.badlogic.gdx.math.e_2.d(barWidth, targetBarWidth, 0.07f);
        // Position, height and maximum width are fixed values, not derived from game.width or
        // game.height.
        batch.s(barTexture, 171.85f, 929.75f, barWidth, 8.4f);

        if (assetsLoaded) {
            if (!loadingStarted) {
                // Set before the call so unloadAssets runs once, even though render runs every
                // frame.
                loadingStarted = true;
                unloadAssets();
            }
            if (game.levelLoader.O()) {
                if (!transitionStarted) {
                    // Makes the loading and the screen switch happen once, while render keeps
                    // being called until the new screen takes over.
                    transitionStarted = true;
                    // game.sprite, the textures and game.assets are all set before MainMenuScreen
                    // is constructed with game.
                    loadFonts();
                    loadSounds();
                    System.out.println("SplashScreen - done loading ");
                    ScreenChanger.setScreen(new MainMenuScreen(navigator, game));
                }
            }
        }
        batch.u();
    }

    @Override
    public void dispose() {
        System.out.println("SplashScreen - dispose ");
        // The static assetsLoaded is cleared too, so a new SplashScreen does not skip its wait.
        loadingStarted = false;
        transitionStarted = false;
        assetsLoaded = false;

        if (camera != null) {
            camera = null;
        }
        if (splashSprite != null) {
            splashSprite.f().a();
            splashSprite = null;
        }

        navigator = null;
        disposeTweens(tweens);

        if (barTexture != null) {
            barTexture.a();
            barTexture = null;
        }
        System.gc();
    }

    @Override
    public boolean h(int keyCode) {
        // Any key clears assetsLoaded, so render holds before the loading step until loadListener
        // sets it again.
        assetsLoaded = false;
        // Key code 4 is the back key
        if (keyCode == 4) {
            System.out.println("splash Screen - back key pressed");
            // The back key has been pressed
            if (game.levelLoader.F("data/startscreenatlas.pack")) {
                if (game.levelLoader.F("data/clicksound.mp3")) {
                    e.a.a.g.a.g();
                }
            }
        }
        return false;
    }

    @Override
    public boolean d(char character) {
        return false;
    }

    @Override
    public boolean a(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean e(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean c(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean b(int x, int y) {
        return false;
    }

    @Override
    public boolean f(int value) {
        return false;
    }

    @Override
    public boolean g(int value) {
        return false;
    }
}
