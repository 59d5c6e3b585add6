/*
 * Runs the first screen: it fades a full-screen splash image in over 3.1 seconds while a one-pixel
 * texture is stretched into a growing bar. When the fade's COMPLETE callback sets the static
 * assetsLoaded flag, render queues and blocks on loading the atlas and click sound, builds the
 * shared fonts into game, and hands over to MainMenuScreen. The flags loadingStarted and
 * transitionStarted make each of those steps run once across many frames. create must run before
 * render, since render uses the camera, sprite, bar texture and tweens set up there, and dispose
 * resets all three flags so a later instance starts over.
 */
package app.menu;

import app.platform.PlatformBridge;
import app.game.tween.SpriteAccessor;
import app.screen.BaseScreen;
import app.screen.ScreenChanger;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;

import math.workout.math.games.MainGame;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;

/**
 * Shows the splash image and a loading bar. Once assetsLoaded is set, it calls unloadAssets and
 * waits until game.assetManager.update() is true. It then loads fonts and the click sound into game and
 * switches to MainMenuScreen.
 */
public class SplashScreen extends BaseScreen implements InputProcessor {

    private OrthographicCamera camera;
    /**
     * Grows by 2.09 each frame up to 341.35; barWidth chases it, so the drawn bar lags this value.
     */
    private float targetBarWidth;
    private float barWidth;
    private Sprite splashSprite;
    private Texture barTexture;
    private boolean transitionStarted;
    private boolean loadingStarted;
    private PlatformBridge navigator;
    private TweenManager tweens = new TweenManager();
    /**
     * Static so the static loadListener can set it, which means every SplashScreen instance shares
     * it; dispose and keyDown clear it again.
     */
    private static boolean assetsLoaded;

