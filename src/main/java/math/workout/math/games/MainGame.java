package math.workout.math.games;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.math.d_2;
import com.badlogic.gdx.utils.i;

import e.a.a.b_2;
import e.a.a.g;
import e.a.a.n.e_2;
import app.platform.PlatformBridge;
import game.core.screens.StartScreen;
import game.navigation.ScreenChanger;

import java.util.ArrayList;
import java.util.List;

/**
 * StartScreen receives this instance, so its public fields act as shared state: layout size, score
 * tables, positions and the sprite batch.
 */
public class MainGame extends b_2 {

    public int width;
    public int height;

    public e_2 levelLoader = new e_2();

    private PlatformBridge game;

    public MainGame(PlatformBridge game) {
        super();
        this.game = game;
    }

    /**
     * Null-safe, so slots that were never loaded are skipped.
     */
    private void disposeTexture(com.badlogic.gdx.graphics.g2d.b_2 texture) {
        if (texture != null) {
            texture.a();
        }
    }

    /**
     * Teardown order is loader, atlas, textures, current screen, then the batch. Each loader call
     * has its own try, so a failure in the first still lets the second run.
     */
    @Override
    public void a() {
        try {
            levelLoader.N("data/startscreenatlas.pack");
        } catch (i e) {
        }
        try {
            levelLoader.a();
        } catch (i e) {
        }

        if (atlas != null) {
            atlas.f().a();
            // Cleared so a second teardown does not release the atlas again.
            atlas = null;
        }

        disposeTexture(texture1);
        disposeTexture(texture2);
        disposeTexture(texture3);
        disposeTexture(texture4);
        disposeTexture(texture5);
        disposeTexture(texture6);
        disposeTexture(texture7);
        disposeTexture(texture8);
        disposeTexture(texture9);
        disposeTexture(texture10);
        disposeTexture(texture11);
        disposeTexture(texture12);
        disposeTexture(texture13);
        disposeTexture(texture14);
        disposeTexture(texture15);
        disposeTexture(texture16);

        // Every callback checks for a current screen, since there is none before e() runs or after
        // teardown clears it.
        if (ScreenChanger.a() != null)
            ScreenChanger.a().j();

        batch.a();
        batch = null;
        game = null;
        // Any exception from clearing the current screen is caught and logged, so it does not
        // escape teardown.
        try {
            ScreenChanger.b(null);
        } catch (Exception ex) {
            System.out.println("MainGame - Catched error in Dispose- so no problem");
        }
    }

    @Override
    public void b() {
        System.out.println("MainGame - resume ");
        if (ScreenChanger.a() != null)
            ScreenChanger.a().n();
    }

    @Override
    public void c() {
        System.out.println("MainGame - pause ");
        if (ScreenChanger.a() != null)
            ScreenChanger.a().k();
    }

    @Override
    public void d(int width, int height) {
        if (ScreenChanger.a() != null)
            ScreenChanger.a().m(width, height);
    }

    @Override
    public void e() {
        // These fix a 1920x1080 layout space; d() forwards the real window size to the screen but
        // never changes these fields.
        width = 1920;
        height = 1080;

        // The batch must exist before the first screen is set, because f() hands it to the current
        // screen every frame.
        batch = new l();

        ScreenChanger.b(new StartScreen(game, this));

    }

    @Override
    public void f() {

        // Render the screen - this wipes the last screen!
        g.g.e(0.0f, 0.0f, 0.0f, 1.0f);
        // 16384 is the colour buffer bit
        g.g.h0(16384);

        if (ScreenChanger.a() != null)
            ScreenChanger.a().o();

        // The current screen is looked up again before drawing, so if it changes during the update
        // call the frame is drawn by the new one.
        if (ScreenChanger.a() != null)
            ScreenChanger.a().l(batch);

    }

    public e.a.a.o.b_2 camera;

    public List<d_2> levelList = new ArrayList<d_2>();
    public k atlas;
    public k region1;
    public k region2;
    public k region3;
    public k region4;
    public k region5;
    public k region6;
    public k region7;
    public k region8;
    public k region9;
    public k region10;
    public k region11;
    public k region12;
    public k region13;
    public k region14;
    public k region15;
    public k region16;
    public k region17;
    public k region18;
    public k region19;
    public k region20;
    public k region21;
    public k region22;
    public k region23;
    public k region24;
    public k region25;
    public k region26;
    public k region27;
    public k region28;
    public k region29;
    public k region30;
    public k region31;
    public k region32;
    public k region33;
    public k region34;
    public k region35;
    public k region36;
    public k region37;
    public k region38;
    public k region39;
    public k region40;
    public k region41;
    public k region42;
    public k region43;
    public k region44;
    public k region45;
    public k region46;
    public k region47;
    public k region48;
    public k region49;
    public k region50;
    public k region51;
    public k region52;

