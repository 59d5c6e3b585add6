/*
 * Serves as the libGDX application listener and as the shared store for assets, layout numbers,
 * score tables and fixed strings. The constructor only keeps the platform bridge. create() fixes
 * the 1920x1080 layout size, builds the sprite batch and starts a SplashScreen. After that, each
 * lifecycle callback forwards to ScreenChanger.a() when it is non-null. render() clears the colour
 * buffer, then calls update() and render(batch) on that value every frame. dispose() releases what
 * this class holds and ends by passing null to ScreenChanger.setScreen.
 */
package math.workout.math.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.GdxRuntimeException;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import app.platform.PlatformBridge;
import app.menu.SplashScreen;
import app.screen.ScreenChanger;

import java.util.ArrayList;
import java.util.List;

/**
 * SplashScreen receives this instance, so its public fields act as shared state: layout size, score
 * tables, positions and the sprite batch.
 */
public class MainGame implements ApplicationListener {

    /**
     * Both stay 0 from construction until create() assigns the layout size.
     */
    public int width;
    public int height;

    /**
     * Built together with the object, before create() runs; dispose() first unloads the
     * start-screen pack from it and then disposes it.
     */
    public AssetManager assetManager = new AssetManager();

    /**
     * Handed to SplashScreen in create() and cleared in dispose().
     */
    private PlatformBridge platform;

    /**
     * Only stores the bridge; the batch and the first screen wait for create().
     */
    public MainGame(PlatformBridge platform) {
        super();
        this.platform = platform;
    }

    /**
     * The null check lets dispose() pass every font slot, including ones that were never assigned.
     */
    private void disposeFont(BitmapFont font) {
        if (font != null) {
            font.dispose();
        }
    }

    /**
     * Teardown order is loader, atlas, fonts, current screen, then the batch. Each loader call
     * has its own try, so a failure in the first still lets the second run.
     */
    @Override
    public void dispose() {
        try {
            // AssetManager.unload throws GdxRuntimeException when the pack is not loaded, so the
            // empty catch lets teardown continue in that case.
            assetManager.unload("data/startscreenatlas.pack");
        } catch (GdxRuntimeException e) {
        }
        try {
            assetManager.dispose();
        } catch (GdxRuntimeException e) {
        }

        // Releases the texture behind the background sprite, then clears the field so a repeated
        // dispose() does not release that texture twice.
        if (background != null) {
            background.getTexture().dispose();
            background = null;
        }

        disposeFont(font1);
        disposeFont(font2);
        disposeFont(font3);
        disposeFont(font4);
        disposeFont(font5);
        disposeFont(font6);
        disposeFont(font7);
        disposeFont(font8);
        disposeFont(font9);
        disposeFont(font10);
        disposeFont(font11);
        disposeFont(font12);
        disposeFont(font13);
        disposeFont(font14);
        disposeFont(nameFont);
        disposeFont(font16);
        disposeFont(font17);

        // Every callback checks for a current screen, since there is none before create() runs or after
        // teardown clears it.
        if (ScreenChanger.a() != null)
            ScreenChanger.a().dispose();

        // Released only after the screen's own dispose() has run; the batch and platform
        // references are then dropped from this object.
        batch.dispose();
        batch = null;
        platform = null;
        try {
            // Runs after the old screen was already disposed above; any exception from this call
            // is caught and only printed, so dispose() still returns normally.
            ScreenChanger.setScreen(null);
        } catch (Exception ex) {
            System.out.println("MainGame - Catched error in Dispose- so no problem");
        }
    }

    @Override
    public void resume() {
        // Logs to standard output, then forwards the call only when ScreenChanger.a() is non-null.
        System.out.println("MainGame - resume ");
        if (ScreenChanger.a() != null)
            ScreenChanger.a().resume();
    }

    @Override
    public void pause() {
        System.out.println("MainGame - pause ");
        if (ScreenChanger.a() != null)
            ScreenChanger.a().pause();
    }

