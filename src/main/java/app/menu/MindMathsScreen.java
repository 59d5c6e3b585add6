package app.menu;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector3;

import e.a.a.j;

import app.screen.BaseScreen;
import app.screen.ScreenChanger;
import app.platform.PlatformBridge;
import mathgame.puzzle.MathPuzzle;
import app.game.tween.SpriteAccessor;
import math.workout.math.games.MainGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MindMathsScreen extends BaseScreen implements j {

    private e.a.a.q.j stage;
    private c.a.i tweens = new c.a.i();

    private Sprite backButton, nextButton, exitButton,
            facebookIcon, socialIcon, googlePlusIcon, googleInviteIcon, leaderboardIcon, gameControllerIcon,
            playAgainButton, startButton, proceedButton, commonBox,
            mindMathsBoard, levelBoard, timerOn, timerBar, helpButton;

    private Sprite iconScore, iconTime, resultsBox, resultsOpLabel, resultsBoard, resultsBackButton;
    private Sprite[] questionPointers;
    private Sprite[] keypadBoxes;
    public List<GridPoint2> keypadPositions = new ArrayList<GridPoint2>();
    public List<String> answerLog = new ArrayList<String>();

    private int[] generatedNumbers;
    /**
     * Question and pointer arrays, the 15-entry operand bounds and fadeAlphas all assume 15
     * questions.
     */
    private int questionCount = 15, questionIndex;
    private int maxAddOperands[] = {20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20};
    private int minAddOperands[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private int maxSubOperands[] = {20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20};
    private int minSubOperands[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private int maxMulOperands[] = {5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    private int minMulOperands[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private int maxDivOperands[] = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
    private int minDivOperands[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    // Timer in milliseconds per operation
    private int[] timeLimits = {60000, 80000, 60000, 60000, 60000};

    /**
     * totalTime is in milliseconds and is divided by 1000 wherever it is compared with elapsedTime
     * in seconds.
     */
    private int totalTime, pointsBase = 1000, minPoints = 10;

    private MathPuzzle questionGenerator;

    private boolean initialShown, secondRowReady, thirdRowReady, allAnswered, answerWrong, helpShown;

    /**
     * These fields are static and are written by the static listeners, so they survive into the
     * next instance of this screen. dispose and onResetListener are the only places that clear
     * them.
     */
    private static boolean finished, resultsShown, started, timeUp, inGame;

    private float[] fadeAlphas = new float[15];

    private static int score;
    private int selectedIndex;

    private String operationType;

    private TextureAtlas mindMathsAtlas;
    private PlatformBridge gameHost;
    private String[] operations;
    private int correctAnswer;
    private int[] answers;
    private float elapsedTime;

    private String questionText, timerText = "00:00", timeText, operationLabel;

    private String[] instructionLines = {"1. Each game has a question with 15 set of calculations in sequence.",
            "2. Derive the answer in your mind within the stipulated time.",
            "3. Pick the correct answer.",
            "4. Score will be awarded based on the time consumption.",
            "5. Complete the game and earn bonus points."};

    private GlyphLayout layout = new GlyphLayout();

    private GridPoint2 levelPos, answerPos, boxPos, levelBoardPos, backPos, helpPos, timerPos, timerBarPos, timePos, proceedPos,
            resultsBackPos, facebookPos, socialPos, googlePlusPos, googleInvitePos, leaderboardPos, gameControllerPos,
            exitPos, nextPos, startPos, playAgainPos, resultsBoxPos, resultsOpPos, scorePos, rankLineStart, rankLineEnd;


    private int highScoresX;

    private e.a.a.m preferences;
    private e.a.a.q.m backgroundTexture;

    /**
     * This fires when a sequence registered with type 8 completes, after showResultsScreen's
     * slide-in. Until then finished stays false, so taps are still routed to the game branch of
     * handleTap, not to the results buttons.
     */
    private static c.a.f onFinishListener = new c.a.f() {
        @Override
        public void a(int type, c.a.a_2<?> source) {
            if (type == 8) {
                MindMathsScreen.finished = true;
            }
        }
    };
    /**
     * This runs when the slide-out started by hideResultsScreen completes. started becomes false,
     * so the start button is drawn again, and score returns to 0 only at this point.
     */
    private static c.a.f onResetListener = new c.a.f() {
        @Override
        public void a(int type, c.a.a_2<?> source) {
            if (type == 8) {
                MindMathsScreen.finished = false;
                MindMathsScreen.resultsShown = false;
                MindMathsScreen.score = 0;
                MindMathsScreen.started = false;
                timeUp = false;
            }
        }
    };

    public MindMathsScreen(PlatformBridge handler, final MainGame game, String type) {

        super(game);

        this.gameHost = handler;
        this.operationType = type;

        preferences = e.a.a.g.a.l("My_state");

    }

    private void openMainMenu() {

        ScreenChanger.setScreen(new MainMenuScreen(gameHost, game));


    }

    /**
     * Checks are ordered. Each matched control returns, so earlier checks take precedence over
     * overlapping later ones.
     */
    private void handleTap(int screenX, int screenY) {


        Vector3 touchPoint = new Vector3(screenX, screenY, 0);

        if (stage != null) {

            stage.a(touchPoint);

            // Until the results slide-in completes (finished is true), every tap goes through the
            // game controls below.
            if (!finished) {

                // While the instructions are open, every tap is consumed here, and only the back
                // button closes them.
                if (helpShown) {
                    if (isTapInside(touchPoint.l, touchPoint.m, backPos, backButton)) {
                        playButtonSound();
                        helpShown = false;
                    }
                    return;
                }
                if (inGame && !allAnswered && isTapInside(touchPoint.l, touchPoint.m, nextPos, nextButton)) {
                    playButtonSound();
                    // questionIndex runs from 0 to questionCount - 1. Next on the last question
                    // switches to the answer choices instead of advancing.
                    if (questionIndex == questionCount - 1) {
                        allAnswered = true;
                    } else {
                        questionIndex++;
                        questionText = buildQuestionText();
                        questionPointers[questionIndex].i(game.sprite2.r("workout_question_pointer_mind_math_over"));
                    }
                    return;
                }
                // The proceed button shares Next's position and is only live after a wrong pick. A
                // correct pick goes straight to the results.
                if (answerWrong && !resultsShown) {
                    if (isTapInside(touchPoint.l, touchPoint.m, proceedPos, proceedButton)) {
                        playButtonSound();
                        showResultsScreen();
                        return;
                    }
                }
                if (isTapInside(touchPoint.l, touchPoint.m, startPos, startButton)) {
                    playButtonSound();
                    inGame = true;
                    started = true;
                    questionPointers[0].i(game.sprite2.r("workout_question_pointer_mind_math_over"));
                    return;
                }
                // Taps inside the common box area end here, before the help and keypad checks.
                if (isTapInside(touchPoint.l, touchPoint.m, boxPos, commonBox)) {
                    return;
                }
                if (isTapInside(touchPoint.l, touchPoint.m, helpPos, helpButton)) {
                    gameHost.logEvent("Mind Maths Help Clicked");
                    playButtonSound();
                    helpShown = true;
                    return;
                } else if (!isTapInside(touchPoint.l, touchPoint.m, exitPos, exitButton)) {
                    // A hit on any choice returns true, whether the answer is right or wrong. On a
                    // wrong pick, the results wait for the proceed button.
                    if (handleKeypadTap(touchPoint.l, touchPoint.m)) {
                        playButtonSound();
                        if (answerWrong) {
                            return;
                        }
                        showResultsScreen();
                        return;
                    }
                    return;
                }
                // Exit...
                playButtonSound();
                openMainMenu();
                return;
            } else {
                if (!isTapInside(touchPoint.l, touchPoint.m, resultsBackPos, resultsBackButton)) {
                    if (isTapInside(touchPoint.l, touchPoint.m, facebookPos, facebookIcon)) {
                        gameHost.logEvent("Mind Maths Facebook Share Clicked");
                        playButtonSound();
                        String gameType = "Random";
                        if (operationType.equals(game.plusSign)) {
                            gameType = "Addition";
                        } else if (operationType.equals(game.minusSign)) {
                            gameType = "Subtraction";
                        } else if (operationType.equals(game.timesSign)) {
                            gameType = "Multiplication";
                        } else if (operationType.equals(game.divideSign)) {
                            gameType = "Division";
                        } else if (operationType.equals(game.questionSign)) {
                            gameType = "Random";
                        } else {
                            gameType = null;
                        }

                        String appendText = "";
                        if (gameHost.hasGlobalRank()) {
                            appendText = "Score " + score + ". Global Rank - " + gameHost.getGlobalRank() + ".";
                        } else {
                            appendText = "Score " + score + ".";
                        }
                        gameHost.shareOnFacebook("Mind Maths - " + gameType + ".", appendText);
                        return;
                    }
                    if (isTapInside(touchPoint.l, touchPoint.m, socialPos, socialIcon)) {
                        gameHost.logEvent("Mind Maths Facebook App Invite Clicked");
                        playButtonSound();
                        gameHost.shareApp();
                        return;
                    }
                    if (isTapInside(touchPoint.l, touchPoint.m, googlePlusPos, googlePlusIcon)) {
                        gameHost.logEvent("Mind Maths Google Plus Clicked");
                        playButtonSound();
                        String gameType = "Random";
                        if (operationType.equals(game.plusSign)) {
                            gameType = "Addition";
                        } else if (operationType.equals(game.minusSign)) {
                            gameType = "Subtraction";
                        } else if (operationType.equals(game.timesSign)) {
                            gameType = "Multiplication";
                        } else if (operationType.equals(game.divideSign)) {
                            gameType = "Division";
                        } else if (operationType.equals(game.questionSign)) {
                            gameType = "Random";
                        } else {
                            gameType = null;
                        }

                        String appendText = "";
                        if (gameHost.hasGlobalRank()) {
                            appendText = System.getProperty("line.separator")
                                    + "Score " + score + ". "
                                    + System.getProperty("line.separator")
                                    + "Global Rank - " + gameHost.getGlobalRank() + ".";
                        } else {
                            appendText = System.getProperty("line.separator")
                                    + "Score " + score + ".";
                        }
                        gameHost.shareOnGooglePlus("Mind Maths - " + gameType + "."
                                + appendText);
                        return;
                    }
                    if (isTapInside(touchPoint.l, touchPoint.m, googleInvitePos, googleInviteIcon)) {
                        gameHost.logEvent("Mind Maths Google App Invite Clicked");
                        playButtonSound();
                        gameHost.sendGoogleInvite();
                        return;
                    }
                    // The leaderboard, controller and rank-line branches return only when online.
                    // Offline they fall through to the internet message at the end.
                    if (isTapInside(touchPoint.l, touchPoint.m, leaderboardPos, leaderboardIcon)) {
                        gameHost.logEvent("Mind Maths LeaderBoard icon Clicked");
                        playButtonSound();
                        if (gameHost.isInternetAvailable()) {
                            gameHost.showLeaderboard();
                            return;
                        }
                    } else if (isTapInside(touchPoint.l, touchPoint.m, gameControllerPos, gameControllerIcon)) {
                        gameHost.logEvent("Mind Maths LeaderBoard Game Controller Clicked");
                        playButtonSound();
                        if (gameHost.isInternetAvailable()) {
                            gameHost.showLeaderboard();
                            return;
                        }
                    } else if (isTapInRange(touchPoint.l, touchPoint.m, rankLineStart, rankLineEnd)) {
                        gameHost.logEvent("Mind Maths LeaderBoard Rank LIne Clicked");
                        playButtonSound();
                        // Submit to LeaderBoard and Open LeaderBoard.
                        if (gameHost.isInternetAvailable()) {
                            // With no global rank yet, submitScore submits and, after the
                            // first-time key is set, also requests the rank. Otherwise the board
                            // is opened.
                            if (!gameHost.hasGlobalRank()) {
                                submitScore();
                            } else {
                                gameHost.showLeaderboard();
                            }
                            return;
                        }
                    } else if (isTapInside(touchPoint.l, touchPoint.m, playAgainPos, playAgainButton)) {
                        gameHost.logEvent("Mind Maths Play Again Clicked");
                        playButtonSound();
                        // This order matters. resetState zeroes elapsedTime and initialShown
                        // before updateTimer refreshes the clock text, and loadQuestions builds a
                        // new set starting with the initial number.
                        resetState();
                        hideResultsScreen();
                        updateTimer();
                        loadQuestions();

                        for (int i = 0; i < questionPointers.length; i++) {
                            questionPointers[i].i(game.sprite2.r("workout_question_pointer"));
                        }

                        return;
                    } else {
                        return;
                    }

                    // Internet Check for Invite Facebook or Google or LeaderBoard.
                    gameHost.showToast(game.internetMessage);
                    return;
                } else {
                    playButtonSound();
                    openMainMenu();
                    return;
                }

            }

        }

    }

    /**
     * Scores one pick only, after all questions are shown. It returns true for a hit on any choice
     * and false when nothing was hit.
     */
    private boolean handleKeypadTap(float x, float y) {
        if (allAnswered && !answerWrong && !resultsShown) {
            for (int i = 0; i < keypadBoxes.length; i++) {
                if (isTapInside(x, y, keypadPositions.get(i), keypadBoxes[i])) {
                    selectedIndex = i;
                    if (correctAnswer == answers[selectedIndex]) {
                        // Points fall linearly with the seconds used, where the limit T is
                        // totalTime / 1000 in whole seconds. With T = 60: 0 s gives 2000, 30 s
                        // gives 1500, 60 s gives 1000 and 120 s gives 0. Anything at or below
                        // minPoints is raised to minPoints, so a correct answer always adds at
                        // least 10.
                        float pointsScored = pointsBase * (1 - ((elapsedTime - (totalTime / 1000)) / (totalTime / 1000)));
                        if (pointsScored <= minPoints) {
                            pointsScored = minPoints;
                        }
                        score += (int) pointsScored;
                    } else {
                        answerWrong = true;
                    }
                    // Elapsed seconds are formatted as mm:ss. For example, 75.4 s gives minutes
                    // (75 % 3600) / 60 = 1 and seconds 15, so "01:15".
                    int minutes = ((int) elapsedTime % 3600) / 60;
                    int seconds = (int) elapsedTime % 60;
                    timeText = String.format("%02d", minutes) + ":"
                            + String.format("%02d", seconds);
                    return true;
                }
            }
        }
        return false;
    }

    private void disposeTweens(c.a.i tweenManager) {
        if (tweenManager != null) {
            tweenManager.b();
        }
    }

    private void playButtonSound() {
        if (hasPreference(game.musicToggleKey)) {
            game.assets.j();
        }

    }

    private void saveScore() {

        // Every finished round adds 10 points before saving, whether it ended correct, wrong or
        // timed out.
        score += 10;

        String leaderBoardKey = null;
        if (operationType.equals(game.plusSign)) {
            leaderBoardKey = game.mindMathsHighScoreKey + game.plusSign;
        } else if (operationType.equals(game.minusSign)) {
            leaderBoardKey = game.mindMathsHighScoreKey + game.minusSign;
        } else if (operationType.equals(game.timesSign)) {
            leaderBoardKey = game.mindMathsHighScoreKey + game.timesSign;
        } else if (operationType.equals(game.divideSign)) {
            leaderBoardKey = game.mindMathsHighScoreKey + game.divideSign;
        } else if (operationType.equals(game.questionSign)) {
            leaderBoardKey = game.mindMathsHighScoreKey + game.questionSign;
        }

        // The stored value is only overwritten by a higher score, but submitScore runs every time.
        if (score > preferences.c(leaderBoardKey, 0)) {
            preferences.b(leaderBoardKey, score);
            preferences.flush();
        }
        submitScore();
    }

    private void loadAssets() {
        mindMathsAtlas = new TextureAtlas("data/mindmaths.pack");

        if (game.sprite2 == null) {
            game.sprite2 = new TextureAtlas("data/commonitems.pack");
        }
        mindMathsBoard = new Sprite(mindMathsAtlas.r("mindmaths_screen_question_board"));
        commonBox = new Sprite(game.sprite2.r("common_box"));
        timerOn = new Sprite(game.sprite2.r("timer_on"));
        timerBar = new Sprite(game.sprite2.r("timer_bar"));
        helpButton = new Sprite(game.sprite2.r("game_help"));
        // use workout level board
        levelBoard = new Sprite(game.atlas.r("workout_level_board"));
        backButton = new Sprite(game.atlas.r("back"));
        exitButton = new Sprite(game.atlas.r("back"));
        nextButton = new Sprite(mindMathsAtlas.r("icon_next"));
        startButton = new Sprite(mindMathsAtlas.r("icon_start"));
        proceedButton = new Sprite(mindMathsAtlas.r("icon_proceed"));
        // The pointer count is fixed at 15, not taken from questionCount.
        questionPointers = new Sprite[15];

        int gap = 0;

        for (int i = 0; i < questionPointers.length; i++) {
            questionPointers[i] = new Sprite(game.sprite2.r("workout_question_pointer"));
            if (i == 0) {
                questionPointers[i].E(300, 989);
                // The 15 pointers span from x = 300 to game.width - 300 with equal gaps. With
                // game.width 1920 and c() returning 60: (1920 - 600 - 900) / 14 = 30. The last
                // pointer starts at 300 + 90 * 14 = 1560. Integer division drops any remainder.
                gap = (game.width - 600 - questionPointers[i].c() * questionPointers.length)
                        / (questionPointers.length - 1);
                continue;
            }
            questionPointers[i].E(300 + (questionPointers[i].c() + gap) * i, 989);
        }

        keypadBoxes = new Sprite[4];
        for (int i = 0; i < keypadBoxes.length; i++) {
            keypadBoxes[i] = new Sprite(game.sprite2.r("keypad_number_box"));
            if (i == 0) {
                // Entry i of keypadPositions belongs to keypadBoxes[i], and handleKeypadTap and
                // render read the two by the same index.
                keypadPositions.add(new GridPoint2(500, 270));
                // gap is reused from the pointer loop and recomputed here at i == 0 before any
                // use. The four boxes span from x = 500 to game.width - 500. With game.width 1920
                // and c() returning 200: (1920 - 1000 - 800) / 3 = 40, giving x = 500, 740, 980,
                // 1220.
                gap = (game.width - 1000 - keypadBoxes[i].c() * keypadBoxes.length)
                        / (keypadBoxes.length - 1);
            } else {
                keypadPositions.add(new GridPoint2(500 + (keypadBoxes[i].c() + gap) * i, 270));
            }
            keypadBoxes[i].E(keypadPositions.get(i).l, keypadPositions.get(i).m);
        }

        resultsBackButton = new Sprite(game.atlas.r("back"));
        resultsBoard = new Sprite(game.atlas.r("workout_level_board"));
        iconScore = new Sprite(game.sprite2.r("icon_score"));
        iconTime = new Sprite(game.sprite2.r("icon_time"));
        resultsBox = new Sprite(game.sprite2.r("resultslevelbox"));

        if (operationType.equals(game.plusSign)) {
            resultsOpLabel = new Sprite(game.sprite2.r("resultsadd"));
            operationLabel = "Add";
        } else if (operationType.equals(game.minusSign)) {
            resultsOpLabel = new Sprite(game.sprite2.r("resultssub"));
            operationLabel = "Subtract";
        } else if (operationType.equals(game.timesSign)) {
            resultsOpLabel = new Sprite(game.sprite2.r("resultsmultiply"));
            operationLabel = "Multiply";
        } else if (operationType.equals(game.divideSign)) {
            resultsOpLabel = new Sprite(game.sprite2.r("resultsdivide"));
            operationLabel = "Divide";
        } else if (operationType.equals(game.questionSign)) {
            resultsOpLabel = new Sprite(game.sprite2.r("resultsrandom"));
            operationLabel = "Random";
        }
        facebookIcon = new Sprite(game.atlas.r("icon_facebook"));
        socialIcon = new Sprite(game.atlas.r("icon_social"));
        googlePlusIcon = new Sprite(game.atlas.r("icon_google_plus_post"));
        googleInviteIcon = new Sprite(game.atlas.r("icon_google_app_invite"));
        leaderboardIcon = new Sprite(game.sprite2.r("icon_leaderboard"));
        gameControllerIcon = new Sprite(game.sprite2.r("gameccontroller"));
        playAgainButton = new Sprite(game.sprite2.r("game_play"));

        layoutPositions();

    }

    /**
     * Score and time positions are recomputed on each call because their text widths depend on the
     * current score and timeText.
     */
    private void showResultsScreen() {
        gameHost.setBannerVisible(true);
        saveScore();
        // The render loop indexes fadeAlphas by answerLog position, so it is resized to the log
        // here. The try/catch blocks in render cover any index past its end.
        fadeAlphas = new float[answerLog.size()];
        Arrays.fill(fadeAlphas, 0);
        resultsShown = true;

        layout.d(game.texture7, "HighScores");
        float hsw = layout.b;
        String displayedScore = "Score  "
                + Integer.toString(score);
        layout.d(game.texture8, displayedScore);
        scorePos = new GridPoint2((game.width / 2 - (int) (layout.b + iconScore.c()) / 2),
                levelPos.m + resultsBoard.b() - 70 - iconScore.b());
        displayedScore = "Time    " + timeText + "s";
        layout.d(game.texture8, displayedScore);
        timePos = new GridPoint2((game.width / 2 - (int) (layout.b + iconTime.c()) / 2),
                scorePos.m - 50 - iconTime.b());

        layout.d(game.texture9, "Check your global Rank");
        // This is the hit box for the rank text. It reaches one layout.c below the y where render
        // draws the rank string (timePos.m - 170 - layout.c), with the same centred width. The
        // width comes from this fixed phrase, not from whichever rank string render shows.
        rankLineStart = new GridPoint2((int) (game.width / 2 - layout.b / 2), (int) (timePos.m - 120 - 50 - layout.c - layout.c));
        rankLineEnd = new GridPoint2((int) (game.width / 2 + layout.b / 2), (int) (timePos.m - 120 - 50 - layout.c));


        leaderboardPos = new GridPoint2((int) (highScoresX + hsw + 30),
                (int) (timePos.m - 100 - layout.c / 2 - leaderboardIcon.b() / 2));

        gameControllerPos = new GridPoint2(leaderboardPos.l + leaderboardIcon.c() + 30,
                (int) (timePos.m - 100 - layout.c / 2 - leaderboardIcon.b() / 2));

        // Push off-screen...
        resultsBoard.E(levelPos.l, game.height);
        resultsBackButton.E(resultsBackPos.l, game.height + resultsBackPos.m);
        iconScore.E(scorePos.l, game.height + scorePos.m);
        iconTime.E(timePos.l, game.height + timePos.m);
        facebookIcon.E(facebookPos.l, game.height + facebookPos.m);
        socialIcon.E(socialPos.l, game.height + socialPos.m);
        googlePlusIcon.E(googlePlusPos.l, game.height + googlePlusPos.m);
        googleInviteIcon.E(googleInvitePos.l, game.height + googleInvitePos.m);
        leaderboardIcon.E(leaderboardPos.l, game.height + leaderboardPos.m);
        gameControllerIcon.E(gameControllerPos.l, game.height + gameControllerPos.m);
        playAgainButton.E(playAgainPos.l, game.height + playAgainPos.m);
        resultsBox.E(resultsBoxPos.l, game.height + resultsBoxPos.m);
        resultsOpLabel.E(resultsOpPos.l, game.height + resultsOpPos.m);

        c.a.c_2 seq = c.a.c_2.D();
        seq.B();
        c.a.l.a_2 easing = c.a.h.b;
        c.a.d_2 t = c.a.d_2.M(resultsBoard, 3, 0.41f);
        t.K(levelPos.l, levelPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(leaderboardIcon, 3, 0.41f);
        t.K(leaderboardPos.l, leaderboardPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(gameControllerIcon, 3, 0.41f);
        t.K(gameControllerPos.l, gameControllerPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(iconScore, 3, 0.41f);
        t.K(scorePos.l, scorePos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(iconTime, 3, 0.41f);
        t.K(timePos.l, timePos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(resultsBackButton, 3, 0.41f);
        t.K(resultsBackPos.l, resultsBackPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(facebookIcon, 3, 0.41f);
        t.K(facebookPos.l, facebookPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(socialIcon, 3, 0.41f);
        t.K(socialPos.l, socialPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(googlePlusIcon, 3, 0.41f);
        t.K(googlePlusPos.l, googlePlusPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(googleInviteIcon, 3, 0.41f);
        t.K(googleInvitePos.l, googleInvitePos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(playAgainButton, 3, 0.41f);
        t.K(playAgainPos.l, playAgainPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(resultsBox, 3, 0.41f);
        t.K(resultsBoxPos.l, resultsBoxPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(resultsOpLabel, 3, 0.41f);
        t.K(resultsOpPos.l, resultsOpPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);

        // The type passed to t must stay 8 to match the check in onFinishListener.
        seq.E();
        seq.s(onFinishListener);
        seq.t(8);
        seq.v(tweens);

    }

    private void hideResultsScreen() {
        // finished is cleared at once, so results buttons stop responding as soon as the slide-out
        // starts. The other flags wait for onResetListener.
        finished = false;
        c.a.c_2 seq = c.a.c_2.D();
        seq.B();
        c.a.d_2 t = c.a.d_2.M(resultsBoard, 3, 0.41f);
        t.K(levelPos.l, game.height);
        c.a.l.a_2 easing = c.a.h.a;
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(leaderboardIcon, 3, 0.41f);
        t.K(leaderboardPos.l, game.height + leaderboardPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(gameControllerIcon, 3, 0.41f);
        t.K(gameControllerPos.l, game.height + gameControllerPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(iconScore, 3, 0.41f);
        t.K(scorePos.l, game.height + scorePos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(iconTime, 3, 0.41f);
        t.K(timePos.l, game.height + timePos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(resultsBackButton, 3, 0.41f);
        t.K(resultsBackPos.l, game.height + resultsBackPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(facebookIcon, 3, 0.41f);
        t.K(facebookPos.l, game.height + facebookPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(socialIcon, 3, 0.41f);
        t.K(socialPos.l, game.height + socialPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(googlePlusIcon, 3, 0.41f);
        t.K(googlePlusPos.l, game.height + googlePlusPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(googleInviteIcon, 3, 0.41f);
        t.K(googleInvitePos.l, game.height + googleInvitePos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(playAgainButton, 3, 0.41f);
        t.K(playAgainPos.l, game.height + playAgainPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(resultsBox, 3, 0.41f);
        t.K(resultsBoxPos.l, game.height + resultsBoxPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        t = c.a.d_2.M(resultsOpLabel, 3, 0.41f);
        t.K(resultsOpPos.l, game.height + resultsOpPos.m);
        easing.b(1f);
        t.C(easing);
        seq.F(t);
        seq.E();
        seq.s(onResetListener);
        seq.t(8);
        seq.v(tweens);

    }

    private void layoutPositions() {

        // Runs at the end of loadAssets, because every position here depends on sprite sizes.
        // resultsOpLabel must already exist, which holds only for the five known operation types.
        boxPos = new GridPoint2(50, 761);
        timerPos = new GridPoint2(boxPos.l + 30, boxPos.m + commonBox.b() / 2 - timerOn.b() / 2);
        timerBarPos = new GridPoint2((game.width - timerBar.c()) / 2, 950);
        helpPos = new GridPoint2(game.width - helpButton.c() - 50, boxPos.m - 3);
        levelBoardPos = new GridPoint2(game.width / 2 - levelBoard.c() / 2, timerBarPos.m
                - 10 - levelBoard.b());
        backPos = new GridPoint2(levelBoardPos.l + 17, levelBoardPos.m + levelBoard.b()
                - backButton.b() - 17);
        exitPos = new GridPoint2(30, game.height - exitButton.b() - 30);
        nextPos = new GridPoint2(game.width / 2 - nextButton.c() / 2, 304);
        startPos = new GridPoint2(game.width / 2 - startButton.c() / 2, 515);
        proceedPos = new GridPoint2(nextPos.l, nextPos.m);
        answerPos = new GridPoint2(game.width / 2 - mindMathsBoard.c() / 2, boxPos.m
                + commonBox.b() - mindMathsBoard.b());
        commonBox.E(boxPos.l, boxPos.m);
        timerOn.E(timerPos.l, timerPos.m);
        timerBar.E(timerBarPos.l, timerBarPos.m);
        helpButton.E(helpPos.l, helpPos.m);
        levelBoard.E(levelBoardPos.l, levelBoardPos.m);
        backButton.E(backPos.l, backPos.m);
        exitButton.E(exitPos.l, exitPos.m);
        nextButton.E(nextPos.l, nextPos.m);
        proceedButton.E(proceedPos.l, proceedPos.m);
        startButton.E(startPos.l, startPos.m);
        mindMathsBoard.E(answerPos.l, answerPos.m);

        // Results screen elements.
        levelPos = new GridPoint2(game.width / 2 - resultsBoard.c() / 2, game.height
                - resultsBoard.b() - 50 - 9);
        resultsBackPos = new GridPoint2(levelPos.l + 30, levelPos.m + resultsBoard.b()
                - resultsBackButton.b() - 30);

        facebookPos = new GridPoint2(levelPos.l + resultsBoard.c() - 30
                - facebookIcon.c(), levelPos.m + resultsBoard.b() - 30
                - facebookIcon.b());
        socialPos = new GridPoint2(facebookPos.l, facebookPos.m - 30 - socialIcon.b());
        googlePlusPos = new GridPoint2(facebookPos.l, socialPos.m - 30
                - googlePlusIcon.b());
        googleInvitePos = new GridPoint2(facebookPos.l, googlePlusPos.m - 30
                - googleInviteIcon.b());

        layout.d(game.texture7, "HighScores");
        float hsw = layout.b;
        // Centres the "HighScores" text and both icons as one group. leaderboardPos and
        // gameControllerPos in showResultsScreen continue from this x.
        highScoresX = game.width / 2 - (int) (hsw + leaderboardIcon.c()
                + gameControllerIcon.c() + 30) / 2;

        playAgainPos = new GridPoint2(game.width / 2 - playAgainButton.c() / 2,
                levelPos.m + 30);

        resultsBoxPos = new GridPoint2(levelPos.l + 70, levelPos.m + resultsBoard.b() / 2 + 30);
        resultsOpPos = new GridPoint2(resultsBoxPos.l + 12, resultsBoxPos.m + resultsBox.b() / 2
                - resultsOpLabel.b() / 2);

    }

    private void drawInstructions(com.badlogic.gdx.graphics.g2d.l batch) {
        levelBoard.k(batch);
        backButton.k(batch);

        layout.d(game.texture8, "Instructions");
        game.texture8.o(batch, "Instructions",
                levelBoard.u() + levelBoard.c() / 2 - layout.b / 2,
                levelBoard.v() + levelBoard.m() - 70);

        game.texture10.o(batch, instructionLines[0], levelBoard.u() + 50, levelBoard.v() + levelBoard.b() - 170);
        game.texture10.o(batch, instructionLines[1], levelBoard.u() + 50, levelBoard.v() + levelBoard.b() - 170 - 70);
        game.texture10.o(batch, instructionLines[2], levelBoard.u() + 50, levelBoard.v() + levelBoard.b() - 170 - 140);
        game.texture10.o(batch, instructionLines[3], levelBoard.u() + 50, levelBoard.v() + levelBoard.b() - 170 - 210);
        // Lines are drawn 70 apart starting 170 below the board top, and exactly five lines are
        // expected.
        game.texture10.o(batch, instructionLines[4], levelBoard.u() + 50, levelBoard.v() + levelBoard.b() - 170 - 280);

    }

    private void submitScore() {

        String leaderBoardName = null;
        if (operationType.equals(game.plusSign)) {
            leaderBoardName = game.addName;
        } else if (operationType.equals(game.minusSign)) {
            leaderBoardName = game.subName;
        } else if (operationType.equals(game.timesSign)) {
            leaderBoardName = game.mulName;
        } else if (operationType.equals(game.divideSign)) {
            leaderBoardName = game.divName;
        } else if (operationType.equals(game.questionSign)) {
            leaderBoardName = game.randomName;
        }

        // The first submission happens only when online, and it sets the key. After that every
        // call requests the rank and submits without checking the connection.
        if (!preferences.a(game.firstTimeGpgsKey, false)) {
            if (gameHost.isInternetAvailable()) {
                preferences.e(game.firstTimeGpgsKey, true);
                gameHost.submitScore(game.mindMathsName, leaderBoardName, -1, score);
            }
        } else {
            gameHost.logMessage(game.mindMathsName);
            gameHost.submitScore(game.mindMathsName, leaderBoardName, -1, score);
        }
        preferences.flush();
    }

    private void updateTimer() {
        elapsedTime += e.a.a.g.b.a();
        // The remaining whole seconds are truncated. For example, 60000 ms with 12.3 s elapsed
        // gives (int) 47.7 = 47, shown as "00:47".
        int remainingTime = (int) (totalTime / 1000 - elapsedTime);
        int minutes = (int) ((remainingTime % 3600) / 60);
        int seconds = (int) (remainingTime % 60);
        // When time first runs out, timeText is set to the full limit (60000 ms gives "01:00").
        // After that the countdown shows "00:00" and timeUp hides the game HUD in render.
        if (elapsedTime >= (totalTime / 1000)) {
            if (!timeUp) {
                minutes = (int) (((totalTime / 1000 % 3600)) / 60);
                seconds = (int) ((totalTime / 1000) % 60);
                timeText = String.format("%02d", minutes) + ":"
                        + String.format("%02d", seconds);
                timeUp = true;
            }
            timerText = String.format("%02d", 0) + ":" + String.format("%02d", 0);
        } else {
            timerText = String.format("%02d", minutes) + ":"
                    + String.format("%02d", seconds);
        }
    }

    private boolean isTapInside(float touchX, float touchY, GridPoint2 pos, Sprite bounds) {
        // Edges count as inside. pos is the stored position, not the sprite's current one, so a
        // sprite that is still sliding is hit at its target.
        if (touchX >= pos.l && touchX <= pos.l + bounds.t()
                && touchY >= pos.m && touchY <= pos.m + bounds.m()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isTapInRange(float touchX, float touchY, GridPoint2 posMin, GridPoint2 posMax) {
        // The rectangle is inclusive and needs posMin at or below posMax on both axes, or nothing
        // matches.
        if (touchX >= posMin.l && touchX <= posMax.l
                && touchY >= posMin.m && touchY <= posMax.m) {
            return true;
        } else {
            return false;
        }

    }

    private e.a.a.q.m createBackgroundTexture(float r, float g, float b, float a) {

        // Color components are in the 0..1 range. show passes 203/255, 192/255, 154/255 and 1.
        e.a.a.q.k pixmap = new e.a.a.q.k(1, 1, e.a.a.q.k.c_2.RGBA8888);
        pixmap.E(r, g, b, a);
        pixmap.u();
        PixmapTextureData pixmapTexData = new PixmapTextureData(
                pixmap, e.a.a.q.k.c_2.RGBA8888, false, false, true);
        e.a.a.q.m backgroundTexture = new e.a.a.q.m(pixmapTexData);
        backgroundTexture.w(e.a.a.q.m.b_2.Nearest, e.a.a.q.m.b_2.Nearest);
        return backgroundTexture;
    }

    /**
     * Only per-round instance state is cleared here. The static flags are reset by onResetListener
     * or dispose.
     */
    private void resetState() {
        helpShown = false;
        inGame = false;
        answerLog.clear();
        initialShown = false;
        elapsedTime = 0;
        questionIndex = 0;
        answerWrong = false;
        allAnswered = false;
        secondRowReady = false;
        thirdRowReady = false;
    }

    private void loadQuestions() {
        generatedNumbers = questionGenerator.solve();
        answers = questionGenerator.buildChoices();
        // get the first question
        questionText = buildQuestionText();
        correctAnswer = questionGenerator.getTotal();
        operations = questionGenerator.getOperators();
    }

    public String buildQuestionText() {

        String questionString = "DEFAULT", answerString = "DEFAULT";
        // The first entry of every round is the bare initial number. Later entries pair an
        // operation with the number and are appended to answerLog, so the log ends with one entry
        // per question.
        if (!initialShown) {
            questionString = Integer.toString(generatedNumbers[questionIndex]);
            answerString = Integer.toString(generatedNumbers[questionIndex]);
            answerLog.add("Initial #    " + answerString);
            initialShown = true;
        } else {
            if (operationType.equals(game.plusSign)) {
                questionString = "Add" + "    " + generatedNumbers[questionIndex];
                answerString = "Add      " + generatedNumbers[questionIndex];
            } else if (operationType.equals(game.minusSign)) {
                questionString = "Subtract" + "    " + generatedNumbers[questionIndex];
                answerString = "Subtract " + generatedNumbers[questionIndex];
            } else if (operationType.equals(game.questionSign)) {
                // operations[k] joins number k to number k + 1, so number questionIndex uses
                // operator questionIndex - 1. Random mode needs at least questionCount - 1
                // operators and at least questionCount numbers.
                if (operations[questionIndex - 1].equals(game.plusSign)) {
                    questionString = "Add" + "    " + generatedNumbers[questionIndex];
                    answerString = "Add           " + generatedNumbers[questionIndex];
                } else if (operations[questionIndex - 1].equals(game.minusSign)) {
                    questionString = "Subtract" + "    " + generatedNumbers[questionIndex];
                    answerString = "Subtract  " + generatedNumbers[questionIndex];
                } else if (operations[questionIndex - 1].equals(game.timesSign)) {
                    questionString = "Multiply by" + "    " + generatedNumbers[questionIndex];
                    answerString = "Multiply    " + generatedNumbers[questionIndex];
                } else if (operations[questionIndex - 1].equals(game.divideSign)) {
                    questionString = "Divide by" + "    " + generatedNumbers[questionIndex];
                    answerString = "Divide       " + generatedNumbers[questionIndex];
                } else {
                    questionString = "DEFAULT" + "    " + generatedNumbers[questionIndex];
                    answerString = "DEFAULT" + generatedNumbers[questionIndex];
                }
            } else {
                questionString = "DEFAULT" + "    " + generatedNumbers[questionIndex];
                answerString = "DEFAULT" + generatedNumbers[questionIndex];
            }
            answerLog.add(answerString);
        }
        return questionString;

    }

    public boolean hasPreference(String prefsKey) {
        return preferences.d(prefsKey);
    }

    // InputProcessor methods.
    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean b(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean c(int screenX, int screenY, int pointer, int button) {
        // The tap is handled here, and false is still returned.
        handleTap(screenX, screenY);
        return false;

    }

    @Override
    public boolean d(char character) {
        return false;

    }

    @Override
    public boolean e(int screenX, int screenY, int pointer) {
        return false;

    }

    @Override
    public boolean f(int keycode) {
        return false;
    }

    @Override
    public boolean g(int amount) {
        return false;

    }

    @Override
    public boolean h(int keycode) {
        // Android back key
        if (keycode == 4) {
            // The back key closes the instructions first and only leaves the screen when they are
            // not open.
            if (helpShown) {
                helpShown = false;
            } else {
                openMainMenu();
            }
        }

        return false;
    }

    @Override
    public void show() {

        gameHost.setBannerVisible(true);
        e.a.a.g.d.c(this);
        e.a.a.g.d.a(true);

        stage = new e.a.a.q.j(game.width, game.height);
        stage.c(false, game.width, game.height);
        backgroundTexture = createBackgroundTexture(203f / 255, 192f / 255, 154f / 255, 1);

        loadAssets();

        // operationType must match one of the five signs. Otherwise questionGenerator stays null
        // and loadQuestions fails.
        if (operationType.equals(game.plusSign)) {
            gameHost.logEvent("Mind Maths " + game.addName);
            questionGenerator = new MathPuzzle(questionCount, operationType, maxAddOperands, minAddOperands);
            // timeLimits is indexed in the order add, subtract, multiply, divide, random. Random
            // mode reuses the addition operand bounds.
            totalTime = timeLimits[0];
        } else if (operationType.equals(game.minusSign)) {
            gameHost.logEvent("Mind Maths " + game.subName);
            questionGenerator = new MathPuzzle(questionCount, operationType, maxSubOperands, minSubOperands);
            totalTime = timeLimits[1];
        } else if (operationType.equals(game.timesSign)) {
            gameHost.logEvent("Mind Maths " + game.mulName);
            questionGenerator = new MathPuzzle(questionCount, operationType, maxMulOperands, minMulOperands);
            totalTime = timeLimits[2];
        } else if (operationType.equals(game.divideSign)) {
            gameHost.logEvent("Mind Maths " + game.divName);
            questionGenerator = new MathPuzzle(questionCount, operationType, maxDivOperands, minDivOperands);
            totalTime = timeLimits[3];
        } else if (operationType.equals(game.questionSign)) {
            gameHost.logEvent("Mind Maths " + game.randomName);
            questionGenerator = new MathPuzzle(questionCount, operationType, maxAddOperands, minAddOperands);
            totalTime = timeLimits[4];
        }
        // The generator must be created before loadQuestions runs.
        loadQuestions();
        c.a.d_2.G(Sprite.class, new SpriteAccessor());

    }

    @Override
    public void dispose() {
        // The statics would otherwise carry score and flags into the next instance.
        finished = false;
        resultsShown = false;
        score = 0;
        started = false;
        timeUp = false;
        inGame = false;
        resetState();
        if (stage != null) {
            stage = null;
        }
        if (backgroundTexture != null) {
            backgroundTexture.a();
            backgroundTexture = null;
        }
        if (mindMathsAtlas != null) {
            mindMathsAtlas.a();
            mindMathsAtlas = null;
        }
        disposeTweens(tweens);
        System.gc();

    }

    @Override
    public void pause() {
    }

    @Override
    public void render(com.badlogic.gdx.graphics.g2d.l batch) {

        batch.x(stage.f);
        batch.o();

        batch.t(game.background, 0, 0, game.width, game.height);

        // The timer, pointers and buttons are drawn only before time-out and outside the results.
        if (!timeUp && !resultsShown) {
            if (helpShown) {
                drawInstructions(batch);
            } else {
                commonBox.k(batch);
                timerOn.k(batch);
                timerBar.k(batch);
                helpButton.k(batch);
                exitButton.k(batch);

                for (Sprite pointer : questionPointers) {
                    pointer.k(batch);
                }

                layout.d(game.texture1, timerText);
                game.texture1.o(batch, timerText, boxPos.l
                        + commonBox.c() - layout.b - 30, boxPos.m + commonBox.b() / 2 + layout.c / 2);
            }
        }

        if (started) {
            if (resultsShown) {

                // The tween manager only advances inside this branch. The hide sequence started by
                // Play Again therefore keeps running only because resultsShown stays true until
                // onResetListener clears it at the end of that sequence.
                tweens.c(e.a.a.g.b.a());
                resultsBoard.k(batch);
                resultsBackButton.k(batch);
                facebookIcon.k(batch);
                socialIcon.k(batch);
                googlePlusIcon.k(batch);
                googleInviteIcon.k(batch);
                iconScore.k(batch);
                iconTime.k(batch);
                resultsBox.k(batch);
                resultsOpLabel.k(batch);
                leaderboardIcon.k(batch);
                gameControllerIcon.k(batch);
                playAgainButton.k(batch);

                String displayedScore = "Score  "
                        + Integer.toString(score);
                layout.d(game.texture8, displayedScore);
                game.texture8.o(batch, displayedScore,
                        iconScore.u() + iconScore.c() + 30,
                        iconScore.v() + iconScore.b() / 2 + layout.c / 2);
                displayedScore = "Time    " + timeText + "s";
                layout.d(game.texture8, displayedScore);
                game.texture8.o(batch, displayedScore,
                        iconTime.u() + iconTime.c() + 50,
                        iconTime.v() + iconTime.b() / 2 + layout.c / 2);

                layout.d(game.texture7, "HighScores");
                game.texture7.o(batch, "HighScores", highScoresX, iconTime.v() - 100);

                String rankString;
                if (gameHost.hasGlobalRank()) {
                    rankString = "Your global rank is " + gameHost.getGlobalRank();
                } else {
                    if (gameHost.isSignedIn()
                            && gameHost.isInternetAvailable()) {
                        rankString = "Fetching your global rank ...";
                    } else {
                        rankString = "Check your global rank";
                    }
                }

                layout.d(game.texture9, rankString);
                // The text y here is what rankLineStart and rankLineEnd are built around.
                game.texture9.o(batch, rankString, (game.width / 2 - layout.b / 2), iconTime.v() - 120 - 50 - layout.c);

                layout.d(game.texture13, operationLabel);
                // Centres the operation name in the part of resultsBox to the right of
                // resultsOpLabel.
                float imageWidthBy = resultsBox.c() - (resultsOpLabel.u() - resultsBox.u()) - resultsOpLabel.c();
                float posXAddOp = resultsBox.u() + resultsOpLabel.c() + (resultsOpLabel.u() - resultsBox.u()) + (imageWidthBy / 2) - (layout.b / 2);
                float posYAddOp = resultsBox.v() + resultsBox.b() / 2 + layout.c / 2;
                game.texture13.o(batch, operationLabel,
                        posXAddOp,
                        posYAddOp);

            } else if (timeUp) {
                // showResultsScreen sets resultsShown, so on the next frame the first branch is
                // taken and this call runs only once per time-out.
                showResultsScreen();
            } else if (!helpShown) {
                mindMathsBoard.k(batch);
                // The fourth argument shrinks linearly from 1846 to 0 as elapsed time reaches the
                // limit. For example, 30 s of a 60000 ms limit gives 1846 - 0.5 * 1846 = 923.
                batch.s(backgroundTexture, timerBar.u() + 2, timerBar.v() + 1.5f, 1846 - (elapsedTime * 1000 / totalTime) * 1846, 7);
                if (allAnswered) {
                    if (answerWrong) {
                        // Column spacing is taken from the width of this fixed sample text plus
                        // 70, not from the actual log entries.
                        layout.d(game.texture8, "Add           20");
                        float alphaAddX = layout.b;
                        float alphaAddY = -layout.c / 2;
                        for (int i = 0; i < answerLog.size(); i++) {
                            layout.d(game.texture8, answerLog.get(i));
                            // The log is laid out in columns of five: entries 0-4, 5-9 and 10
                            // onward. A column starts fading in only after the last entry of the
                            // previous column, fadeAlphas[4] or fadeAlphas[9], reaches 1. If the
                            // log is shorter than that, the catch marks the next column ready at
                            // once.
                            if (i <= 4) {
                                float posxLog1 = mindMathsBoard.u() + 30;
                                float posyLog1 = mindMathsBoard.v() + mindMathsBoard.b() - layout.c - alphaAddY;
                                if (i != 0) {
                                    posyLog1 = posyLog1 - i * (layout.c + 20);
                                }
                                game.texture10.y(114f / 255, 106f / 255, 73f / 255,
                                        fadeAlphas[i]);
                                game.texture10.o(batch, answerLog.get(i), posxLog1, posyLog1);
                                // Each frame adds (21 - row) * 0.001 to the alpha. Row 0 gains
                                // 0.021 per frame and reaches 1 after about 48 frames; row 4 gains
                                // 0.017 and needs about 59.
                                fadeAlphas[i] += Math.abs(21 - i) * 0.001f;
                                try {
                                    if (fadeAlphas[4] >= 1.0f) {
                                        secondRowReady = true;
                                    }
                                } catch (ArrayIndexOutOfBoundsException ae) {
                                    // Log is shorter than this row.
                                    secondRowReady = true;
                                }


                            } else if (i > 4 && i <= 9) {
                                if (secondRowReady) {
                                    float posxLog2 = mindMathsBoard.u() + 30 + 70 + alphaAddX;
                                    float posyLog2;

                                    if (i == 5) {
                                        posyLog2 = mindMathsBoard.v() + mindMathsBoard.b() - layout.c - alphaAddY;
                                    } else {
                                        posyLog2 = mindMathsBoard.v() + mindMathsBoard.b() - layout.c - alphaAddY
                                                - (i - 5) * (layout.c + 20);
                                    }

                                    try {
                                        game.texture10.y(114f / 255, 106f / 255, 73f / 255,
                                                fadeAlphas[i]);

                                    } catch (ArrayIndexOutOfBoundsException ae) {
                                        game.texture10.y(114f / 255, 106f / 255, 73f / 255,
                                                1f);
                                        String message = "Mind Math - " + operationType + " Error in Alpha 2 - Index : " + i
                                                + " Alpha Length : " + fadeAlphas.length + " List size : " + answerLog.size();
                                        System.out.println(message);
                                        gameHost.logEvent(message);
                                    }
                                    game.texture10.o(batch, answerLog.get(i), posxLog2, posyLog2);
                                    try {
                                        fadeAlphas[i] += Math.abs(21 - (i - 5)) * 0.001f;
                                    } catch (ArrayIndexOutOfBoundsException ae) {
                                        // Log is shorter than this row.
                                    }
                                    try {
                                        if (fadeAlphas[9] >= 1.0f) {
                                            thirdRowReady = true;
                                        }
                                    } catch (ArrayIndexOutOfBoundsException ae) {
                                        // Log is shorter than this row.
                                        thirdRowReady = true;
                                    }

                                }

                            } else if (i > 9) {
                                if (thirdRowReady) {
                                    float posxLog3 = mindMathsBoard.u() + 30 + (70 + alphaAddX) * 2;
                                    float posyLog3 = 0;
                                    if (i == 10) {
                                        posyLog3 = mindMathsBoard.v() + mindMathsBoard.b() - layout.c - alphaAddY;
                                    } else {
                                        posyLog3 = mindMathsBoard.v() + mindMathsBoard.b() - layout.c - alphaAddY
                                                - (i - 10) * (layout.c + 20);
                                    }
                                    try {
                                        game.texture10.y(114f / 255, 106f / 255, 73f / 255,
                                                fadeAlphas[i]);
                                    } catch (ArrayIndexOutOfBoundsException ae) {
                                        game.texture10.y(114f / 255, 106f / 255, 73f / 255,
                                                1f);
                                        String message = "Mind Math - " + operationType + " Error in Alpha - Index : " + i
                                                + " Alpha Length : " + fadeAlphas.length + " List size : " + answerLog.size();
                                        System.out.println(message);
                                        gameHost.logEvent(message);
                                    }
                                    game.texture10.o(batch, answerLog.get(i), posxLog3, posyLog3);
                                    try {
                                        fadeAlphas[i] += Math.abs(21 - (i - 10)) * 0.001f;
                                    } catch (ArrayIndexOutOfBoundsException ae) {
                                        // Log is shorter than this row.
                                    }

                                }

                            }

                        }
                        String displayedAnswer = "Answer is    " + Integer.toString(correctAnswer);
                        layout.d(game.texture8, displayedAnswer);
                        game.texture8.o(batch, displayedAnswer,
                                mindMathsBoard.u() + mindMathsBoard.c() / 2
                                        - layout.b / 2, mindMathsBoard.v() + layout.c + 16);
                        proceedButton.k(batch);
                    } else {
                        layout.d(game.texture3, "Answer ? ");
                        game.texture3.y(0.4f, 0.4f, 0.4f, 1f);
                        game.texture3.o(batch, "Answer ? ", answerPos.l + mindMathsBoard.c() / 2
                                - layout.b / 2, answerPos.m + mindMathsBoard.b() / 2 + layout.c / 2 + 30);
                        for (int i = 0; i < keypadBoxes.length; i++) {
                            keypadBoxes[i].k(batch);
                            String counter = Integer.toString(answers[i]);
                            layout.d(game.texture5, counter);
                            game.texture5.o(batch, counter, keypadPositions.get(i).l
                                            + keypadBoxes[i].c() / 2 - layout.b / 2,
                                    keypadPositions.get(i).m + keypadBoxes[i].b() / 2 + layout.c / 2);
                        }
                    }
                } else {
                    layout.d(game.texture3, questionText);
                    game.texture3.y(0.4f, 0.4f, 0.4f, 1f);
                    game.texture3.o(batch, questionText, answerPos.l + mindMathsBoard.c() / 2
                            - layout.b / 2, answerPos.m + mindMathsBoard.b() / 2 + layout.c / 2);
                    // The clock only advances while a question is on screen. Once allAnswered is
                    // set, elapsedTime stops at the moment the last Next was tapped, and both the
                    // score and timeText use that frozen value. Time can no longer run out after
                    // that point.
                    updateTimer();
                    nextButton.k(batch);
                }

            } else {
                drawInstructions(batch);
            }

        } else if (!helpShown) {

            startButton.k(batch);

        } else {
            drawInstructions(batch);
        }

        batch.u();

    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void update() {

        stage.d();

    }

}