    public com.badlogic.gdx.graphics.g2d.b_2 texture1;
    public com.badlogic.gdx.graphics.g2d.b_2 texture2;
    public com.badlogic.gdx.graphics.g2d.b_2 texture3;
    public com.badlogic.gdx.graphics.g2d.b_2 texture4;
    public com.badlogic.gdx.graphics.g2d.b_2 texture5;
    public com.badlogic.gdx.graphics.g2d.b_2 texture6;
    public com.badlogic.gdx.graphics.g2d.b_2 texture7;
    public com.badlogic.gdx.graphics.g2d.b_2 texture8;
    public com.badlogic.gdx.graphics.g2d.b_2 texture9;
    public com.badlogic.gdx.graphics.g2d.b_2 texture10;
    public com.badlogic.gdx.graphics.g2d.b_2 texture11;
    public com.badlogic.gdx.graphics.g2d.b_2 texture12;
    public com.badlogic.gdx.graphics.g2d.b_2 texture13;
    public com.badlogic.gdx.graphics.g2d.b_2 texture14;
    public com.badlogic.gdx.graphics.g2d.b_2 texture15;
    public com.badlogic.gdx.graphics.g2d.b_2 texture16;
    public com.badlogic.gdx.graphics.g2d.b_2 texture17;

    public m asset1;
    public m asset2;

    public int[] coords1;
    public int[] coords2;
    public int[] coords3;
    public int[] coords4;
    public int[] coords5;
    public int[] coords6;
    public int[] coords7;
    public int[] coords8;
    public int[] coords9;
    public int[] coords10;
    public int[] coords11;
    public int[] coords12;
    public int[] coords13;
    public int[] coords14;
    public int[] coords15;
    public int[] coords16;
    public int[] coords17;
    public int[] coords18;
    public int[] coords19;
    public int[] coords20;
    public int[] coords21;
    public int[] coords22;
    public int[] coords23;
    public int[] coords24;
    public int[] coords25;
    public int[] coords26;


    /**
     * Shape 5 x 6 x 5: five groups of six entries, each a rising row of five values, e.g. {53,
     * 106, 159, 212, 233}.
     */
    public int[][][] stageScores = {{{53, 106, 159, 212, 233}, {102, 203, 305, 406, 447}, {100, 200, 299, 399, 439}, {180, 360, 540, 720, 792}, {185, 371, 556, 741, 815}, {219, 438, 657, 876, 964}},
            {{45, 89, 134, 178, 196}, {65, 129, 194, 258, 284}, {76, 153, 229, 305, 336}, {126, 252, 377, 503, 553}, {122, 243, 365, 486, 535}, {150, 300, 449, 599, 659}},
            {{76, 152, 228, 304, 334}, {86, 171, 257, 342, 376}, {105, 209, 314, 418, 460}, {111, 221, 332, 442, 486}, {168, 335, 503, 670, 737}, {192, 384, 575, 767, 844}},
            {{120, 240, 360, 480, 528}, {160, 320, 479, 639, 703}, {144, 288, 431, 575, 633}, {169, 338, 507, 676, 744}, {248, 495, 743, 990, 1089}, {264, 528, 792, 1056, 1162}},
            {{79, 158, 236, 315, 347}, {126, 251, 377, 502, 552}, {120, 240, 359, 479, 527}, {121, 242, 362, 483, 531}, {197, 393, 590, 786, 865}, {256, 512, 768, 1024, 1126}}
    };