    @Override
    public void resize(int width, int height) {
        if (ScreenChanger.a() != null)
            ScreenChanger.a().resize(width, height);
    }

    @Override
    public void create() {
        // These fix a 1920x1080 layout space; resize() forwards the real window size to the screen but
        // never changes these fields.
        width = 1920;
        height = 1080;

        // The batch must exist before the first screen is set, because render() hands it to the current
        // screen every frame.
        batch = new SpriteBatch();

        // Called only here and in dispose(), so this is the one place in the class that installs a
        // non-null screen.
        ScreenChanger.setScreen(new SplashScreen(platform, this));

    }

    @Override
    public void render() {

        // Render the screen - this wipes the last screen!
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // 16384 is the colour buffer bit
        Gdx.gl.glClear(16384);

        // ScreenChanger.a() is read again before render(batch), so drawing uses whatever value it
        // holds after update() returns; the clear above runs even when it is null, which leaves a
        // black frame.
        if (ScreenChanger.a() != null)
            ScreenChanger.a().update();

        if (ScreenChanger.a() != null)
            ScreenChanger.a().render(batch);

    }

    public Sound clickSound;

    public List<GridPoint2> levelCells = new ArrayList<GridPoint2>();
    public Sprite background;
    public Sprite workoutIcon;
    public Sprite mindMathIcon;
    public Sprite memoryIcon;
    public Sprite equationIcon;
    public Sprite popQuestIcon;
    public Sprite funPlayIcon;
    public Sprite workoutImage;
    public Sprite mindMathImage;
    public Sprite memoryImage;
    public Sprite equationImage;
    public Sprite popQuestImage;
    public Sprite funPlayImage;
    public Sprite addIcon;
    public Sprite subIcon;
    public Sprite multiplyIcon;
    public Sprite divisionIcon;
    public Sprite randomIcon;
    public Sprite addImage;
    public Sprite subImage;
    public Sprite multiplyImage;
    public Sprite divisionImage;
    public Sprite randomImage;
    public Sprite addStars;
    public Sprite subStars;
    public Sprite multiplyStars;
    public Sprite divisionStars;
    public Sprite randomStars;
    public Sprite gameTypeBoard;
    public Sprite gameTypeBack;
    public Sprite aboutBack;
    public Sprite premiumBadge;
    public Sprite heading;
    public Sprite shareIcon;
    public Sprite socialIcon;
    public Sprite appInviteIcon;
    public Sprite settingIcon;
    public Sprite moreAppsIcon;
    public Sprite levelBoard;
    public Sprite settingBoard;
    public Sprite settingBack;
    public Sprite soundButton;
    public Sprite notificationButton;
    public Sprite shareButton;
    public Sprite noAdsButton;
    public Sprite rateButton;
    public Sprite googleButton;
    public Sprite aboutButton;
    public Sprite premiumButton;
    public Sprite levelBoardBack;
    public Sprite ratingBoard;
    public Sprite ratingBack;
    public Sprite rateStars;

    /**
     * Seventeen font slots; each one is passed to disposeFont() in dispose(), so any font assigned
     * here is released there.
     */
    public BitmapFont font1;
    public BitmapFont font2;
    public BitmapFont font3;
    public BitmapFont font4;
    public BitmapFont font5;
    public BitmapFont font6;
    public BitmapFont font7;
    public BitmapFont font8;
    public BitmapFont font9;
    public BitmapFont font10;
    public BitmapFont font11;
    public BitmapFont font12;
    public BitmapFont font13;
    public BitmapFont font14;
    public BitmapFont nameFont;
    public BitmapFont font16;
    public BitmapFont font17;

    public TextureAtlas atlas;
    public TextureAtlas commonAtlas;