    // Lets the render loop start loading once the fade-in sequence reports COMPLETE
    private static TweenCallback loadListener = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            if (type == TweenCallback.COMPLETE) {
                assetsLoaded = true;
            }
        }
    };

    /**
     * Only stores the bridge; the camera, textures and tweens are built later in create.
     */
    public SplashScreen(PlatformBridge navigatorReset, MainGame game) {
        super(game);
        System.out.println("SplashScreen - Constructor ");
        navigator = navigatorReset;
    }

    @Override
    public void create() {

        System.out.println("SplashScreen - Create ");
        // Routes key events to keyDown; catching the back key keeps the platform from handling it,
        // so keyDown decides whether to exit.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
        splashSprite = new Sprite(new Texture(Gdx.files.internal("data/splash.png")));
        splashSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Camera
        camera = new OrthographicCamera(game.width, game.height);
        // With yDown false the origin is at the bottom left, so the splash fills 0..width by
        // 0..height and the bar's y of 929.75 counts up from the bottom.
        camera.setToOrtho(false, game.width, game.height);

        // Loading bar
        barTexture = createSolidTexture(0.0f, 0.3882353f, 0.12941177f, 1.0f);

        // Setup tweens
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        // Like registerAccessor above, this limit is global to the tween engine, so it affects
        // every later Tween on a Sprite too.
        Tween.setCombinedAttributesLimit(10);

        // Must follow the sprite and accessor setup above, since the tween reaches splashSprite
        // through the registered accessor.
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
        camera.update();
    }

    @Override
    public void pause() {
        System.out.println("SplashScreen - pause");

    }

    /*
     * Creates a solid pixmap texture for progess bars etc..
     */

    private Texture createSolidTexture(float r, float g, float b, float a) {
        Pixmap.Format p = Pixmap.Format.RGBA8888;
        Pixmap pixmap = new Pixmap(1, 1, p);
        pixmap.setColor(r, g, b, a);
        pixmap.fill();
        PixmapTextureData ptd = new PixmapTextureData(pixmap, p, false, false, true);
        Texture texture = new Texture(ptd);
        // A single pixel of the given RGBA colour (components 0..1); Nearest filtering keeps it
        // one flat colour however far render stretches it.
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        return texture;
    }

    /**
     * Requires the atlas to be loaded already, since AssetManager.get throws otherwise; render
     * calls this only after update returns true. One generator and one parameter object are
     * reused, changing only size before each generateFont, and the generator is disposed only
     * after the last font is made.
     */
    private void loadFonts() {
        game.atlas = game.assetManager.get("data/startscreenatlas.pack", TextureAtlas.class);
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/afnt.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 55;
        game.font1 = generator.generateFont(parameter);
        game.font1.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Linear filtering smooths each font's glyph texture when drawn scaled; every font below
        // repeats this step.
        game.font1.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 39;
        game.font2 = generator.generateFont(parameter);
        game.font2.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        game.font2.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 73;
        game.font3 = generator.generateFont(parameter);
        game.font3.setColor(0.4f, 0.4f, 0.4f, 1.0f);
        game.font3.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 40;
        game.font4 = generator.generateFont(parameter);
        game.font4.setColor(0.4f, 0.4f, 0.4f, 1.0f);
        game.font4.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 55;
        game.font5 = generator.generateFont(parameter);
        game.font5.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        game.font5.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 36;
        game.font6 = generator.generateFont(parameter);
        game.font6.setColor(1.0f, 0.0f, 0.0f, 1.0f);
        game.font6.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 55;
        game.font7 = generator.generateFont(parameter);
        game.font7.setColor(0.44705883f, 0.41568628f, 0.28627452f, 1.0f);
        game.font7.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 45;
        game.font8 = generator.generateFont(parameter);
        game.font8.setColor(0.44705883f, 0.41568628f, 0.28627452f, 1.0f);
        game.font8.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 63;
        game.font9 = generator.generateFont(parameter);
        game.font9.setColor(0.6f, 0.6f, 0.0f, 1.0f);
        game.font9.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 37;
        game.font10 = generator.generateFont(parameter);
        game.font10.setColor(0.44705883f, 0.41568628f, 0.28627452f, 1.0f);
        game.font10.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 45;
        game.font11 = generator.generateFont(parameter);
        game.font11.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        game.font11.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 36;
        game.font12 = generator.generateFont(parameter);
        game.font12.setColor(0.44705883f, 0.41568628f, 0.28627452f, 1.0f);
        game.font12.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 37;
        game.font13 = generator.generateFont(parameter);
        game.font13.setColor(0.44705883f, 0.41568628f, 0.28627452f, 1.0f);
        game.font13.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 63;
        game.font14 = generator.generateFont(parameter);
        game.font14.setColor(0.4392157f, 0.0f, 0.0f, 1.0f);
        game.font14.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 50;
        game.nameFont = generator.generateFont(parameter);
        game.nameFont.setColor(0.4392157f, 0.0f, 0.0f, 1.0f);
        game.nameFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 45;
        game.font16 = generator.generateFont(parameter);
        game.font16.setColor(0.0f, 0.0f, 0.8862745f, 1.0f);
        game.font16.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 50;
        game.font17 = generator.generateFont(parameter);
        game.font17.setColor(0.44705883f, 0.41568628f, 0.28627452f, 1.0f);
        game.font17.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        generator.dispose();
    }

    /**
     * Same precondition as loadFonts: the sound must already be loaded, or get throws.
     */
    private void loadSounds() {
        game.clickSound = game.assetManager.get("data/clicksound.mp3", Sound.class);
    }

    /**
     * Accepts null; killAll stops every tween, so loadListener cannot fire after the screen is
     * disposed.
     */
    private void disposeTweens(TweenManager tween) {
        if (tween != null) {
            tween.killAll();
        }
    }

    /**
     * Queues both assets, then finishLoading blocks until they are in, so the update call that
     * follows in render returns true on the same frame.
     */
    private void unloadAssets() {
        game.assetManager.load("data/startscreenatlas.pack", TextureAtlas.class);
        game.assetManager.load("data/clicksound.mp3", Sound.class);
        game.assetManager.finishLoading();
    }

    private void startFadeIn() {
        // Starts at alpha 0.1, not 0, so the image is faintly visible from the first frame; the
        // tween of type 8 then drives it to 1 over 3.1 seconds of the delta time that render feeds
        // in.
        splashSprite.setAlpha(0.1f);
        Timeline sequence = Timeline.createSequence();
        sequence.beginParallel();
        Tween tween = Tween.to(splashSprite, 8, 3.1f);
        tween.target(1f);
        sequence.push(tween);
        sequence.end();
        // The callback fires only on COMPLETE, once the whole sequence has ended, and that is what
        // lets render begin loading.
        sequence.setCallback(loadListener);
        sequence.setCallbackTriggers(TweenCallback.COMPLETE);
        sequence.start(tweens);
    }

    @Override
    public void render(SpriteBatch batch) {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // Advancing tweens before drawing makes the sprite's alpha current for this frame; without
        // this call the fade never completes and loading never starts.
        tweens.update(Gdx.graphics.getDeltaTime());
        batch.draw(splashSprite, 0.0f, 0.0f, game.width, game.height);

        // Increase target width to animate it
        targetBarWidth += 2.09f;

        // Example: after 163 frames the target is 163 × 2.09 = 340.67, and the 164th step gives
        // 342.76, which is clamped to 341.35.
        if (targetBarWidth > 341.35f) {
            targetBarWidth = 341.35f;
        }
        // Lerp bar width towards the target width
        barWidth = MathUtils.lerp(barWidth, targetBarWidth, 0.07f);
        // The lerp above closes 7% of the gap each frame (first frame: 0 to 2.09 × 0.07 = 0.1463),
        // and the 1×1 bar texture is stretched to barWidth by 8.4.
        batch.draw(barTexture, 171.85f, 929.75f, barWidth, 8.4f);

        if (assetsLoaded) {
            // The guard makes the blocking load run once, even though assetsLoaded stays true on
            // every later frame.
            if (!loadingStarted) {
                loadingStarted = true;
                unloadAssets();
            }
            if (game.assetManager.update()) {
                // Without this flag every frame after loading would rebuild the fonts and push
                // another MainMenuScreen.
                if (!transitionStarted) {
                    transitionStarted = true;
                    // game.atlas, the fonts and game.clickSound are all set before MainMenuScreen
                    // is constructed with game.
                    loadFonts();
                    loadSounds();
                    System.out.println("SplashScreen - done loading ");
                    ScreenChanger.setScreen(new MainMenuScreen(navigator, game));
                }
            }
        }
        batch.end();
    }

    @Override
    public void dispose() {
        System.out.println("SplashScreen - dispose ");
        // assetsLoaded is static, so clearing it here stops a new SplashScreen from skipping its
        // fade and loading at once.
        loadingStarted = false;
        transitionStarted = false;
        assetsLoaded = false;

        if (camera != null) {
            camera = null;
        }
        if (splashSprite != null) {
            // This screen created the splash and bar textures, so it disposes them; the fonts,
            // atlas and sound belong to game and are left alone.
            splashSprite.getTexture().dispose();
            splashSprite = null;
        }

        navigator = null;
        disposeTweens(tweens);

        if (barTexture != null) {
            barTexture.dispose();
            barTexture = null;
        }
        System.gc();
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Any key press clears assetsLoaded, so render does not start or continue loading until
        // the flag is set again.
        assetsLoaded = false;
        if (keyCode == Input.Keys.BACK) {
            System.out.println("splash Screen - back key pressed");
            // The back key has been pressed
            if (game.assetManager.isLoaded("data/startscreenatlas.pack")) {
                if (game.assetManager.isLoaded("data/clicksound.mp3")) {
                    Gdx.app.exit();
                }
            }
        }
        // Returning false leaves the event unconsumed for any other processor.
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean keyUp(int value) {
        return false;
    }

    @Override
    public boolean scrolled(int value) {
        return false;
    }
}
