/*
 * Runs one round of a mental-arithmetic game: after Start, a starting number and then a chain of
 * operations appear one at a time on Next while a countdown runs, then four choices appear and one
 * tap is scored. show builds the camera, sprites and a MathPuzzle for the chosen mode. render
 * draws whichever phase the flags select, and touchUp feeds handleTap, which moves those flags
 * forward. A correct pick, a time-out or Proceed after a wrong pick opens a results panel that
 * slides in by tween; Play Again slides it out and loads new questions.
 */
package app.menu;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector3;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import app.screen.BaseScreen;
import app.screen.ScreenChanger;
import app.platform.PlatformBridge;
import mathgame.puzzle.MathPuzzle;
import app.game.tween.SpriteAccessor;
import math.workout.math.games.MainGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Several flags and the score are static, so every instance of the screen shares them. The static
 * tween callbacks can only reach static state, and dispose resets all of it so the next instance
 * starts at the Start button.
 */
public class MindMathsScreen extends BaseScreen implements InputProcessor {

    /**
     * Despite its name this is the camera. handleTap ignores all input while it is null, which
     * holds before show and after dispose.
     */
    private OrthographicCamera stage;
    /**
     * Only render advances this manager, and only while resultsShown is true. The slide-out
     * started by Play Again therefore keeps running until onResetListener clears that flag.
     */
    private TweenManager tweens = new TweenManager();

    /**
     * Each button is hit-tested against its matching *Pos field through isTapInside, not against
     * where the sprite is currently drawn.
     */
    private Sprite backButton, nextButton, exitButton,
            facebookIcon, socialIcon, googlePlusIcon, googleInviteIcon, leaderboardIcon, gameControllerIcon,
            playAgainButton, startButton, proceedButton, commonBox,
            mindMathsBoard, levelBoard, timerOn, timerBar, helpButton;

    private Sprite iconScore, iconTime, resultsBox, resultsOpLabel, resultsBoard, resultsBackButton;
    /**
     * Holds one marker per question. The current marker switches to the "over" region as the
     * player advances, and Play Again switches all of them back.
     */
    private Sprite[] questionPointers;
    /**
     * Box i shows answers[i], and keypadPositions.get(i) is its hit origin.
     */
    private Sprite[] keypadBoxes;
    /**
     * loadAssets appends four positions on each call and never clears the list; only indexes 0 to
     * 3 are ever read.
     */
    public List<GridPoint2> keypadPositions = new ArrayList<GridPoint2>();
    /**
     * Gets one line per question shown, added by buildQuestionText. render prints it in three
     * columns of five after a wrong pick, and resetState clears it.
     */
    public List<String> answerLog = new ArrayList<String>();

    /**
     * Filled by questionGenerator.solve. Index 0 is the starting number, and index i is the
     * operand shown for question i.
     */
    private int[] generatedNumbers;
    /**
     * questionIndex runs from 0 to questionCount - 1. A Next tap at the last index sets
     * allAnswered instead of advancing.
     */
    private int questionCount = 15, questionIndex;
    /**
     * Each min/max pair has one entry per question, matching questionCount. show passes the pair
     * to the MathPuzzle constructor, and random mode reuses the addition pair.
     */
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
     * totalTime is the round length in milliseconds, copied from timeLimits in show. Most uses
     * divide it by 1000 with integer division, so 80000 becomes 80 seconds. pointsBase and
     * minPoints feed the score formula in handleKeypadTap.
     */
    private int totalTime, pointsBase = 1000, minPoints = 10;

    private MathPuzzle questionGenerator;

    /**
     * These per-round flags are cleared by resetState. secondRowReady and thirdRowReady hold back
     * the second and third columns of the answer-log fade-in until the column before has finished.
     */
    private boolean initialShown, secondRowReady, thirdRowReady, allAnswered, answerWrong, helpShown;

    /**
     * Kept static so the static tween callbacks can change them. dispose and onResetListener reset
     * them.
     */
    private static boolean finished, resultsShown, started, timeUp, inGame;

    /**
     * Holds one alpha per answer-log line for the fade-in. showResultsScreen resizes it to the log
     * length at the end of each round. A wrong-answer display therefore reads an array sized by
     * the previous round's log, or 15 in the first round, and render catches the index errors this
     * can cause.
     */
    private float[] fadeAlphas = new float[15];

    /**
     * Reset to 0 only when the slide-out finishes or on dispose, so the panel keeps showing the
     * round's score while it leaves.
     */
    private static int score;
    private int selectedIndex;

    /**
     * Holds one of the game's sign strings. Every mode-dependent choice compares it with plusSign,
     * minusSign, timesSign, divideSign or questionSign.
     */
    private String operationType;

    private TextureAtlas mindMathsAtlas;
    private PlatformBridge gameHost;
    private String[] operations;
    /**
     * Comes from questionGenerator.getTotal in loadQuestions, and a pick is scored by comparing it
     * with answers[i].
     */
    private int correctAnswer;
    private int[] answers;
    /**
     * Counted in seconds. It grows by one frame delta on each updateTimer call, and render makes
     * that call only while the current question is shown.
     */
    private float elapsedTime;

    /**
     * timerText is the countdown drawn in the timer box. timeText is the elapsed time shown on the
     * results panel; it is set on a pick, or to the full limit on time-out.
     */
    private String questionText, timerText = "00:00", timeText, operationLabel;

    private String[] instructionLines = {"1. Each game has a question with 15 set of calculations in sequence.",
            "2. Derive the answer in your mind within the stipulated time.",
            "3. Pick the correct answer.",
            "4. Score will be awarded based on the time consumption.",
            "5. Complete the game and earn bonus points."};

    private GlyphLayout layout = new GlyphLayout();

    /**
     * These layout origins come from layoutPositions and showResultsScreen. Because isTapInside
     * tests against them, a results button is hit at its final place even while it is still
     * sliding in.
     */
    private GridPoint2 levelPos, answerPos, boxPos, levelBoardPos, backPos, helpPos, timerPos, timerBarPos, timePos, proceedPos,
            resultsBackPos, facebookPos, socialPos, googlePlusPos, googleInvitePos, leaderboardPos, gameControllerPos,
            exitPos, nextPos, startPos, playAgainPos, resultsBoxPos, resultsOpPos, scorePos, rankLineStart, rankLineEnd;


    /**
     * Gives the x where render draws the "HighScores" heading. It is centred on the heading width
     * plus both leaderboard icon widths and 30.
     */
    private int highScoresX;

    /**
     * Backed by the "My_state" preferences, which store the sound toggle, the best score per mode
     * and the first-submission flag.
     */
    private Preferences preferences;
    /**
     * A 1x1 coloured texture that render stretches into the shrinking timer fill. This screen owns
     * it and disposes it.
     */
    private Texture backgroundTexture;