    /**
     * These are left null, unlike the pairs declared further down, which get an array at
     * construction.
     */
    public int[] addIconPos;
    public int[] subIconPos;
    public int[] multiplyIconPos;
    public int[] divisionIconPos;
    public int[] randomIconPos;
    public int[] addImagePos;
    public int[] subImagePos;
    public int[] multiplyImagePos;
    public int[] divisionImagePos;
    public int[] randomImagePos;
    public int[] addStarsPos;
    public int[] subStarsPos;
    public int[] multiplyStarsPos;
    public int[] divisionStarsPos;
    public int[] randomStarsPos;
    public int[] settingBoardPos;
    public int[] settingBackPos;
    public int[] soundButtonPos;
    public int[] notificationButtonPos;
    public int[] shareButtonPos;
    public int[] noAdsButtonPos;
    public int[] premiumButtonPos;
    public int[] rateButtonPos;
    public int[] googleButtonPos;
    public int[] aboutButtonPos;
    public int[] privacyPos;


    /**
     * Five blocks of six rows, each row holding five rising values; in most rows the first four
     * are near multiples of the first (53, 106, 159, 212) and the fifth is about a tenth above the
     * fourth (233).
     */
    public int[][][] popQuestThresholds = {{{53, 106, 159, 212, 233}, {102, 203, 305, 406, 447}, {100, 200, 299, 399, 439}, {180, 360, 540, 720, 792}, {185, 371, 556, 741, 815}, {219, 438, 657, 876, 964}},
            {{45, 89, 134, 178, 196}, {65, 129, 194, 258, 284}, {76, 153, 229, 305, 336}, {126, 252, 377, 503, 553}, {122, 243, 365, 486, 535}, {150, 300, 449, 599, 659}},
            {{76, 152, 228, 304, 334}, {86, 171, 257, 342, 376}, {105, 209, 314, 418, 460}, {111, 221, 332, 442, 486}, {168, 335, 503, 670, 737}, {192, 384, 575, 767, 844}},
            {{120, 240, 360, 480, 528}, {160, 320, 479, 639, 703}, {144, 288, 431, 575, 633}, {169, 338, 507, 676, 744}, {248, 495, 743, 990, 1089}, {264, 528, 792, 1056, 1162}},
            {{79, 158, 236, 315, 347}, {126, 251, 377, 502, 552}, {120, 240, 359, 479, 527}, {121, 242, 362, 483, 531}, {197, 393, 590, 786, 865}, {256, 512, 768, 1024, 1126}}
    };

    /**
     * Five blocks of nine rows of five rising values, built on the same pattern, e.g. 74, 149,
     * 223, 297 and then 327.
     */
    public int[][][] memoryThresholds = {{{74, 149, 223, 297, 327},
            {94, 189, 283, 377, 415},
            {105, 209, 314, 418, 460},
            {81, 161, 242, 322, 354},
            {97, 193, 290, 386, 425},
            {93, 186, 278, 371, 408},
            {123, 247, 370, 493, 542},
            {143, 286, 429, 572, 629},
            {129, 258, 387, 516, 568}},

            {{73, 146, 219, 292, 321},
                    {93, 186, 278, 371, 408},
                    {95, 190, 285, 380, 418},
                    {100, 201, 301, 401, 441},
                    {109, 218, 327, 436, 480},
                    {119, 239, 358, 477, 525},
                    {142, 284, 425, 567, 624},
                    {115, 230, 345, 460, 506},
                    {109, 219, 328, 437, 481}},

            {{80, 161, 241, 321, 353},
                    {93, 187, 280, 373, 410},
                    {105, 209, 314, 418, 460},
                    {101, 202, 302, 403, 443},
                    {135, 269, 404, 538, 592},
                    {138, 277, 415, 553, 608},
                    {135, 270, 404, 539, 593},
                    {149, 298, 446, 595, 655},
                    {139, 278, 416, 555, 611}},

            {{71, 143, 214, 285, 314},
                    {89, 179, 268, 357, 393},
                    {100, 199, 299, 398, 438},
                    {91, 182, 273, 364, 400},
                    {108, 216, 323, 431, 474},
                    {116, 231, 347, 462, 508},
                    {145, 290, 435, 580, 638},
                    {92, 185, 277, 369, 406},
                    {41, 82, 122, 163, 179}},

            {{74, 148, 222, 296, 326},
                    {95, 191, 286, 381, 419},
                    {94, 187, 281, 374, 411},
                    {103, 205, 308, 410, 451},
                    {110, 220, 329, 439, 483},
                    {115, 231, 346, 461, 507},
                    {121, 241, 362, 482, 530},
                    {157, 314, 470, 627, 690},
                    {60, 120, 222, 240, 360}}


    };