    /**
     * Shape 5 x 9 x 5: five groups of nine rising five-value rows.
     */
    public int[][][] stageTargets = {{{74, 149, 223, 297, 327},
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
     * Twenty rows of five, matching the 20 slots of the level arrays below; the trailing comma
     * adds no row.
     */
    public int[][] levelScores = {{242, 483, 725, 966, 1063},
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

    public String workoutLevelLockKey = "workoutlevellock";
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
     * Three rows of five, falling left to right, e.g. 1531 down to 348.
     */
    public int[][] penaltyScores = {{1531, 1392, 1044, 696, 348},
            {1136, 1033, 775, 517, 258},
            {1185, 1077, 808, 539, 269},
    };
    /**
     * Five rows of five, rising left to right.
     */
    public int[][] bonusScores = {{89, 179, 268, 357, 393},
            {58, 115, 173, 230, 253},
            {87, 174, 260, 347, 382},
            {153, 305, 458, 610, 671},
            {69, 138, 207, 276, 304}
    };

    /**
     * Five rows of five, falling left to right.
     */
    public int[][] timeScores = {{333, 303, 227, 152, 76},
            {143, 130, 98, 65, 33},
            {268, 244, 183, 122, 61},
            {216, 196, 147, 98, 49},
            {316, 287, 215, 144, 72},
    };

    public String plusSign = "+";
    public String minusSign = "-";
    public String timesSign = "*";
    public String divideSign = "/";
    public String questionSign = "?";

    public String musicToggleKey = "musictoggle";
    public String notificationToggleKey = "notificationtoggle";
    public String firstTimeOpenKey = "firsttimeopendone";

    public String workoutMode = "Workout";
    public String mindMathsMode = "MindMaths";
    public String memoryMode = "Memory";
    public String equationMode = "Equation";
    public String popquestMode = "Popquest";
    public String funPlayMode = "Funandplay";

    public String addOperation = "Add";
    public String subOperation = "Sub";
    public String mulOperation = "Mul";
    public String divOperation = "Div";
    public String randomOperation = "Random";

    /**
     * Twenty slots each, the same count as the rows of levelScores.
     */
    public k[] levelIcons = new k[20];
    public k[] levelLabels = new k[20];
    public k[] levelBadges = new k[20];
    public k[] levelLocks = new k[20];

    public int[] size1 = new int[2];
    public int[] size2 = new int[2];
    public int[] size3 = new int[2];

    public k[] buttons = new k[3];
    public int[][] gridCells = new int[3][2];

    // Menu button positions: a left and a right column of three rows
    public int[] leftTopPosition = {274, 730};
    public int[] leftMiddlePosition = {274, 485};
    public int[] leftBottomPosition = {274, 240};
    /**
     * The right column copies the y of the matching left entry so rows stay aligned. Java rejects
     * reading a field declared further down, so the left entries must stay above.
     */
    public int[] rightTopPosition = {997, leftTopPosition[1]};
    public int[] rightMiddlePosition = {997, leftMiddlePosition[1]};
    public int[] rightBottomPosition = {997, leftBottomPosition[1]};
    public int[] size4 = new int[2];

    public int[] sideTopPosition = {1780, 705};
    public int[] sideMiddlePosition = {1780, 512};
    public int[] sideBottomPosition = {1766, 286};
    public int[] sideUpperPosition = {1780, 725};
    public int[] sideLowerPosition = {1780, 525};
    public int[] size5 = new int[2];
    public int[] size6 = new int[2];

    public int[] baseOffset = {30, 210};

    // Panel positions, all relative to the panel origin
    public int[] panelOrigin = {272, 230};
    /**
     * Worked out: {272 + 687 - 204, 230 + 723 - 151 - 100} = {755, 702}. The two entries below sit
     * 186 and 372 lower, at y 516 and 330. Each initializer reads only fields declared above it,
     * so keep this order.
     */
    public int[] panelCenterTop = {panelOrigin[0] + 687 - 204, panelOrigin[1] + 723 - 151 - 100};
    public int[] panelCenterMiddle = {panelOrigin[0] + 687 - 204, panelCenterTop[1] - 186};
    public int[] panelCenterBottom = {panelOrigin[0] + 687 - 204, panelCenterTop[1] - 372};
    /**
     * The left column starts at {302, 662}. The right column x is 272 + 1375 - 409 - 30 = 1208,
     * and the bottom row is 372 lower, at y 290.
     */
    public int[] panelLeftTop = {panelOrigin[0] + 30, panelOrigin[1] + 723 - 151 - 140};
    public int[] panelRightTop = {panelOrigin[0] + 1375 - 409 - 30, panelLeftTop[1]};
    public int[] panelLeftBottom = {panelOrigin[0] + 30, panelLeftTop[1] - 372};
    public int[] panelRightBottom = {panelOrigin[0] + 1375 - 409 - 30, panelLeftTop[1] - 372};
    /**
     * Same x as the centre column and 186 below the top side row: {755, 476}.
     */
    public int[] panelCenter = {panelOrigin[0] + 687 - 204, panelLeftTop[1] - 186};

    public int[] size7 = new int[2];
    public int[] size8 = new int[2];
    public int[] size9 = new int[2];

    public l batch;

}