    /**
     * This fires when a sequence registered for COMPLETE completes, after showResultsScreen's
     * slide-in. Until then finished stays false, so taps are still routed to the game branch of
     * handleTap, not to the results buttons.
     */
    private static TweenCallback onFinishListener = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            if (type == TweenCallback.COMPLETE) {
                MindMathsScreen.finished = true;
            }
        }
    };
    /**
     * Runs when the slide-out from hideResultsScreen completes and returns the shared state to its
     * pre-Start values. inGame and the per-round fields are cleared earlier, by resetState.
     */
    private static TweenCallback onResetListener = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            if (type == TweenCallback.COMPLETE) {
                MindMathsScreen.finished = false;
                MindMathsScreen.resultsShown = false;
                MindMathsScreen.score = 0;
                MindMathsScreen.started = false;
                timeUp = false;
            }
        }
    };

    /**
     * Only stores the host and mode and opens preferences. The sprites, camera and questions are
     * built in show, so render, update and input all need show to have run first.
     */
    public MindMathsScreen(PlatformBridge handler, final MainGame game, String type) {

        super(game);

        this.gameHost = handler;
        this.operationType = type;

        preferences = Gdx.app.getPreferences("My_state");

    }

    /**
     * Builds a fresh main menu with the same host and game and hands it to ScreenChanger.
     */
    private void openMainMenu() {

        ScreenChanger.setScreen(new MainMenuScreen(gameHost, game));


    }

    /**
     * Converts a tap to world space and routes it by phase. While finished is false it tests help
     * back, Next, Proceed, Start, the timer box, help, exit and the keypad in that order,
     * returning after the first match. Once the results slide-in has completed, it tests the
     * results buttons instead.
     */
    private void handleTap(int screenX, int screenY) {


        Vector3 touchPoint = new Vector3(screenX, screenY, 0);

        if (stage != null) {

            // unproject turns the screen's top-down y into the camera's bottom-up world
            // coordinates, which is the space every layout position uses.
            stage.unproject(touchPoint);

            if (!finished) {

                // The help overlay swallows every tap, and only its back button closes it.
                if (helpShown) {
                    if (isTapInside(touchPoint.x, touchPoint.y, backPos, backButton)) {
                        playButtonSound();
                        helpShown = false;
                    }
                    return;
                }
                // At the last question Next only sets allAnswered, which makes render replace the
                // question with the keypad. Otherwise the index advances before buildQuestionText
                // reads it. With 15 questions, the Next tap at index 14 ends the chain.
                if (inGame && !allAnswered && isTapInside(touchPoint.x, touchPoint.y, nextPos, nextButton)) {
                    playButtonSound();
                    if (questionIndex == questionCount - 1) {
                        allAnswered = true;
                    } else {
                        questionIndex++;
                        questionText = buildQuestionText();
                        questionPointers[questionIndex].setRegion(game.commonAtlas.findRegion("workout_question_pointer_mind_math_over"));
                    }
                    return;
                }
                // Proceed shares the Next position. It responds only after a wrong pick and before
                // the results appear.
                if (answerWrong && !resultsShown) {
                    if (isTapInside(touchPoint.x, touchPoint.y, proceedPos, proceedButton)) {
                        playButtonSound();
                        showResultsScreen();
                        return;
                    }
                }
                // Start is not gated by any phase flag. It sets inGame and started, which enable
                // Next and the question branch of render, and it lights the first pointer.
                if (isTapInside(touchPoint.x, touchPoint.y, startPos, startButton)) {
                    playButtonSound();
                    inGame = true;
                    started = true;
                    questionPointers[0].setRegion(game.commonAtlas.findRegion("workout_question_pointer_mind_math_over"));
                    return;
                }
                // Taps on the timer box are consumed, so they reach neither the keypad nor exit.
                if (isTapInside(touchPoint.x, touchPoint.y, boxPos, commonBox)) {
                    return;
                }
                if (isTapInside(touchPoint.x, touchPoint.y, helpPos, helpButton)) {
                    gameHost.logEvent("Mind Maths Help Clicked");
                    playButtonSound();
                    helpShown = true;
                    return;
                } else if (!isTapInside(touchPoint.x, touchPoint.y, exitPos, exitButton)) {
                    if (handleKeypadTap(touchPoint.x, touchPoint.y)) {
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
                // Results phase: a tap outside the results back button is matched against the
                // share, leaderboard, rank-line and Play Again targets.
                if (!isTapInside(touchPoint.x, touchPoint.y, resultsBackPos, resultsBackButton)) {
                    if (isTapInside(touchPoint.x, touchPoint.y, facebookPos, facebookIcon)) {
                        gameHost.logEvent("Mind Maths Facebook Share Clicked");
                        playButtonSound();
                        // Maps the mode sign to a readable name for the share title. "Random" is
                        // both the starting value and the result for questionSign.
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

                        // The global rank is appended only when the host reports one.
                        String appendText = "";
                        if (gameHost.hasGlobalRank()) {
                            appendText = "Score " + score + ". Global Rank - " + gameHost.getGlobalRank() + ".";
                        } else {
                            appendText = "Score " + score + ".";
                        }
                        gameHost.shareOnFacebook("Mind Maths - " + gameType + ".", appendText);
                        return;
                    }
                    if (isTapInside(touchPoint.x, touchPoint.y, socialPos, socialIcon)) {
                        gameHost.logEvent("Mind Maths Facebook App Invite Clicked");
                        playButtonSound();
                        gameHost.shareApp();
                        return;
                    }
                    if (isTapInside(touchPoint.x, touchPoint.y, googlePlusPos, googlePlusIcon)) {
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
                            // The Google+ text puts the score and the rank on separate lines,
                            // using the platform line separator.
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
                    if (isTapInside(touchPoint.x, touchPoint.y, googleInvitePos, googleInviteIcon)) {
                        gameHost.logEvent("Mind Maths Google App Invite Clicked");
                        playButtonSound();
                        gameHost.sendGoogleInvite();
                        return;
                    }
                    if (isTapInside(touchPoint.x, touchPoint.y, leaderboardPos, leaderboardIcon)) {
                        gameHost.logEvent("Mind Maths LeaderBoard icon Clicked");
                        playButtonSound();
                        // When offline, this branch drops out of the chain to the internet toast
                        // below.
                        if (gameHost.isInternetAvailable()) {
                            gameHost.showLeaderboard();
                            return;
                        }
                    } else if (isTapInside(touchPoint.x, touchPoint.y, gameControllerPos, gameControllerIcon)) {
                        gameHost.logEvent("Mind Maths LeaderBoard Game Controller Clicked");
                        playButtonSound();
                        if (gameHost.isInternetAvailable()) {
                            gameHost.showLeaderboard();
                            return;
                        }
                    } else if (isTapInRange(touchPoint.x, touchPoint.y, rankLineStart, rankLineEnd)) {
                        gameHost.logEvent("Mind Maths LeaderBoard Rank LIne Clicked");
                        playButtonSound();
                        // Submit to LeaderBoard and Open LeaderBoard.
                        if (gameHost.isInternetAvailable()) {
                            if (!gameHost.hasGlobalRank()) {
                                submitScore();
                            } else {
                                gameHost.showLeaderboard();
                            }
                            return;
                        }
                    } else if (isTapInside(touchPoint.x, touchPoint.y, playAgainPos, playAgainButton)) {
                        gameHost.logEvent("Mind Maths Play Again Clicked");
                        playButtonSound();
                        resetState();
                        hideResultsScreen();
                        updateTimer();
                        loadQuestions();

                        for (int i = 0; i < questionPointers.length; i++) {
                            questionPointers[i].setRegion(game.commonAtlas.findRegion("workout_question_pointer"));
                        }

                        return;
                    } else {
                        // Only the leaderboard, game-controller and rank-line branches get past
                        // this chain, and only when isInternetAvailable returned false. They fall
                        // through to the toast.
                        return;
                    }

                    // Internet Check for Invite Facebook or Google or LeaderBoard.
                    gameHost.showToast(game.internetMessage);
                    return;
                } else {
                    // The results back button leaves for the main menu.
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
        // allAnswered limits picks to the keypad phase, and answerWrong and resultsShown block a
        // second pick in the same round.
        if (allAnswered && !answerWrong && !resultsShown) {
            for (int i = 0; i < keypadBoxes.length; i++) {
                if (isTapInside(x, y, keypadPositions.get(i), keypadBoxes[i])) {
                    selectedIndex = i;
                    if (correctAnswer == answers[selectedIndex]) {
                        // With T = totalTime / 1000, this simplifies to pointsBase * (2 - elapsed
                        // / T). For T = 60, a pick after 30 s gives 1000 * 1.5 = 1500, after 0 s
                        // gives 2000 and after 60 s gives 1000. The minPoints floor of 10 applies
                        // only once elapsed reaches 1.99 T.
                        float pointsScored = pointsBase * (1 - ((elapsedTime - (totalTime / 1000)) / (totalTime / 1000)));
                        if (pointsScored <= minPoints) {
                            pointsScored = minPoints;
                        }
                        // The cast truncates, so 1499.9 points add 1499.
                        score += (int) pointsScored;
                    } else {
                        answerWrong = true;
                    }
                    // Records the elapsed time for the results panel, for right and wrong picks
                    // alike. For 75.4 s, minutes is (75 % 3600) / 60 = 1 and seconds is 15, shown
                    // as 01:15.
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

    /**
     * Kills all tweens in the given manager; a null manager is ignored.
     */
    private void disposeTweens(TweenManager tweenManager) {
        if (tweenManager != null) {
            tweenManager.killAll();
        }
    }

    /**
     * Plays the click only when the musicToggleKey preference is true; a missing key reads as
     * false.
     */
    private void playButtonSound() {
        if (hasPreference(game.musicToggleKey)) {
            game.clickSound.play();
        }

    }

    /**
     * Adds 10 to the score on every call, so each finished round, even a time-out or a wrong pick,
     * records at least 10. The best score per mode is kept under mindMathsHighScoreKey plus the
     * mode sign and is overwritten only when beaten. The score is then submitted whether or not it
     * is a new best.
     */
    private void saveScore() {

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

        if (score > preferences.getInteger(leaderBoardKey, 0)) {
            preferences.putInteger(leaderBoardKey, score);
            preferences.flush();
        }
        submitScore();
    }

    /**
     * Builds every sprite from three atlases. This screen owns mindMathsAtlas and disposes it
     * later. game.commonAtlas is created here only when the game has none, and game.atlas is used
     * as it is. layoutPositions runs last because it reads the region sizes of the sprites created
     * here.
     */
    private void loadAssets() {
        mindMathsAtlas = new TextureAtlas("data/mindmaths.pack");

        if (game.commonAtlas == null) {
            game.commonAtlas = new TextureAtlas("data/commonitems.pack");
        }
        mindMathsBoard = new Sprite(mindMathsAtlas.findRegion("mindmaths_screen_question_board"));
        commonBox = new Sprite(game.commonAtlas.findRegion("common_box"));
        timerOn = new Sprite(game.commonAtlas.findRegion("timer_on"));
        timerBar = new Sprite(game.commonAtlas.findRegion("timer_bar"));
        helpButton = new Sprite(game.commonAtlas.findRegion("game_help"));
        // use workout level board
        levelBoard = new Sprite(game.atlas.findRegion("workout_level_board"));
        backButton = new Sprite(game.atlas.findRegion("back"));
        exitButton = new Sprite(game.atlas.findRegion("back"));
        nextButton = new Sprite(mindMathsAtlas.findRegion("icon_next"));
        startButton = new Sprite(mindMathsAtlas.findRegion("icon_start"));
        proceedButton = new Sprite(mindMathsAtlas.findRegion("icon_proceed"));
        // The pointer count matches questionCount of 15, one per question.
        questionPointers = new Sprite[15];

        int gap = 0;

        for (int i = 0; i < questionPointers.length; i++) {
            questionPointers[i] = new Sprite(game.commonAtlas.findRegion("workout_question_pointer"));
            if (i == 0) {
                questionPointers[i].setPosition(300, 989);
                // The 15 pointers span from x = 300 to game.width - 300 with equal gaps. With
                // game.width 1920 and getRegionWidth() returning 60: (1920 - 600 - 900) / 14 = 30. The last
                // pointer starts at 300 + 90 * 14 = 1560. Integer division drops any remainder.
                gap = (game.width - 600 - questionPointers[i].getRegionWidth() * questionPointers.length)
                        / (questionPointers.length - 1);
                continue;
            }
            questionPointers[i].setPosition(300 + (questionPointers[i].getRegionWidth() + gap) * i, 989);
        }

        // Four boxes match the four answers that render and handleKeypadTap read by the same
        // index.
        keypadBoxes = new Sprite[4];
        for (int i = 0; i < keypadBoxes.length; i++) {
            keypadBoxes[i] = new Sprite(game.commonAtlas.findRegion("keypad_number_box"));
            if (i == 0) {
                keypadPositions.add(new GridPoint2(500, 270));
                // gap is reused from the pointer loop and recomputed here at i == 0 before any
                // use. The four boxes span from x = 500 to game.width - 500. With game.width 1920
                // and getRegionWidth() returning 200: (1920 - 1000 - 800) / 3 = 40, giving x = 500, 740, 980,
                // 1220.
                gap = (game.width - 1000 - keypadBoxes[i].getRegionWidth() * keypadBoxes.length)
                        / (keypadBoxes.length - 1);
            } else {
                keypadPositions.add(new GridPoint2(500 + (keypadBoxes[i].getRegionWidth() + gap) * i, 270));
            }
            // The sprite is drawn where its hit origin is, so the visible box and the tap area
            // coincide.
            keypadBoxes[i].setPosition(keypadPositions.get(i).x, keypadPositions.get(i).y);
        }

        resultsBackButton = new Sprite(game.atlas.findRegion("back"));
        resultsBoard = new Sprite(game.atlas.findRegion("workout_level_board"));
        iconScore = new Sprite(game.commonAtlas.findRegion("icon_score"));
        iconTime = new Sprite(game.commonAtlas.findRegion("icon_time"));
        resultsBox = new Sprite(game.commonAtlas.findRegion("resultslevelbox"));

        // Picks the results icon for the mode and the word that render centres beside it inside
        // the results box.
        if (operationType.equals(game.plusSign)) {
            resultsOpLabel = new Sprite(game.commonAtlas.findRegion("resultsadd"));
            operationLabel = "Add";
        } else if (operationType.equals(game.minusSign)) {
            resultsOpLabel = new Sprite(game.commonAtlas.findRegion("resultssub"));
            operationLabel = "Subtract";
        } else if (operationType.equals(game.timesSign)) {
            resultsOpLabel = new Sprite(game.commonAtlas.findRegion("resultsmultiply"));
            operationLabel = "Multiply";
        } else if (operationType.equals(game.divideSign)) {
            resultsOpLabel = new Sprite(game.commonAtlas.findRegion("resultsdivide"));
            operationLabel = "Divide";
        } else if (operationType.equals(game.questionSign)) {
            resultsOpLabel = new Sprite(game.commonAtlas.findRegion("resultsrandom"));
            operationLabel = "Random";
        }
        facebookIcon = new Sprite(game.atlas.findRegion("icon_facebook"));
        socialIcon = new Sprite(game.atlas.findRegion("icon_social"));
        googlePlusIcon = new Sprite(game.atlas.findRegion("icon_google_plus_post"));
        googleInviteIcon = new Sprite(game.atlas.findRegion("icon_google_app_invite"));
        leaderboardIcon = new Sprite(game.commonAtlas.findRegion("icon_leaderboard"));
        gameControllerIcon = new Sprite(game.commonAtlas.findRegion("gameccontroller"));
        playAgainButton = new Sprite(game.commonAtlas.findRegion("game_play"));

        layoutPositions();

    }

    /**
     * Enters the results phase. It saves and submits the score and sets resultsShown, so render
     * stops the game and draws the panel. It then computes the positions that depend on the final
     * score text, parks each results sprite above its target and slides them all in together.
     */
    private void showResultsScreen() {
        gameHost.setBannerVisible(true);
        saveScore();
        // Zeroes one alpha per logged line. The same array serves the next round's wrong-answer
        // log.
        fadeAlphas = new float[answerLog.size()];
        Arrays.fill(fadeAlphas, 0);
        resultsShown = true;

        layout.setText(game.font7, "HighScores");
        float hsw = layout.width;
        String displayedScore = "Score  "
                + Integer.toString(score);
        layout.setText(game.font8, displayedScore);
        // The score row is centred as text plus icon. With game.width 1920, text 300 wide and an
        // icon 100 wide, x = 960 - 400 / 2 = 760. Its icon top sits 70 below the board's top edge.
        scorePos = new GridPoint2((game.width / 2 - (int) (layout.width + iconScore.getRegionWidth()) / 2),
                levelPos.y + resultsBoard.getRegionHeight() - 70 - iconScore.getRegionHeight());
        displayedScore = "Time    " + timeText + "s";
        layout.setText(game.font8, displayedScore);
        // The time row is centred the same way, 50 below the score row.
        timePos = new GridPoint2((game.width / 2 - (int) (layout.width + iconTime.getRegionWidth()) / 2),
                scorePos.y - 50 - iconTime.getRegionHeight());

        layout.setText(game.font9, "Check your global Rank");
        // This is the hit box for the rank text. It reaches one layout.height below the y where render
        // draws the rank string (timePos.y - 170 - layout.height), with the same centred width. The
        // width comes from this fixed phrase, not from whichever rank string render shows.
        rankLineStart = new GridPoint2((int) (game.width / 2 - layout.width / 2), (int) (timePos.y - 120 - 50 - layout.height - layout.height));
        rankLineEnd = new GridPoint2((int) (game.width / 2 + layout.width / 2), (int) (timePos.y - 120 - 50 - layout.height));


        // The leaderboard icon sits 30 right of the "HighScores" heading and is vertically centred
        // on timePos.y - 100 - layout.height / 2. layout still holds the font9 rank phrase at this
        // point.
        leaderboardPos = new GridPoint2((int) (highScoresX + hsw + 30),
                (int) (timePos.y - 100 - layout.height / 2 - leaderboardIcon.getRegionHeight() / 2));

        // The game-controller icon follows 30 further right, at the same height.
        gameControllerPos = new GridPoint2(leaderboardPos.x + leaderboardIcon.getRegionWidth() + 30,
                (int) (timePos.y - 100 - layout.height / 2 - leaderboardIcon.getRegionHeight() / 2));

        // Push off-screen...
        resultsBoard.setPosition(levelPos.x, game.height);
        // Each element starts game.height above its target, so all of them travel the same
        // distance. The board alone starts at game.height itself.
        resultsBackButton.setPosition(resultsBackPos.x, game.height + resultsBackPos.y);
        iconScore.setPosition(scorePos.x, game.height + scorePos.y);
        iconTime.setPosition(timePos.x, game.height + timePos.y);
        facebookIcon.setPosition(facebookPos.x, game.height + facebookPos.y);
        socialIcon.setPosition(socialPos.x, game.height + socialPos.y);
        googlePlusIcon.setPosition(googlePlusPos.x, game.height + googlePlusPos.y);
        googleInviteIcon.setPosition(googleInvitePos.x, game.height + googleInvitePos.y);
        leaderboardIcon.setPosition(leaderboardPos.x, game.height + leaderboardPos.y);
        gameControllerIcon.setPosition(gameControllerPos.x, game.height + gameControllerPos.y);
        playAgainButton.setPosition(playAgainPos.x, game.height + playAgainPos.y);
        resultsBox.setPosition(resultsBoxPos.x, game.height + resultsBoxPos.y);
        resultsOpLabel.setPosition(resultsOpPos.x, game.height + resultsOpPos.y);

        // All thirteen tweens run in parallel inside one sequence, so the completion callback
        // fires once, when the last one ends after 0.41 s of render updates.
        Timeline seq = Timeline.createSequence();
        seq.beginParallel();
        // easeOutBack is one object shared through TweenEquations. s(1f) sets its overshoot on
        // that shared object, so every tween uses the value it holds when it runs, which is 1
        // throughout.
        Back easing = TweenEquations.easeOutBack;
        Tween t = Tween.to(resultsBoard, 3, 0.41f);
        t.target(levelPos.x, levelPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(leaderboardIcon, 3, 0.41f);
        t.target(leaderboardPos.x, leaderboardPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(gameControllerIcon, 3, 0.41f);
        t.target(gameControllerPos.x, gameControllerPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(iconScore, 3, 0.41f);
        t.target(scorePos.x, scorePos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(iconTime, 3, 0.41f);
        t.target(timePos.x, timePos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(resultsBackButton, 3, 0.41f);
        t.target(resultsBackPos.x, resultsBackPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(facebookIcon, 3, 0.41f);
        t.target(facebookPos.x, facebookPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(socialIcon, 3, 0.41f);
        t.target(socialPos.x, socialPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(googlePlusIcon, 3, 0.41f);
        t.target(googlePlusPos.x, googlePlusPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(googleInviteIcon, 3, 0.41f);
        t.target(googleInvitePos.x, googleInvitePos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(playAgainButton, 3, 0.41f);
        t.target(playAgainPos.x, playAgainPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(resultsBox, 3, 0.41f);
        t.target(resultsBoxPos.x, resultsBoxPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(resultsOpLabel, 3, 0.41f);
        t.target(resultsOpPos.x, resultsOpPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);

        // The trigger must stay COMPLETE to match the check in onFinishListener.
        seq.end();
        seq.setCallback(onFinishListener);
        seq.setCallbackTriggers(TweenCallback.COMPLETE);
        seq.start(tweens);

    }

    /**
     * Reverses the slide-in with easeInBack toward the parked positions. finished is cleared at
     * once, so taps leave the results buttons immediately. resultsShown stays true until
     * onResetListener runs, which keeps render drawing and updating the panel while it leaves.
     */
    private void hideResultsScreen() {
        finished = false;
        Timeline seq = Timeline.createSequence();
        seq.beginParallel();
        Tween t = Tween.to(resultsBoard, 3, 0.41f);
        t.target(levelPos.x, game.height);
        Back easing = TweenEquations.easeInBack;
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(leaderboardIcon, 3, 0.41f);
        t.target(leaderboardPos.x, game.height + leaderboardPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(gameControllerIcon, 3, 0.41f);
        t.target(gameControllerPos.x, game.height + gameControllerPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(iconScore, 3, 0.41f);
        t.target(scorePos.x, game.height + scorePos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(iconTime, 3, 0.41f);
        t.target(timePos.x, game.height + timePos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(resultsBackButton, 3, 0.41f);
        t.target(resultsBackPos.x, game.height + resultsBackPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(facebookIcon, 3, 0.41f);
        t.target(facebookPos.x, game.height + facebookPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(socialIcon, 3, 0.41f);
        t.target(socialPos.x, game.height + socialPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(googlePlusIcon, 3, 0.41f);
        t.target(googlePlusPos.x, game.height + googlePlusPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(googleInviteIcon, 3, 0.41f);
        t.target(googleInvitePos.x, game.height + googleInvitePos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(playAgainButton, 3, 0.41f);
        t.target(playAgainPos.x, game.height + playAgainPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(resultsBox, 3, 0.41f);
        t.target(resultsBoxPos.x, game.height + resultsBoxPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        t = Tween.to(resultsOpLabel, 3, 0.41f);
        t.target(resultsOpPos.x, game.height + resultsOpPos.y);
        easing.s(1f);
        t.ease(easing);
        seq.push(t);
        seq.end();
        // onResetListener does its reset only at COMPLETE, after every element has left the
        // screen.
        seq.setCallback(onResetListener);
        seq.setCallbackTriggers(TweenCallback.COMPLETE);
        seq.start(tweens);

    }

    /**
     * Fixes the layout origins from the loaded region sizes and the game's width and height, then
     * places the game-phase sprites. The results sprites are placed later, by showResultsScreen
     * and the tweens. Every y counts up from the bottom of the screen.
     */
    private void layoutPositions() {

        boxPos = new GridPoint2(50, 761);
        // The timer icon is inset 30 inside the box and vertically centred in it.
        timerPos = new GridPoint2(boxPos.x + 30, boxPos.y + commonBox.getRegionHeight() / 2 - timerOn.getRegionHeight() / 2);
        timerBarPos = new GridPoint2((game.width - timerBar.getRegionWidth()) / 2, 950);
        // The help button's right edge is 50 from the screen edge, and its y is 3 below the timer
        // box.
        helpPos = new GridPoint2(game.width - helpButton.getRegionWidth() - 50, boxPos.y - 3);
        // The instruction board hangs 10 below the timer bar and is centred. The back button is
        // inset 17 from its top-left corner.
        levelBoardPos = new GridPoint2(game.width / 2 - levelBoard.getRegionWidth() / 2, timerBarPos.y
                - 10 - levelBoard.getRegionHeight());
        backPos = new GridPoint2(levelBoardPos.x + 17, levelBoardPos.y + levelBoard.getRegionHeight()
                - backButton.getRegionHeight() - 17);
        // The exit button is inset 30 from the screen's top-left corner.
        exitPos = new GridPoint2(30, game.height - exitButton.getRegionHeight() - 30);
        nextPos = new GridPoint2(game.width / 2 - nextButton.getRegionWidth() / 2, 304);
        startPos = new GridPoint2(game.width / 2 - startButton.getRegionWidth() / 2, 515);
        // Proceed reuses the Next spot. render never draws both, since Next appears only before
        // allAnswered and Proceed only after a wrong pick.
        proceedPos = new GridPoint2(nextPos.x, nextPos.y);
        // Aligns the top edge of the question board with the top of the timer box.
        answerPos = new GridPoint2(game.width / 2 - mindMathsBoard.getRegionWidth() / 2, boxPos.y
                + commonBox.getRegionHeight() - mindMathsBoard.getRegionHeight());
        commonBox.setPosition(boxPos.x, boxPos.y);
        timerOn.setPosition(timerPos.x, timerPos.y);
        timerBar.setPosition(timerBarPos.x, timerBarPos.y);
        helpButton.setPosition(helpPos.x, helpPos.y);
        levelBoard.setPosition(levelBoardPos.x, levelBoardPos.y);
        backButton.setPosition(backPos.x, backPos.y);
        exitButton.setPosition(exitPos.x, exitPos.y);
        nextButton.setPosition(nextPos.x, nextPos.y);
        proceedButton.setPosition(proceedPos.x, proceedPos.y);
        startButton.setPosition(startPos.x, startPos.y);
        mindMathsBoard.setPosition(answerPos.x, answerPos.y);

        // Results screen elements.
        levelPos = new GridPoint2(game.width / 2 - resultsBoard.getRegionWidth() / 2, game.height
                - resultsBoard.getRegionHeight() - 50 - 9);
        // levelPos places the results board 59 below the top of the screen, and the back button
        // sits 30 in from the board's top-left corner.
        resultsBackPos = new GridPoint2(levelPos.x + 30, levelPos.y + resultsBoard.getRegionHeight()
                - resultsBackButton.getRegionHeight() - 30);

        // The share icons form a column at the board's right edge, 30 in from its edges and 30
        // apart.
        facebookPos = new GridPoint2(levelPos.x + resultsBoard.getRegionWidth() - 30
                - facebookIcon.getRegionWidth(), levelPos.y + resultsBoard.getRegionHeight() - 30
                - facebookIcon.getRegionHeight());
        socialPos = new GridPoint2(facebookPos.x, facebookPos.y - 30 - socialIcon.getRegionHeight());
        googlePlusPos = new GridPoint2(facebookPos.x, socialPos.y - 30
                - googlePlusIcon.getRegionHeight());
        googleInvitePos = new GridPoint2(facebookPos.x, googlePlusPos.y - 30
                - googleInviteIcon.getRegionHeight());

        layout.setText(game.font7, "HighScores");
        float hsw = layout.width;
        highScoresX = game.width / 2 - (int) (hsw + leaderboardIcon.getRegionWidth()
                + gameControllerIcon.getRegionWidth() + 30) / 2;

        // Play Again is centred, 30 above the board's bottom edge.
        playAgainPos = new GridPoint2(game.width / 2 - playAgainButton.getRegionWidth() / 2,
                levelPos.y + 30);

        // The results box is 70 in from the board's left edge, with its bottom 30 above the
        // board's middle. The mode icon is inset 12 and vertically centred in the box.
        resultsBoxPos = new GridPoint2(levelPos.x + 70, levelPos.y + resultsBoard.getRegionHeight() / 2 + 30);
        resultsOpPos = new GridPoint2(resultsBoxPos.x + 12, resultsBoxPos.y + resultsBox.getRegionHeight() / 2
                - resultsOpLabel.getRegionHeight() / 2);

    }

    /**
     * Draws the help board with the back button that handleTap listens for. The heading is centred
     * 70 below the board's top, and the five lines start 170 below the top, 70 apart.
     */
    private void drawInstructions(SpriteBatch batch) {
        levelBoard.draw(batch);
        backButton.draw(batch);

        layout.setText(game.font8, "Instructions");
        game.font8.draw(batch, "Instructions",
                levelBoard.getX() + levelBoard.getRegionWidth() / 2 - layout.width / 2,
                levelBoard.getY() + levelBoard.getHeight() - 70);

        game.font10.draw(batch, instructionLines[0], levelBoard.getX() + 50, levelBoard.getY() + levelBoard.getRegionHeight() - 170);
        game.font10.draw(batch, instructionLines[1], levelBoard.getX() + 50, levelBoard.getY() + levelBoard.getRegionHeight() - 170 - 70);
        game.font10.draw(batch, instructionLines[2], levelBoard.getX() + 50, levelBoard.getY() + levelBoard.getRegionHeight() - 170 - 140);
        game.font10.draw(batch, instructionLines[3], levelBoard.getX() + 50, levelBoard.getY() + levelBoard.getRegionHeight() - 170 - 210);
        game.font10.draw(batch, instructionLines[4], levelBoard.getX() + 50, levelBoard.getY() + levelBoard.getRegionHeight() - 170 - 280);

    }

    /**
     * Picks the leaderboard name for the mode and sends the score. Until the first-submission flag
     * is set, a submit happens only when online, and that submit sets the flag. After that, every
     * call submits without checking the connection, and preferences are flushed either way.
     */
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

        if (!preferences.getBoolean(game.firstTimeGpgsKey, false)) {
            if (gameHost.isInternetAvailable()) {
                preferences.putBoolean(game.firstTimeGpgsKey, true);
                gameHost.submitScore(game.mindMathsName, leaderBoardName, -1, score);
            }
        } else {
            gameHost.logMessage(game.mindMathsName);
            gameHost.submitScore(game.mindMathsName, leaderBoardName, -1, score);
        }
        preferences.flush();
    }

    /**
     * Counts down from the limit in whole seconds. With an 80000 ms limit and 12.3 s elapsed,
     * remaining is (int) 67.7 = 67, shown as 01:07.
     */
    private void updateTimer() {
        elapsedTime += Gdx.graphics.getDeltaTime();
        int remainingTime = (int) (totalTime / 1000 - elapsedTime);
        int minutes = ((remainingTime % 3600) / 60);
        int seconds = (remainingTime % 60);
        // Past the limit, timeText is set once to the full limit (80000 ms gives 80 s, shown as
        // 01:20) and timeUp is set, which makes render open the results on its next frame. From
        // then on the countdown reads 00:00.
        if (elapsedTime >= (totalTime / 1000)) {
            if (!timeUp) {
                minutes = (((totalTime / 1000 % 3600)) / 60);
                seconds = ((totalTime / 1000) % 60);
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

    /**
     * An inclusive rectangle test from pos, using the sprite's width and height but ignoring the
     * sprite's position.
     */
    private boolean isTapInside(float touchX, float touchY, GridPoint2 pos, Sprite bounds) {
        if (touchX >= pos.x && touchX <= pos.x + bounds.getWidth()
                && touchY >= pos.y && touchY <= pos.y + bounds.getHeight()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An inclusive test between two corners. posMin must be the lower-left corner and posMax the
     * upper-right, which is how showResultsScreen builds rankLineStart and rankLineEnd.
     */
    private boolean isTapInRange(float touchX, float touchY, GridPoint2 posMin, GridPoint2 posMax) {
        if (touchX >= posMin.x && touchX <= posMax.x
                && touchY >= posMin.y && touchY <= posMax.y) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Builds a 1x1 RGBA8888 texture in a single colour, without mipmaps. render stretches it over
     * the timer bar, and Nearest filtering keeps the stretched pixel a flat colour.
     */
    private Texture createBackgroundTexture(float r, float g, float b, float a) {

        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(r, g, b, a);
        pixmap.fill();
        PixmapTextureData pixmapTexData = new PixmapTextureData(
                pixmap, Pixmap.Format.RGBA8888, false, false, true);
        Texture backgroundTexture = new Texture(pixmapTexData);
        backgroundTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        return backgroundTexture;
    }

    /**
     * Clears only per-round fields. onResetListener or dispose clears the static flags and score.
     * fadeAlphas and the question data are left for showResultsScreen and loadQuestions.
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

    /**
     * The order matters: buildQuestionText runs before operations is reassigned. That works only
     * because initialShown is false at this point, so the first question never reads operations.
     */
    private void loadQuestions() {
        generatedNumbers = questionGenerator.solve();
        answers = questionGenerator.buildChoices();
        // get the first question
        questionText = buildQuestionText();
        correctAnswer = questionGenerator.getTotal();
        operations = questionGenerator.getOperators();
    }

    /**
     * Builds the text for the current questionIndex and appends a matching line to answerLog. Each
     * call logs exactly one line, so the log length equals the number of questions shown.
     */
    public String buildQuestionText() {

        String questionString = "DEFAULT", answerString = "DEFAULT";
        if (!initialShown) {
            // The first call shows the bare starting number, generatedNumbers[0], and logs it as
            // the initial line.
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
                // In random mode the operator for question i is operations[i - 1]. Question 1, for
                // example, uses operations[0] with generatedNumbers[1].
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
            // Only later questions reach this point; the initial line was logged in the branch
            // above.
            answerLog.add(answerString);
        }
        return questionString;

    }

    /**
     * Returns false for a missing key, which is libGDX's default for getBoolean.
     */
    public boolean hasPreference(String prefsKey) {
        return preferences.getBoolean(prefsKey);
    }

    // InputProcessor methods.
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * Taps act when the finger lifts. The result is always false, as in the other handlers here.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        handleTap(screenX, screenY);
        return false;

    }

    @Override
    public boolean keyTyped(char character) {
        return false;

    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;

    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;

    }

    /**
     * Android back closes the help overlay when it is open and otherwise leaves for the main menu.
     * setCatchBackKey in show keeps the system from handling the key itself.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            if (helpShown) {
                helpShown = false;
            } else {
                openMainMenu();
            }
        }

        return false;
    }

    /**
     * Must run before render or input. It sets this screen as the input processor, creates the
     * camera, background texture and sprites, picks the operand ranges and time limit for the mode
     * and loads the first round.
     */
    @Override
    public void show() {

        gameHost.setBannerVisible(true);
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);

        // setToOrtho with false puts y at zero on the bottom edge, which all layout positions
        // assume.
        stage = new OrthographicCamera(game.width, game.height);
        stage.setToOrtho(false, game.width, game.height);
        backgroundTexture = createBackgroundTexture(203f / 255, 192f / 255, 154f / 255, 1);

        loadAssets();

        if (operationType.equals(game.plusSign)) {
            gameHost.logEvent("Mind Maths " + game.addName);
            questionGenerator = new MathPuzzle(questionCount, operationType, maxAddOperands, minAddOperands);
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
            // Random mode uses the addition ranges but has its own limit, timeLimits[4].
            questionGenerator = new MathPuzzle(questionCount, operationType, maxAddOperands, minAddOperands);
            totalTime = timeLimits[4];
        }
        loadQuestions();
        // Registering the accessor before any tween is built lets Tween.to animate Sprite targets.
        // The first tweens are built in showResultsScreen.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

    }

    /**
     * Resets the static flags and score so a later instance starts fresh, frees this screen's
     * texture and atlas and kills its tweens. game.atlas and game.commonAtlas are left for other
     * screens.
     */
    @Override
    public void dispose() {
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
            backgroundTexture.dispose();
            backgroundTexture = null;
        }
        if (mindMathsAtlas != null) {
            mindMathsAtlas.dispose();
            mindMathsAtlas = null;
        }
        disposeTweens(tweens);
        System.gc();

    }

    @Override
    public void pause() {
    }

    /**
     * Draws in layers each frame: the background, then the timer box and pointers while neither
     * timeUp nor resultsShown is set, then one phase chosen by the flags. It also drives state: it
     * advances the results tweens, runs updateTimer during questions and opens the results once
     * timeUp is set.
     */
    @Override
    public void render(SpriteBatch batch) {

        batch.setProjectionMatrix(stage.combined);
        batch.begin();

        batch.draw(game.background, 0, 0, game.width, game.height);

        // The HUD stays hidden from time-out or results until onResetListener clears both flags
        // after Play Again.
        if (!timeUp && !resultsShown) {
            if (helpShown) {
                drawInstructions(batch);
            } else {
                commonBox.draw(batch);
                timerOn.draw(batch);
                timerBar.draw(batch);
                helpButton.draw(batch);
                exitButton.draw(batch);

                for (Sprite pointer : questionPointers) {
                    pointer.draw(batch);
                }

                layout.setText(game.font1, timerText);
                game.font1.draw(batch, timerText, boxPos.x
                        + commonBox.getRegionWidth() - layout.width - 30, boxPos.y + commonBox.getRegionHeight() / 2 + layout.height / 2);
            }
        }

        // started stays true through the results until the slide-out completes, so the panel keeps
        // drawing while it leaves.
        if (started) {
            if (resultsShown) {

                // Tweens advance only here, which is why both the slide-in and the slide-out
                // depend on resultsShown holding.
                tweens.update(Gdx.graphics.getDeltaTime());
                resultsBoard.draw(batch);
                resultsBackButton.draw(batch);
                facebookIcon.draw(batch);
                socialIcon.draw(batch);
                googlePlusIcon.draw(batch);
                googleInviteIcon.draw(batch);
                iconScore.draw(batch);
                iconTime.draw(batch);
                resultsBox.draw(batch);
                resultsOpLabel.draw(batch);
                leaderboardIcon.draw(batch);
                gameControllerIcon.draw(batch);
                playAgainButton.draw(batch);

                String displayedScore = "Score  "
                        + Integer.toString(score);
                layout.setText(game.font8, displayedScore);
                game.font8.draw(batch, displayedScore,
                        iconScore.getX() + iconScore.getRegionWidth() + 30,
                        iconScore.getY() + iconScore.getRegionHeight() / 2 + layout.height / 2);
                displayedScore = "Time    " + timeText + "s";
                layout.setText(game.font8, displayedScore);
                game.font8.draw(batch, displayedScore,
                        iconTime.getX() + iconTime.getRegionWidth() + 50,
                        iconTime.getY() + iconTime.getRegionHeight() / 2 + layout.height / 2);

                layout.setText(game.font7, "HighScores");
                game.font7.draw(batch, "HighScores", highScoresX, iconTime.getY() - 100);

                String rankString;
                // Shows the rank when the host has one. Otherwise it shows "Fetching" when signed
                // in and online, and otherwise the prompt that the rank-line hit box reacts to.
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

                layout.setText(game.font9, rankString);
                // Drawn centred at iconTime's y - 170 - layout.height, the line the rankLineStart
                // and rankLineEnd hit box was built around.
                game.font9.draw(batch, rankString, (game.width / 2 - layout.width / 2), iconTime.getY() - 120 - 50 - layout.height);

                layout.setText(game.font13, operationLabel);
                // Centres operationLabel in the part of the box to the right of the icon. For a
                // box 400 wide with a 100-wide icon at offset 12, 288 remains, so x = box.x + 100
                // + 12 + 144 - text width / 2.
                float imageWidthBy = resultsBox.getRegionWidth() - (resultsOpLabel.getX() - resultsBox.getX()) - resultsOpLabel.getRegionWidth();
                float posXAddOp = resultsBox.getX() + resultsOpLabel.getRegionWidth() + (resultsOpLabel.getX() - resultsBox.getX()) + (imageWidthBy / 2) - (layout.width / 2);
                float posYAddOp = resultsBox.getY() + resultsBox.getRegionHeight() / 2 + layout.height / 2;
                game.font13.draw(batch, operationLabel,
                        posXAddOp,
                        posYAddOp);

            } else if (timeUp) {
                // timeUp is first seen here. showResultsScreen sets resultsShown, so this runs
                // once and the next frame draws the panel.
                showResultsScreen();
            } else if (!helpShown) {
                mindMathsBoard.draw(batch);
                // The fill shrinks linearly from 1846 px as time passes. Halfway through a 60000
                // ms round its width is 1846 - 0.5 * 1846 = 923.
                batch.draw(backgroundTexture, timerBar.getX() + 2, timerBar.getY() + 1.5f, 1846 - (elapsedTime * 1000 / totalTime) * 1846, 7);
                if (allAnswered) {
                    if (answerWrong) {
                        // The width of this sample line sets the column step: columns two and
                        // three start 70 plus that width apart. alphaAddY is minus half its
                        // height, so subtracting it raises every line by half that height.
                        layout.setText(game.font8, "Add           20");
                        float alphaAddX = layout.width;
                        float alphaAddY = -layout.height / 2;
                        for (int i = 0; i < answerLog.size(); i++) {
                            layout.setText(game.font8, answerLog.get(i));
                            // Column one fades in first. Each frame adds |21 - row| * 0.001 to a
                            // line's alpha, so row 0 gains 0.021 and is opaque after 48 frames,
                            // while row 4 gains 0.017 and needs 59. Column two starts once
                            // fadeAlphas[4] reaches 1.
                            if (i <= 4) {
                                float posxLog1 = mindMathsBoard.getX() + 30;
                                float posyLog1 = mindMathsBoard.getY() + mindMathsBoard.getRegionHeight() - layout.height - alphaAddY;
                                if (i != 0) {
                                    posyLog1 = posyLog1 - i * (layout.height + 20);
                                }
                                game.font10.setColor(114f / 255, 106f / 255, 73f / 255,
                                        fadeAlphas[i]);
                                game.font10.draw(batch, answerLog.get(i), posxLog1, posyLog1);
                                fadeAlphas[i] += Math.abs(21 - i) * 0.001f;
                                // If fadeAlphas has no index 4, the catch releases the second
                                // column at once.
                                try {
                                    if (fadeAlphas[4] >= 1.0f) {
                                        secondRowReady = true;
                                    }
                                } catch (ArrayIndexOutOfBoundsException ae) {
                                    // Log is shorter than this row.
                                    secondRowReady = true;
                                }


                            } else if (i > 4 && i <= 9) {
                                // Rows 5 to 9 use the same per-frame step by their row within the
                                // column, so row 5 also gains 0.021.
                                if (secondRowReady) {
                                    float posxLog2 = mindMathsBoard.getX() + 30 + 70 + alphaAddX;
                                    float posyLog2;

                                    if (i == 5) {
                                        posyLog2 = mindMathsBoard.getY() + mindMathsBoard.getRegionHeight() - layout.height - alphaAddY;
                                    } else {
                                        posyLog2 = mindMathsBoard.getY() + mindMathsBoard.getRegionHeight() - layout.height - alphaAddY
                                                - (i - 5) * (layout.height + 20);
                                    }

                                    // When fadeAlphas is shorter than the log, which follows a
                                    // round whose log had fewer than 15 lines, the line is drawn
                                    // fully opaque and the mismatch is logged as an event.
                                    try {
                                        game.font10.setColor(114f / 255, 106f / 255, 73f / 255,
                                                fadeAlphas[i]);

                                    } catch (ArrayIndexOutOfBoundsException ae) {
                                        game.font10.setColor(114f / 255, 106f / 255, 73f / 255,
                                                1f);
                                        String message = "Mind Math - " + operationType + " Error in Alpha 2 - Index : " + i
                                                + " Alpha Length : " + fadeAlphas.length + " List size : " + answerLog.size();
                                        System.out.println(message);
                                        gameHost.logEvent(message);
                                    }
                                    game.font10.draw(batch, answerLog.get(i), posxLog2, posyLog2);
                                    try {
                                        fadeAlphas[i] += Math.abs(21 - (i - 5)) * 0.001f;
                                    } catch (ArrayIndexOutOfBoundsException ae) {
                                        // Log is shorter than this row.
                                    }
                                    // Column three is released when row 9 is opaque, or at once
                                    // when fadeAlphas has no index 9.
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
                                    float posxLog3 = mindMathsBoard.getX() + 30 + (70 + alphaAddX) * 2;
                                    float posyLog3 = 0;
                                    if (i == 10) {
                                        posyLog3 = mindMathsBoard.getY() + mindMathsBoard.getRegionHeight() - layout.height - alphaAddY;
                                    } else {
                                        posyLog3 = mindMathsBoard.getY() + mindMathsBoard.getRegionHeight() - layout.height - alphaAddY
                                                - (i - 10) * (layout.height + 20);
                                    }
                                    try {
                                        game.font10.setColor(114f / 255, 106f / 255, 73f / 255,
                                                fadeAlphas[i]);
                                    } catch (ArrayIndexOutOfBoundsException ae) {
                                        game.font10.setColor(114f / 255, 106f / 255, 73f / 255,
                                                1f);
                                        String message = "Mind Math - " + operationType + " Error in Alpha - Index : " + i
                                                + " Alpha Length : " + fadeAlphas.length + " List size : " + answerLog.size();
                                        System.out.println(message);
                                        gameHost.logEvent(message);
                                    }
                                    game.font10.draw(batch, answerLog.get(i), posxLog3, posyLog3);
                                    try {
                                        fadeAlphas[i] += Math.abs(21 - (i - 10)) * 0.001f;
                                    } catch (ArrayIndexOutOfBoundsException ae) {
                                        // Log is shorter than this row.
                                    }

                                }

                            }

                        }
                        // Shows the correct result under the log, together with the Proceed button
                        // that handleTap enables while answerWrong holds.
                        String displayedAnswer = "Answer is    " + Integer.toString(correctAnswer);
                        layout.setText(game.font8, displayedAnswer);
                        game.font8.draw(batch, displayedAnswer,
                                mindMathsBoard.getX() + mindMathsBoard.getRegionWidth() / 2
                                        - layout.width / 2, mindMathsBoard.getY() + layout.height + 16);
                        proceedButton.draw(batch);
                    } else {
                        layout.setText(game.font3, "Answer ? ");
                        game.font3.setColor(0.4f, 0.4f, 0.4f, 1f);
                        game.font3.draw(batch, "Answer ? ", answerPos.x + mindMathsBoard.getRegionWidth() / 2
                                - layout.width / 2, answerPos.y + mindMathsBoard.getRegionHeight() / 2 + layout.height / 2 + 30);
                        // Draws each answers[i] centred in keypad box i. handleKeypadTap compares
                        // the same index with correctAnswer.
                        for (int i = 0; i < keypadBoxes.length; i++) {
                            keypadBoxes[i].draw(batch);
                            String counter = Integer.toString(answers[i]);
                            layout.setText(game.font5, counter);
                            game.font5.draw(batch, counter, keypadPositions.get(i).x
                                            + keypadBoxes[i].getRegionWidth() / 2 - layout.width / 2,
                                    keypadPositions.get(i).y + keypadBoxes[i].getRegionHeight() / 2 + layout.height / 2);
                        }
                    }
                } else {
                    // Question phase: the current step is drawn centred on the board and
                    // updateTimer runs, so the clock moves only while questions are on screen.
                    layout.setText(game.font3, questionText);
                    game.font3.setColor(0.4f, 0.4f, 0.4f, 1f);
                    game.font3.draw(batch, questionText, answerPos.x + mindMathsBoard.getRegionWidth() / 2
                            - layout.width / 2, answerPos.y + mindMathsBoard.getRegionHeight() / 2 + layout.height / 2);
                    updateTimer();
                    nextButton.draw(batch);
                }

            } else {
                // When started is true and help is open, the instructions replace the game view.
                drawInstructions(batch);
            }

        } else if (!helpShown) {

            // Before Start, only the start button is drawn over the timer HUD.
            startButton.draw(batch);

        } else {
            drawInstructions(batch);
        }

        batch.end();

    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    /**
     * Recomputes the camera matrices that render reads from stage.combined. Like render, it needs
     * show to have run.
     */
    @Override
    public void update() {

        stage.update();

    }

}