    /**
     * Twenty rows of five rising values, e.g. 242, 483, 725, 966 and 1063, where the last is about
     * a tenth above the fourth.
     */
    public int[][] workoutThresholds = {{242, 483, 725, 966, 1063},
            {224, 447, 671, 894, 983},
            {241, 481, 722, 962, 1058},
            {225, 450, 674, 899, 989},
            {185, 370, 554, 739, 813},
            {178, 356, 534, 712, 783},
            {182, 363, 545, 726, 799},
            {188, 377, 565, 753, 828},
            {98, 197, 295, 393, 432},
            {123, 246, 368, 491, 540},
            {140, 280, 420, 560, 616},
            {71, 141, 212, 282, 310},
            {131, 261, 392, 522, 574},
            {101, 202, 303, 404, 444},
            {42, 85, 127, 169, 186},
            {56, 111, 167, 222, 244},
            {114, 229, 343, 457, 503},
            {136, 273, 409, 545, 600},
            {68, 136, 203, 271, 298},
            {120, 240, 359, 479, 527},
    };

    public String internetMessage = "Please try with internet";

    /**
     * Key and name strings are instance fields rather than static constants, so code reaches them
     * through a MainGame reference.
     */
    public String levelLockKey = "workoutlevellock";
    public String memoryLevelLockKey = "memorylevellock";
    public String popquestLevelLockKey = "popquestlevellock";
    public String firstTimeGpgsKey = "gpgsfirsttimedone";

    public String workoutHighScoreKey = "WORKOUT_HIGH_SCORE_LEVEL";
    public String mindMathsHighScoreKey = "MIND_MATHS_HIGH_SCORE";
    public String memoryHighScoreKey = "MEMORY_HIGH_SCORE";
    public String popquestHighScoreKey = "POPQUEST_HIGH_SCORE";
    public String equationHighScoreKey = "EQUATION_HIGH_SCORE";
    public String funPlayHighScoreKey = "FUNPLAY_HIGH_SCORE";

    /**
     * Three rows of five, rising left to right like the other tables, e.g. 348 up to 1531.
     */
    public int[][] mindMathThresholds = {{348, 696, 1044, 1392, 1531},
            {258, 517, 775, 1033, 1136},
            {269, 539, 808, 1077, 1185},
    };
    /**
     * Five rows of five, following the same pattern: 89, 179, 268, 357 and then 393.
     */
    public int[][] equationThresholds = {{89, 179, 268, 357, 393},
            {58, 115, 173, 230, 253},
            {87, 174, 260, 347, 382},
            {153, 305, 458, 610, 671},
            {69, 138, 207, 276, 304}
    };

    /**
     * Five rows of five; the second row, for example, runs 33, 65, 98, 130, 143.
     */
    public int[][] funPlayThresholds = {{76, 152, 227, 303, 333},
            {33, 65, 98, 130, 143},
            {61, 122, 183, 244, 268},
            {49, 98, 147, 196, 216},
            {72, 144, 215, 287, 316},
    };

    /**
     * Operator symbols are kept as one-character strings.
     */
    public String plusSign = "+";
    public String minusSign = "-";
    public String timesSign = "*";
    public String divideSign = "/";
    public String questionSign = "?";

    public String musicToggleKey = "musictoggle";
    public String notificationKey = "notificationtoggle";
    public String firstRunKey = "firsttimeopendone";

    public String workoutName = "Workout";
    public String mindMathsName = "MindMaths";
    public String memoryName = "Memory";
    public String equationName = "Equation";
    public String popquestName = "Popquest";
    public String funAndPlayName = "Funandplay";

    public String addName = "Add";
    public String subName = "Sub";
    public String mulName = "Mul";
    public String divName = "Div";
    public String randomName = "Random";

    /**
     * Twenty slots each, the same count as the rows of workoutThresholds.
     */
    public Sprite[] levelButtons = new Sprite[20];
    public Sprite[] levelHeadings = new Sprite[20];
    public Sprite[] levelStars = new Sprite[20];
    public Sprite[] levelLocks = new Sprite[20];

    /**
     * Allocated as {0, 0} pairs rather than left null like the position arrays above.
     */
    public int[] ratingBoardPos = new int[2];
    public int[] rateStarsPos = new int[2];
    public int[] ratingBackPos = new int[2];

    /**
     * Three button slots, each matched by index to a {0, 0} pair in ratingButtonPos.
     */
    public Sprite[] ratingButtons = new Sprite[3];
    public int[][] ratingButtonPos = new int[3][2];

    // Menu button positions: a left and a right column of three rows
    public int[] workoutIconPos = {274, 730};
    public int[] mindMathIconPos = {274, 485};
    public int[] memoryIconPos = {274, 240};
    /**
     * Copies workoutIconPos[1] (730) when the object is built, so it shares that row's y but does
     * not follow later changes to workoutIconPos. Java runs field initializers in declaration
     * order, which is why the left column must be declared first.
     */
    public int[] equationIconPos = {997, workoutIconPos[1]};
    public int[] popQuestIconPos = {997, mindMathIconPos[1]};
    public int[] funPlayIconPos = {997, memoryIconPos[1]};
    public int[] headingPos = new int[2];

    /**
     * The side icons sit in a column near x 1780, with y values from 286 to 725.
     */
    public int[] shareIconPos = {1780, 705};
    public int[] settingIconPos = {1780, 512};
    public int[] moreAppsIconPos = {1766, 286};
    public int[] socialIconPos = {1780, 725};
    public int[] appInviteIconPos = {1780, 525};
    public int[] reachUsStart = new int[2];
    public int[] reachUsEnd = new int[2];

    public int[] levelBoardPos = {30, 210};

    // Panel positions, all relative to the panel origin
    public int[] gameTypeBoardPos = {272, 230};
    /**
     * With gameTypeBoardPos at {272, 230}, this gives {755, 702}; the next two step down by 186
     * and 372, to y 516 and 330.
     */
    public int[] mindMathTypePos1 = {gameTypeBoardPos[0] + 687 - 204, gameTypeBoardPos[1] + 723 - 151 - 100};
    public int[] mindMathTypePos2 = {gameTypeBoardPos[0] + 687 - 204, mindMathTypePos1[1] - 186};
    public int[] mindMathTypePos3 = {gameTypeBoardPos[0] + 687 - 204, mindMathTypePos1[1] - 372};
    /**
     * Gives {302, 662}. otherTypePos2 sits at x 1208, Pos3 and Pos4 drop 372 to y 290, and Pos5 is
     * centred at {755, 476}.
     */
    public int[] otherTypePos1 = {gameTypeBoardPos[0] + 30, gameTypeBoardPos[1] + 723 - 151 - 140};
    public int[] otherTypePos2 = {gameTypeBoardPos[0] + 1375 - 409 - 30, otherTypePos1[1]};
    public int[] otherTypePos3 = {gameTypeBoardPos[0] + 30, otherTypePos1[1] - 372};
    public int[] otherTypePos4 = {gameTypeBoardPos[0] + 1375 - 409 - 30, otherTypePos1[1] - 372};
    public int[] otherTypePos5 = {gameTypeBoardPos[0] + 687 - 204, otherTypePos1[1] - 186};

    public int[] levelBoardBackPos = new int[2];
    public int[] gameTypeBackPos = new int[2];
    public int[] aboutBackPos = new int[2];

    /**
     * Null until create() and again after dispose(); render() passes it to the current screen
     * every frame.
     */
    public SpriteBatch batch;

}
