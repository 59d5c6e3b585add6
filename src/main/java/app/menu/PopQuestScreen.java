/*
 * Runs a timed, card-popping arithmetic quiz for one operation as a libGDX screen that is also its
 * own input processor. show() builds the camera, loads sprites, lays them out and starts on a
 * level-select grid. A touch on an unlocked level generates questions, builds that level's card
 * grid and switches to the round, where render() advances the timers, opens a random closed card
 * every few seconds, and a card tap followed by a keypad tap scores the answer. When time runs out
 * or no card or question is left, showResults() saves the score and slides a results panel in with
 * a tween timeline. Static flags that both the tween callbacks and the touch handlers read route
 * every later touch, so each mode change must set them together.
 */
package app.menu;

import app.platform.PlatformBridge;
import mathgame.generator.PuzzleGenerator;
import app.platform.game.quiz.Question;
import app.game.tween.SpriteAccessor;
import app.screen.BaseScreen;
import app.screen.ScreenChanger;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector3;
import aurelienribon.tweenengine.equations.Back;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import math.workout.math.games.MainGame;

/**
 * Mode comes from flags, not from separate screens: render gives showingResults first priority,
 * then helpOpen, then choosingLevel (a round in progress), then isPlaying (the level-select grid),
 * and onTouchUp checks inResults, helpOpen, choosingLevel and isPlaying in its own order.
 */
public class PopQuestScreen extends BaseScreen implements InputProcessor {
    /**
     * Attached to the slide-in timeline in showResults(); setting inResults only on completion
     * means results buttons start answering touches only after every element has reached its
     * place.
     */
    private static TweenCallback showResultsAction = new TweenCallback(){
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            // The timeline is registered for COMPLETE triggers only, so this test just ignores any
            // other event type.
            if (type == TweenCallback.COMPLETE) {
                inResults = true;
            }
        }
    };
    /**
     * Attached to the slide-out timeline in showResultButtons(); it runs after the panel has left
     * the screen and clears the round counters and the results flags.
     */
    private static TweenCallback resetGameAction = new TweenCallback(){
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            if (type == TweenCallback.COMPLETE) {
                inResults = false;
                // Callers set isPlaying before this fires: the back path sets it true (return to
                // level select, so no card is counted), while play-again runs resetState(), which
                // clears it, and then loadQuestions(), which has already opened the first card, so
                // the count starts at 1 to include that card.
                if(isPlaying) {
                    popCount = 0;
                } else {
                    popCount = 1;
                }
                // Clearing this is what stops render from drawing the results panel and hands the
                // frame back to the help, round or level-select branches.
                showingResults = false;
                totalScore = 0;
                correctCount = 0;
                incorrectCount = 0;
                timeUp = false;
            }
        }
    };
    /**
     * These flags are static so the static callbacks above can write them; they outlive any one
     * screen instance, which is why hide() clears them. isPlaying is true while the level-select
     * grid is shown, not during a round.
     */
    private static boolean isPlaying = false;
    /**
     * Set once by updateTimer when the level's time limit is reached; render then calls
     * showResults().
     */
    private static boolean timeUp = false;
    /**
     * True only once the results panel has finished sliding in; onTouchUp uses it to send touches
     * to the results buttons instead of the game.
     */
    private static boolean inResults = false;
    /**
     * Number of cards opened in the current round, shown in the stats box and on the results
     * panel.
     */
    private static int popCount = 0;
    /**
     * While true, render draws only the results panel and advances the tween manager.
     */
    private static boolean showingResults = false;
    /**
     * Correct and incorrect keypad answers in the current round, shown next to the tick and cross
     * icons on the results panel.
     */
    private static int correctCount = 0;
    private static int incorrectCount = 0;
    /**
     * Round score: raised by correct answers, lowered by the wrong-answer penalty, and given a
     * flat 10 in saveScore().
     */
    private static int totalScore = 0;
    private TextureAtlas popAtlas;
    /**
     * Seconds between card openings; shouldOpenCard compares spawnTimer against it.
     */
    private int spawnInterval = 3;
    /**
     * Seconds since the last card was opened; openNextCard and shouldOpenCard set it back to zero.
     */
    private float spawnTimer;
    /**
     * Seconds since the round started, driving both the countdown label and the shrinking timer
     * bar.
     */
    private float elapsedTime;
    /**
     * Final time shown on the results panel, written by updateTimer on timeout or by
     * shouldOpenCard when the round ends early.
     */
    private String timeText;
    private Sprite backButton;
    private Sprite helpButton;
    /**
     * Drawn by render while help is open, one entry per line; render reads indices 0 through 8, so
     * the array needs at least nine entries.
     */
    private String[] instructionLines = { "1. Pop quest has 6 levels.",
            "2. Each cards will pop a question.",
            "3. Choose any poped card. Answer choices for the chosen question will be shown below.",
            "4. On choosing the correct answer card will be closed.",
            "5. On choosing the wrong answer card, the the card will become inactive.",
            "6. Inactive card will not be popped in future. Game gets over when all are inactive cards.",
            "7. Try to survive till the stipulated time.",
            "8. Score will be awarded based on the time consumption with bonus points.",
            "9. Get 3 stars and unlock the next level." };
    /**
     * While true the help board replaces the game view and only its close button reacts to
     * touches.
     */
    private boolean helpOpen;
    private Sprite timerOn;
    private Sprite timerBar;
    private Sprite statsBoard1;
    private Sprite statsBoard2;
    private Sprite timerBoard;
    /**
     * Shared scratch layout: each setText overwrites the previous measurement, so any width or
     * height read from it must come right after the setText for the same string.
     */
    private GlyphLayout textLayout = new GlyphLayout();
    /**
     * Created in show() and cleared in hide(); the touch handlers check it for null because input
     * can arrive while it is unset.
     */
    private OrthographicCamera viewport;
    /**
     * Countdown text in mm:ss drawn in the timer box.
     */
    private String timeLabel = "00:00";
    /**
     * Seconds since the last answer, or since the round began; the score for a correct answer
     * falls as it grows.
     */
    private float popTimer;
    /**
     * Cap and floor for points per correct answer; see the formula in checkKeypadTap.
     */
    private int maxPoints = 30;
    private int minPoints = 10;
    /**
     * Field initializers run in declaration order, so this copies spawnInterval's value of 3 as a
     * float when the object is built.
     */
    private float bonusTimeBase = spawnInterval;
    /**
     * One sprite per card, sized rows × cols for the chosen level by setupLevel.
     */
    private Sprite[] cardButtons;
    private Sprite questionBoard;
    private Sprite helpBackButton;
    private Sprite helpBoard;

    private Sprite backIcon;
    private Sprite playButton;
    private Sprite resultsBoard;
    private Sprite tick;
    private Sprite cross;
    private Sprite resultsBackground;
    private Sprite resultsOpIcon;
    private Sprite facebookIcon;
    private Sprite socialIcon;
    private Sprite googlePlusIcon;
    private Sprite googleInviteIcon;
    private Sprite gameControllerIcon;
    private Sprite leaderboardIcon;
    private Sprite scoreIcon;
    private Sprite timeIcon;
    private Sprite popIcon;
    /**
     * Card positions from buildGrid; each point holds (y, x), so x is read from the point's y
     * field.
     */
    public List<GridPoint2> cardPositions = new ArrayList<GridPoint2>();
    /**
     * Keypad button positions added in loadAssets, one per keypadButtons entry and in the same
     * order.
     */
    public List<GridPoint2> keypadPositions = new ArrayList<GridPoint2>();
    private GridPoint2 questionBoardPos;
    private GridPoint2 timerBoardPos;
    private GridPoint2 statsBoard1Pos;
    private GridPoint2 statsBoard2Pos;
    private GridPoint2 timerPos;
    private GridPoint2 timerBarPos;
    private GridPoint2 backButtonPos;
    private GridPoint2 helpPos;
    private GridPoint2 helpPanelPos;
    private GridPoint2 helpCloseButtonPos;
    private GridPoint2 resultsBoardPos;
    private GridPoint2 backPos;
    private GridPoint2 facebookPos;
    private GridPoint2 socialPos;
    private GridPoint2 googlePlusPos;
    private GridPoint2 googleInvitePos;
    private GridPoint2 leaderboardPos;
    private GridPoint2 gameControllerPos;
    private GridPoint2 playPos;
    private GridPoint2 levelBoardPos;
    private GridPoint2 levelTextPos;
    /**
     * Left edge of the "HighScores" row on the results panel, computed in layoutButtons so that
     * the text and its two icons are centred together.
     */
    private int highScoreX;
    private GridPoint2 timeIconPos;
    private GridPoint2 popIconPos;
    private GridPoint2 tickPos;
    private GridPoint2 crossPos;
    private GridPoint2 scoreIconPos;
    private PlatformBridge platform;
    /**
     * True while a round is on screen: cards, keypad and countdown are active. It stays true while
     * the results panel is shown.
     */
    private boolean choosingLevel;
    /**
     * Operation sign passed to the constructor; it is compared with the game's sign strings to
     * pick labels, icons, thresholds and preference keys.
     */
    private String operation;
    /**
     * Level index 0–5 used with gridSizes, cardSizes, levelTimeLimits and the preference keys;
     * shown to the player as selectedLevel + 1.
     */
    private int selectedLevel;
    private String feedbackText;
    /**
     * Opacity of the score-change text; 1 when an answer is scored, faded towards 0 by
     * drawFeedback.
     */
    private float feedbackAlpha = 0.0f;
    private int pickedIndex;
    private PuzzleGenerator questionDeck;
    private List<Question> questions = new ArrayList<Question>();
    /**
     * Index of the next unused question; each card opened consumes one.
     */
    private int nextQuestionIndex;
    /**
     * True between a card tap and a keypad tap; render draws the keypad and checkKeypadTap accepts
     * input only while it is set.
     */
    private boolean answerPending;
    /**
     * Card currently selected for answering, or -1 when none.
     */
    private int activeCardIndex = -1;
    private int currentAnswer;
    /**
     * Answer choices of the selected question; render and checkKeypadTap index it by keypad slot,
     * so it needs at least four entries.
     */
    private int[] keypadValues;
    /**
     * Row of game.popQuestThresholds for this operation, set in show() before loadAssets reads
     * thresholds.
     */
    private int operationIndex = 0;
    /**
     * Points taken off for a wrong answer, and only when the score would stay at zero or above.
     */
    private int wrongPenalty = 10;
    private String operationLabel;
    /**
     * Rows and columns per level: level 1 gets 3 × 4 = 12 cards and level 6 gets 4 × 7 = 28.
     */
    private int[][] gridSizes = {
            {3, 4},
            {4, 4},
            {3, 6},
            {4, 5},
            {4, 6},
            {4, 7}
    };
    private Preferences preferences;
    private GridPoint2 rankLineStartPos;
    private GridPoint2 rankLineEndPos;
    /**
     * Time limit per level in milliseconds, e.g. 90000 ms for levels 2 and 3 is a 01:30 countdown.
     */
    private int[] levelTimeLimits = {60000, 90000, 90000, 120000, 150000, 180000};
    public List<GridPoint2> levelButtonPositions = new ArrayList<GridPoint2>();
    private Sprite[] lockIcons = new Sprite[6];
    private Sprite[] keypadButtons;
    private int selectedKeypad;
    private Sprite[] levelButtons = new Sprite[6];
    /**
     * Level button last highlighted on touch-down; touch-up puts its unpressed image back wherever
     * the finger is lifted.
     */
    private int pressedLevel;
    /**
     * 1 × 1 colour texture stretched in render to draw the remaining-time fill inside the timer
     * bar.
     */
    private Texture backgroundTexture;
    public Sprite[] starIcons = new Sprite[6];
    /**
     * Margins per level passed to buildGrid as corridorW (left and right) and corridorH (top and
     * bottom) inside the question board.
     */
    private int[][] cardSizes = {
            {270, 130},
            {320, 90},
            {90, 140},
            {190, 70},
            {81, 70},
            {50, 100}
    };
    /**
     * Runs the results slide-in and slide-out timelines; render advances it only while
     * showingResults is true, and the slide-out still plays because showingResults is cleared only
     * by that timeline's own completion callback.
     */
    private TweenManager tweenManager = new TweenManager();

    /**
     * stage is kept as the operation sign; the "My_state" preferences hold the high scores, level
     * lock flags and settings read throughout the screen.
     */
    public PopQuestScreen(PlatformBridge platform, MainGame game, String stage) {
        super(game);
        this.platform = platform;
        this.operation = stage;
        this.preferences = Gdx.app.getPreferences("My_state");
    }

    /**
     * Hit test against a rectangle given by two corners, edges included; lineStart must be the
     * lower-left and lineEnd the upper-right corner, as showResults builds them for the
     * global-rank text line.
     */
    private boolean inRect(float x, float y, GridPoint2 lineStart, GridPoint2 lineEnd) {
        if (x < lineStart.x || x > lineEnd.x) {
            return false;
        }
        if (y < lineStart.y || y > lineEnd.y) {
            return false;
        }
        return true;
    }

    /**
     * Same inclusive hit test as isTouchingButton, but the lower-left corner is passed as an {x,
     * y} array; the box size comes from the sprite's width and height.
     */
    private boolean hitsIcon(float x, float y, int[] position, Sprite icon) {
        if (x < position[0] || x > position[0] + icon.getWidth()) {
            return false;
        }
        if (y >= position[1] && y <= position[1] + icon.getHeight()) {
            return true;
        }
        return false;
    }

    // Builds a 1x1 texture filled with a single color.
    private Texture createColorTexture(float red, float green, float blue, float alpha) {
        // An RGBA pixmap of one pixel is filled with the colour, so stretching the resulting
        // texture draws a solid rectangle.
        Pixmap.Format format = Pixmap.Format.RGBA8888;
        Pixmap pixmap = new Pixmap(1, 1, format);
        pixmap.setColor(red, green, blue, alpha);
        pixmap.fill();
        // The texture data keeps the pixmap (disposePixmap false) because managed is set: the
        // texture is rebuilt from it if the GL context is lost.
        Texture tempTexture = new Texture(new PixmapTextureData(pixmap, format, false, false, true));
        tempTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        return tempTexture;
    }

    /**
     * Clears per-round timers, answer selection and mode flags, but not the score counters, which
     * callers reset themselves. It leaves both isPlaying and choosingLevel false, so each caller
     * sets the mode it wants afterwards.
     */
    private void resetState() {
        feedbackAlpha = 0.0f;
        helpOpen = false;
        isPlaying = false;
        choosingLevel = false;
        timeUp = false;
        inResults = false;
        answerPending = false;
        activeCardIndex = -1;
        elapsedTime = 0;
        popTimer = 0;
        spawnTimer = 0;
        nextQuestionIndex = 0;
        timeLabel = "00:00";
    }

    /**
     * Builds a question generator for the current operation and takes its question list before
     * setupLevel runs, because setupLevel opens the first card by reading
     * questions.get(nextQuestionIndex); selectedLevel must already be set.
     */
    private void loadQuestions() {
        questionDeck = new PuzzleGenerator(operation, 100);
        questions = questionDeck.generateQuestions();
        setupLevel();
    }

    /**
     * Scans the lock flags in level order and stores the index before the first level whose flag
     * is stored true, i.e. the last open level; e.g. if level index 2 is the first locked one,
     * firstLockedLevel becomes 1 and the toast asks to clear "level 2". If no flag is true the
     * field keeps its earlier value.
     */
    private void findFirstUnlockedLevel() {
        for (int i = 0; i < 9; i++) {
            // getBoolean returns false for a missing key, so a level counts as locked only when
            // its flag is stored true.
            if (preferences.getBoolean(game.popquestLevelLockKey + operation + Integer.toString(i))) {
                firstLockedLevel = i-1;
                break;
            }
        }
    }

    private void goToMenu() {
        ScreenChanger.setScreen(new MainMenuScreen(platform, game));
    }

    /**
     * Unprojecting turns a screen pixel, whose y grows downwards, into world coordinates with y
     * up; only the level-select grid reacts to touch-down, by showing a pressed button.
     */
    private void onTouchDown(int x, int y) {
        Vector3 coords = new Vector3(x, y, 0);
        if (viewport != null) {
            viewport.unproject(coords);
            if (isPlaying) {
                checkLevelPress(coords.x, coords.y);
            }
        }
    }

    /**
     * All button actions fire on touch-up. Inside each mode the checks run in a fixed order and
     * the first hit wins, e.g. during a round a card tap is tested before the back, keypad and
     * help buttons.
     */
    private void onTouchUp(int x, int y) {
        Vector3 coords = new Vector3(x, y, 0);
        if (viewport == null) {
            return;
        }
        viewport.unproject(coords);
        if (!inResults) {
            if (helpOpen) {
                if (isTouchingButton(coords.x, coords.y, helpCloseButtonPos, helpBackButton)) {
                    platform.logEvent("Pop Quest Help Clicked");
                    stopMusicIfOn();
                    helpOpen = false;
                }
            } else if (choosingLevel) {
                // A hit on an open card returns here, so the same touch cannot also count as a
                // keypad or button press.
                boolean cardTouched = checkCardTap(coords.x, coords.y);
                if (cardTouched) {
                    return;
                }
                // Back during a round abandons it: the counters are zeroed here because resetState
                // leaves them alone, and loadStars(true) refreshes the star images and unlocks
                // before the level grid is shown again.
                if (isTouchingButton(coords.x, coords.y, backButtonPos, backButton)) {
                    stopMusicIfOn();
                    resetState();
                    loadStars(true);
                    isPlaying = true;
                    choosingLevel = false;
                    popCount = 0;
                    totalScore = 0;
                    correctCount = 0;
                    incorrectCount = 0;
                    elapsedTime = 0.0f;
                    popTimer = 0.0f;
                    timeLabel = "00:00";
                    platform.setBannerVisible(true);
                    return;
                }
                boolean keypadTouched = checkKeypadTap(coords.x, coords.y);
                if (keypadTouched) {
                    stopMusicIfOn();
                    return;
                }
                if (isTouchingButton(coords.x, coords.y, helpPos, helpButton)) {
                    stopMusicIfOn();
                    helpOpen = true;
                }
            } else if (isPlaying) {
                // Undoes the pressed image that onTouchDown put on pressedLevel, even when the
                // finger is lifted elsewhere.
                levelButtons[pressedLevel].setRegion(game.commonAtlas.findRegion("icon_insidegame_level_unpressed"));
                // On a hit this sets selectedLevel, which the lock check, analytics and
                // loadQuestions below all read.
                boolean selectedLevelButton = checkLevelSelect(coords.x, coords.y);
                if (!selectedLevelButton) {
                    if (isTouchingButton(coords.x, coords.y, backButtonPos, backButton)) {
                        stopMusicIfOn();
                        goToMenu();
                    } else if (isTouchingButton(coords.x, coords.y, helpPos, helpButton)) {
                        stopMusicIfOn();
                        helpOpen = true;
                    }
                    return;
                }
                stopMusicIfOn();
                // The level is playable when its lock flag is false or missing.
                if(!preferences.getBoolean(game.popquestLevelLockKey + operation + Integer.toString(selectedLevel))) {
                    if (operation.equals(game.plusSign)) {
                        platform.logEvent("Pop Quest " + game.addName + " " + (selectedLevel + 1));
                    } else if (operation.equals(game.minusSign)) {
                        platform.logEvent("Pop Quest " + game.subName + " " + (selectedLevel + 1));
                    } else if (operation.equals(game.timesSign)) {
                        platform.logEvent("Pop Quest " + game.mulName + " " + (selectedLevel + 1));
                    } else if (operation.equals(game.divideSign)) {
                        platform.logEvent("Pop Quest " + game.divName + " " + (selectedLevel + 1));
                    } else if (operation.equals(game.questionSign)) {
                        platform.logEvent("Pop Quest " + game.randomName + " " + (selectedLevel + 1));
                    }
                    // loadQuestions opens the first card, and popCount is raised to count it; the
                    // mode then switches from level select to round.
                    loadQuestions();
                    popCount ++;
                    isPlaying = false;
                    choosingLevel = true;
                    platform.setBannerVisible(false);
                } else {
                    // For a locked level, findFirstUnlockedLevel picks the level number quoted in
                    // the toast.
                    findFirstUnlockedLevel();
                    platform.showToast("Please clear level " + ((1+firstLockedLevel) + " with 3 stars"));
                }
            }
        } else {
            // Back on the results panel returns to level select; showResultButtons slides the
            // panel out and its callback then zeroes popCount because isPlaying is already true.
            if (isTouchingButton(coords.x, coords.y, backPos, backIcon)) {
                stopMusicIfOn();
                resetState();
                loadStars(true);
                isPlaying = true;
                choosingLevel = false;
                showResultButtons();
                platform.setBannerVisible(true);
            } else {
                if (isTouchingButton(coords.x, coords.y, facebookPos, facebookIcon)) {
                    platform.logEvent("Pop Quest Facebook Share Clicked");
                    stopMusicIfOn();
                    String selectedLevelText = null;
                    if (operation.equals(game.plusSign)) {
                        selectedLevelText = "Addition";
                    } else if (operation.equals(game.minusSign)) {
                        selectedLevelText = "Subtraction";
                    } else if (operation.equals(game.timesSign)) {
                        selectedLevelText = "Multiplication";
                    } else if (operation.equals(game.divideSign)) {
                        selectedLevelText = "Division";
                    } else if (operation.equals(game.questionSign)) {
                        selectedLevelText = "Random";
                    }
                    String scoreText = null;
                    // The share text includes the global rank only when the platform reports one.
                    if(platform.hasGlobalRank()) {
                        scoreText = "Score " + totalScore + ". Global Rank - " + platform.getGlobalRank() + ".";
                    } else {
                        scoreText = "Score " + totalScore + ".";
                    }
                    platform.shareOnFacebook("Pop Quest - " + selectedLevelText + " - Level " + (selectedLevel + 1)+".",
                            scoreText);

                } else if (isTouchingButton(coords.x, coords.y, socialPos, socialIcon)) {
                    platform.logEvent("Pop Quest Facebook App Invite Clicked");
                    stopMusicIfOn();
                    platform.shareApp();

                } else if (isTouchingButton(coords.x, coords.y, googlePlusPos, googlePlusIcon)) {
                    platform.logEvent("Pop Quest Google Plus Clicked");
                    stopMusicIfOn();
                    String selectedLevelText = null;
                    if (operation.equals(game.plusSign)) {
                        selectedLevelText = "Addition";
                    } else if (operation.equals(game.minusSign)) {
                        selectedLevelText = "Subtraction";
                    } else if (operation.equals(game.timesSign)) {
                        selectedLevelText = "Multiplication";
                    } else if (operation.equals(game.divideSign)) {
                        selectedLevelText = "Division";
                    } else if (operation.equals(game.questionSign)) {
                        selectedLevelText = "Random";
                    }
                    String scoreText = null;
                    if(platform.hasGlobalRank()) {
                        // The Google Plus text builds the same content as the Facebook share but
                        // as one string, with the score on separate lines.
                        scoreText = System.getProperty("line.separator") + "Score " + totalScore + ". " + System.getProperty("line.separator") + "Global Rank - " + platform.getGlobalRank() + ".";
                    } else {
                        scoreText = System.getProperty("line.separator")+ "Score " + totalScore + ".";
                    }
                    platform.shareOnGooglePlus("Pop Quest - " + selectedLevelText + " - Level " + (selectedLevel + 1)+"."
                            + scoreText);

                } else if (isTouchingButton(coords.x, coords.y, googleInvitePos, googleInviteIcon)) {
                    platform.logEvent("Pop Quest Google App Invite Clicked");
                    stopMusicIfOn();
                    platform.sendGoogleInvite();

                } else if (isTouchingButton(coords.x, coords.y, leaderboardPos, leaderboardIcon)) {
                    platform.logEvent("Pop Quest LeaderBoard icon Clicked");
                    stopMusicIfOn();
                    if (platform.isInternetAvailable()) {
                        platform.showLeaderboard();
                    } else {
                        platform.showToast(game.internetMessage);
                    }

                } else if (isTouchingButton(coords.x, coords.y, gameControllerPos, gameControllerIcon)) {
                    platform.logEvent("Pop Quest LeaderBoard Game Controller Clicked");
                    stopMusicIfOn();
                    if (platform.isInternetAvailable()) {
                        platform.showLeaderboard();

                    } else {
                        platform.showToast(game.internetMessage);
                    }

                } else if (inRect(coords.x, coords.y, rankLineStartPos, rankLineEndPos)) {
                    platform.logEvent("Pop Quest LeaderBoard Rank LIne Clicked");
                    stopMusicIfOn();
                    if (platform.isInternetAvailable()) {
                        if (!platform.hasGlobalRank()) {
                            submitScore();
                        } else {
                            platform.showLeaderboard();

                        }
                    } else {
                        platform.showToast(game.internetMessage);
                    }

                } else if (isTouchingButton(coords.x, coords.y, playPos, playButton)) {
                    platform.logEvent("Pop Quest Play Again Clicked");
                    stopMusicIfOn();
                    platform.setBannerVisible(false);
                    showResultButtons();
                    resetState();
                    loadQuestions();
                    choosingLevel = true;
                }
            }
        }
    }

    /**
     * Level number used by the locked-level toast, written by findFirstUnlockedLevel.
     */
    private int firstLockedLevel;
    /**
     * A card can be picked only when it is flagged active and still holds a question index;
     * picking it switches the earlier selection back to the open image and loads the new
     * question's choices and answer for the keypad.
     */
    private boolean checkCardTap(float x, float y) {
        for (int i = 0; i < cardPositions.size(); ++i) {
            if (hitsIcon(x, y, new int[]{(int)cardButtons[i].getX(),(int) cardButtons[i].getY()}, cardButtons[i])
                    && cardActive[i] && cardQuestionIndex[i] != -1) {
                if (activeCardIndex >= 0) {
                    cardButtons[activeCardIndex].setRegion(popAtlas.findRegion("popquestopenbox"));
                }
                activeCardIndex = i;
                cardButtons[i].setRegion(popAtlas.findRegion("popquesttouchbox"));
                keypadValues = questions.get(cardQuestionIndex[i]).getChoices();
                currentAnswer = questions.get(cardQuestionIndex[i]).getAnswer();
                answerPending = true;
                stopMusicIfOn();
                return true;
            }
        }
        return false;
    }

    private boolean checkKeypadTap(float x, float y) {
        if (!answerPending) {
            return false;
        }
        int chosenIndex = -1;
        for (int i = 0; i < keypadButtons.length; ++i) {
            if (isTouchingButton(x, y, keypadPositions.get(i), keypadButtons[i])) {
                chosenIndex = i;
                break;
            }
        }
        if (chosenIndex == -1) {
            return false;
        }
        selectedKeypad = chosenIndex;
        if (currentAnswer == keypadValues[chosenIndex]) {
            // Faster answers earn more points, never less than the minimum
            float points = maxPoints * (1.0f - (popTimer - bonusTimeBase) / bonusTimeBase);
            if(points<=minPoints) {
                points = minPoints;
            }

            // The cast truncates, so 24.9 points adds 24.
            totalScore = totalScore + (int)points;
            correctCount ++;
            cardButtons[activeCardIndex].setRegion(popAtlas.findRegion("popquestclosedbox"));
            // Clearing the active flag returns the card to the pool pickRandomClosedCard draws
            // from, and the -1 index keeps it from being tapped until a new question is put on it.
            cardActive[activeCardIndex] = false;
            cardTexts[activeCardIndex] = " ";
            cardQuestionIndex[activeCardIndex] = -1;
            feedbackAlpha = 1.0f;
            // Float.toString of the truncated int shows a decimal part, e.g. 50 points displays as
            // "+ 50.0".
            feedbackText = "+ " + Float.toString((int)points);
        } else {
            // When the penalty would push the score below zero nothing is taken off and no
            // feedback is shown, though the answer still counts as incorrect.
            if ((totalScore - wrongPenalty) >= 0) {
                totalScore -= wrongPenalty;
                feedbackAlpha = 1.0f;
                feedbackText = "- " + Float.toString(wrongPenalty);
            }
            incorrectCount ++;
            // Inactive cards stay flagged so they are never popped again
            cardButtons[activeCardIndex].setRegion(popAtlas.findRegion("popquestinactivebox"));
            cardActive[activeCardIndex] = true;
            cardTexts[activeCardIndex] = " ";
            // With its question index at -1 the card fails checkCardTap's test, and with its
            // active flag set pickRandomClosedCard skips it, so it stays out of play for the rest
            // of the round.
            cardQuestionIndex[activeCardIndex] = -1;
        }
        // Restarts the answer clock so the next correct answer is scored from this moment.
        popTimer = 0.0f;
        activeCardIndex = -1;
        answerPending = false;
        return true;
    }

    /**
     * Touch-down only highlights the first level button under the point and remembers it; the
     * level is chosen on touch-up by checkLevelSelect.
     */
    private boolean checkLevelPress(float x, float y) {
        int pressedIndex = -1;
        for (int i = 0; i < levelButtons.length; ++i) {
            if (hitsIcon(x, y, new int[]{(int)levelButtons[i].getX(),(int) levelButtons[i].getY()}, levelButtons[i])) {
                pressedIndex = i;
                break;
            }
        }
        if (pressedIndex == -1) {
            return false;
        }
        pressedLevel = pressedIndex;
        levelButtons[pressedIndex].setRegion(game.commonAtlas.findRegion("icon_insidegame_level_pressed"));
        return true;
    }

    /**
     * Finds the first level button under the point and stores its index as selectedLevel; returns
     * false with selectedLevel unchanged on a miss.
     */
    private boolean checkLevelSelect(float x, float y) {
        int selectedIndex = -1;
        for (int i = 0; i < levelButtons.length; ++i) {
            if (hitsIcon(x, y, new int[]{(int)levelButtons[i].getX(), (int)levelButtons[i].getY()}, levelButtons[i])) {
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex == -1) {
            return false;
        }
        selectedLevel = selectedIndex;
        return true;
    }

    /**
     * Stops and drops every running tween so no callback fires after the screen is hidden.
     */
    private void disposeAnimation(TweenManager manager) {
        if (manager != null) {
            manager.killAll();
        }
    }

    /**
     * Plays the click sound when the preference named by game.musicToggleKey is true.
     */
    private void stopMusicIfOn() {
        if(hasPref(game.musicToggleKey))
            game.clickSound.play();
    }

    /**
     * Opens a random closed card with the next unused question and restarts the spawn timer.
     * Callers make sure a closed card and a question exist: setupLevel calls it on an all-closed
     * grid, and render calls it only after shouldOpenCard returns true.
     */
    private void openNextCard() {
        pickedIndex = pickRandomClosedCard();
        cardButtons[pickedIndex].setRegion(popAtlas.findRegion("popquestopenbox"));
        cardActive[pickedIndex] = true;
        cardTexts[pickedIndex] = questions.get(nextQuestionIndex).getText();
        cardQuestionIndex[pickedIndex] = nextQuestionIndex;
        ++nextQuestionIndex;
        spawnTimer = 0.0f;
    }

    /**
     * All four card arrays get the same length, rows × cols for the level, e.g. 4 × 5 = 20 for
     * level 4; new arrays start with every card closed and every question index at 0.
     */
    private void setupLevel() {
        cardButtons = new Sprite[gridSizes[selectedLevel][0] * gridSizes[selectedLevel][1]];
        cardActive = new boolean[gridSizes[selectedLevel][0] * gridSizes[selectedLevel][1]];
        cardTexts = new String[gridSizes[selectedLevel][0] * gridSizes[selectedLevel][1]];
        cardQuestionIndex = new int[gridSizes[selectedLevel][0] * gridSizes[selectedLevel][1]];

        for (int i = 0; i < cardButtons.length; ++i) {
            cardButtons[i] = new Sprite(popAtlas.findRegion("popquestclosedbox"));
        }

        // The grid fills the question board, with margins taken from cardSizes; every card shares
        // the first card's region size.
        cardPositions = buildGrid(gridSizes[selectedLevel][0], gridSizes[selectedLevel][1], questionBoard.getX(), questionBoard.getY(),
                questionBoard.getRegionWidth(), questionBoard.getRegionHeight(), cardButtons[0].getRegionWidth(), cardButtons[0].getRegionHeight(),
                cardSizes[selectedLevel][0], cardSizes[selectedLevel][1]);
        for (int i = 0; i < cardButtons.length; ++i) {
            // buildGrid stores (y, x), so the point's y field is passed as the x coordinate.
            cardButtons[i].setPosition(cardPositions.get(i).y, cardPositions.get(i).x);
        }

        // The round starts with one card already open.
        openNextCard();
    }

    /**
     * Adds a flat 10 to the round score, stores it as the level's high score only when it beats
     * the stored value (0 when none), and then hands the score to submitScore.
     */
    private void saveScore() {
        totalScore = totalScore + 10;
        String key = game.popquestHighScoreKey+operation + Integer.toString(selectedLevel);
        if(totalScore > preferences.getInteger(key,0)) {
            preferences.putInteger(key, totalScore);
            preferences.flush();
        }
        submitScore();
    }

    /**
     * Sprites are created before layoutButtons because positions come from region sizes, and
     * loadStars(false) must run before the loop below, which positions the star sprites it
     * creates. The shared common atlas is loaded only when the game does not already hold one.
     */
    private void loadAssets() {
        popAtlas = new TextureAtlas("data/popquestatlas.pack");
        if (game.commonAtlas == null) {
            game.commonAtlas = new TextureAtlas("data/commonitems.pack");
        }

        questionBoard = new Sprite(popAtlas.findRegion("popquestscreenquestionboard"));

        timerBoard = new Sprite(game.commonAtlas.findRegion("common_box"));
        statsBoard2 = new Sprite(game.commonAtlas.findRegion("common_box"));
        statsBoard1 = new Sprite(game.commonAtlas.findRegion("common_box"));
        timerOn = new Sprite(game.commonAtlas.findRegion("timer_on"));
        timerBar = new Sprite(game.commonAtlas.findRegion("timer_bar"));
        backButton = new Sprite(game.atlas.findRegion("back"));
        for (int i = 0; i < levelButtons.length; ++i) {
            levelButtons[i] = new Sprite(game.commonAtlas.findRegion("icon_insidegame_level_unpressed"));
        }
        loadStars(false);

        tick = new Sprite(game.commonAtlas.findRegion("tick"));
        cross = new Sprite(game.commonAtlas.findRegion("cross"));
        backIcon = new Sprite(game.atlas.findRegion("back"));
        resultsBackground = new Sprite(game.atlas.findRegion("workout_level_board"));
        scoreIcon = new Sprite(game.commonAtlas.findRegion("icon_score"));
        timeIcon = new Sprite(game.commonAtlas.findRegion("icon_time"));
        popIcon = new Sprite(game.commonAtlas.findRegion("icon_pop"));
        helpButton = new Sprite(game.commonAtlas.findRegion("game_help"));
        helpBoard = new Sprite(game.atlas.findRegion("workout_level_board"));
        helpBackButton = new Sprite(game.atlas.findRegion("back"));
        facebookIcon = new Sprite(game.atlas.findRegion("icon_facebook"));
        socialIcon = new Sprite(game.atlas.findRegion("icon_social"));
        googlePlusIcon = new Sprite(game.atlas.findRegion("icon_google_plus_post"));
        googleInviteIcon = new Sprite(game.atlas.findRegion("icon_google_app_invite"));
        leaderboardIcon = new Sprite(game.commonAtlas.findRegion("icon_leaderboard"));
        gameControllerIcon = new Sprite(game.commonAtlas.findRegion("gameccontroller"));
        playButton = new Sprite(game.commonAtlas.findRegion("game_play"));
        resultsBoard = new Sprite(game.commonAtlas.findRegion("resultslevelbox"));
        for (int i = 0; i < lockIcons.length; ++i) {
            lockIcons[i] = new Sprite(game.atlas.findRegion("lock"));
            // Lock icons are scaled up 12 times when drawn; positions below use the unscaled
            // region size.
            lockIcons[i].setScale(12);
        }
        // Picks the results-panel icon and label text for the operation.
        if (operation.equals(game.plusSign)) {
            resultsOpIcon = new Sprite(game.commonAtlas.findRegion("resultsadd"));
            operationLabel = "Add";
        } else if (operation.equals(game.minusSign)) {
            resultsOpIcon = new Sprite(game.commonAtlas.findRegion("resultssub"));
            operationLabel = "Subtract";
        } else if (operation.equals(game.timesSign)) {
            resultsOpIcon = new Sprite(game.commonAtlas.findRegion("resultsmultiply"));
            operationLabel = "Multiply";
        } else if (operation.equals(game.divideSign)) {
            resultsOpIcon = new Sprite(game.commonAtlas.findRegion("resultsdivide"));
            operationLabel = "Divide";
        } else if (operation.equals(game.questionSign)) {
            resultsOpIcon = new Sprite(game.commonAtlas.findRegion("resultsrandom"));
            operationLabel = "Random";
        }
        layoutButtons();
        // The six level buttons form a 2 × 3 grid inside the question board, with 120 and 140 unit
        // margins; index 0 is the top-left button.
        levelButtonPositions = buildGrid(2, 3, questionBoard.getX(), questionBoard.getY(), questionBoard.getRegionWidth(), questionBoard.getRegionHeight(),
                levelButtons[0].getRegionWidth(), levelButtons[0].getRegionHeight(), 120, 140);
        for (int i = 0; i < levelButtons.length; ++i) {
            levelButtons[i].setPosition(levelButtonPositions.get(i).y, levelButtonPositions.get(i).x);
            // Stars are centred horizontally on the button and placed 5 units below its middle;
            // the lock goes in the top-right corner, inset 5.
            starIcons[i].setPosition(levelButtons[i].getX() + levelButtons[i].getRegionWidth() / 2 - starIcons[i].getRegionWidth() / 2,
                    levelButtons[i].getY() + levelButtons[i].getRegionHeight() / 2 - starIcons[i].getRegionHeight() - 5);
            lockIcons[i].setPosition(levelButtons[i].getX() + levelButtons[i].getRegionWidth() - lockIcons[i].getRegionWidth() - 5,
                    levelButtons[i].getY() + levelButtons[i].getRegionHeight() - lockIcons[i].getRegionHeight() - 5);
        }
        // Four answer buttons in a row starting at x 651. The gap is computed once, on the first
        // pass, and shared: e.g. with a screen width of 1920 and a button width of 150, (1920 −
        // 1000 − 600) / 3 = 106 in integer division, giving x = 651, 907, 1163 and 1419.
        keypadButtons = new Sprite[4];
        int spacing = 0;
        for (int i = 0; i < keypadButtons.length; ++i) {
            keypadButtons[i] = new Sprite(game.commonAtlas.findRegion("keypad_number_box"));
            if (i == 0) {
                keypadPositions.add(new GridPoint2(651, 27));
                spacing = (game.width - 1000 - keypadButtons[i].getRegionWidth() * keypadButtons.length)/(keypadButtons.length - 1);
            } else {
                keypadPositions.add(new GridPoint2(651 + (keypadButtons[i].getRegionWidth() + spacing) * i, 30));
            }
            keypadButtons[i].setPosition(keypadPositions.get(i).x, keypadPositions.get(i).y);
        }
    }

    // Picks the star icon per level from its high score and unlocks the next level from three stars up.
    private void loadStars(boolean load) {
        // Threshold columns 0–4 rise with the star count and the first one met from the top wins;
        // reaching column 2 (three stars) or higher also writes the next level's lock flag as
        // false. The last level has no next level, so the guard skips it. With load true the
        // existing star sprites only change region; false creates them, as on the first call from
        // loadAssets.
        if(load) {
            for (int i = 0; i < levelButtons.length; ++i) {
                String key = game.popquestHighScoreKey + operation + Integer.toString(i);
                if (preferences.getInteger(key, 0) >= game.popQuestThresholds[operationIndex][i][4]) {
                    starIcons[i].setRegion(game.atlas.findRegion("workout_levels_5_star"));
                    if(i <= levelButtons.length-2) {
                        String lockKey = game.popquestLevelLockKey + operation + Integer.toString(i+1);
                        preferences.putBoolean(lockKey, false);
                    }
                } else if (preferences.getInteger(key, 0) >= game.popQuestThresholds[operationIndex][i][3]) {
                    starIcons[i].setRegion(game.atlas.findRegion("workout_levels_4_star"));
                    if(i <= levelButtons.length-2) {
                        String lockKey = game.popquestLevelLockKey + operation + Integer.toString(i + 1);
                        preferences.putBoolean(lockKey, false);
                    }
                } else if (preferences.getInteger(key, 0) >= game.popQuestThresholds[operationIndex][i][2]) {
                    starIcons[i].setRegion(game.atlas.findRegion("workout_levels_3_star"));
                    if(i <= levelButtons.length-2) {
                        String lockKey = game.popquestLevelLockKey + operation + Integer.toString(i + 1);
                        preferences.putBoolean(lockKey, false);
                    }
                } else if (preferences.getInteger(key, 0) >= game.popQuestThresholds[operationIndex][i][1]) {
                    starIcons[i].setRegion(game.atlas.findRegion("workout_levels_2_star"));
                } else if (preferences.getInteger(key, 0) >= game.popQuestThresholds[operationIndex][i][0]) {
                    starIcons[i].setRegion(game.atlas.findRegion("workout_levels_1_star"));
                } else {
                    starIcons[i].setRegion(game.atlas.findRegion("workout_levels_0_star"));
                }
            }
        } else {
            for (int i = 0; i < levelButtons.length; ++i) {
                String key = game.popquestHighScoreKey + operation + Integer.toString(i);
                if (preferences.getInteger(key, 0) >= game.popQuestThresholds[operationIndex][i][4]) {
                    starIcons[i] = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
                    if(i <= levelButtons.length-2) {
                        String lockKey = game.popquestLevelLockKey + operation + Integer.toString(i+1);
                        preferences.putBoolean(lockKey, false);
                    }
                } else if (preferences.getInteger(key, 0) >= game.popQuestThresholds[operationIndex][i][3]) {
                    starIcons[i] = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
                    if(i <= levelButtons.length-2) {
                        String lockKey = game.popquestLevelLockKey + operation + Integer.toString(i + 1);
                        preferences.putBoolean(lockKey, false);
                    }
                } else if (preferences.getInteger(key, 0) >= game.popQuestThresholds[operationIndex][i][2]) {
                    starIcons[i] = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
                    if(i <= levelButtons.length-2) {
                        preferences.putBoolean(game.popquestLevelLockKey + operation + Integer.toString(i + 1), false);
                    }
                } else if (preferences.getInteger(key, 0) >= game.popQuestThresholds[operationIndex][i][1]) {
                    starIcons[i] = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
                } else if (preferences.getInteger(key, 0) >= game.popQuestThresholds[operationIndex][i][0]) {
                    starIcons[i] = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
                } else {
                    starIcons[i] = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
                }
            }
        }
        // Persists the unlock flags written above.
        preferences.flush();
    }

    /**
     * Called once per round end, either by render when timeUp is set or by shouldOpenCard; after
     * it sets showingResults, render stops taking that branch. Every element is first placed one
     * screen height above its target and then slid down.
     */
    private void showResults() {
        platform.setBannerVisible(true);
        // saveScore adds its flat 10 to totalScore before the panel shows it.
        saveScore();
        showingResults = true;

        // The "HighScores" width places the leaderboard icon right after that text.
        textLayout.setText(game.font7, "HighScores");
        float highScoreWidth = textLayout.width;
        // Tick and cross are placed 390 units left of the panel's centre, with the cross one icon
        // height plus 45 below the tick.
        tickPos = new GridPoint2(resultsBoardPos.x + resultsBackground.getRegionWidth() / 2 - 390 - tick.getRegionWidth() / 2,
                resultsBoardPos.y + resultsBackground.getRegionHeight() - 70 - tick.getRegionHeight() / 2);
        crossPos = new GridPoint2(tickPos.x, tickPos.y - cross.getRegionHeight() - 45);

        String scoreLabel = "Score  " + Integer.toString(totalScore);
        textLayout.setText(game.font8, scoreLabel);
        scoreIconPos = new GridPoint2(tickPos.x + 500, tickPos.y + tick.getRegionHeight() / 2 - scoreIcon.getRegionHeight() / 2);

        String timeLabelText = "Time    " + timeText+"s";
        textLayout.setText(game.font8, timeLabelText);
        timeIconPos = new GridPoint2(scoreIconPos.x,
                crossPos.y + cross.getRegionHeight() / 2 - timeIcon.getRegionHeight() / 2);

        String popLabelText = "Pops    " + popCount;
        textLayout.setText(game.font8, popLabelText);
        // The pop row is centred on the screen using the measured pop label width, then shifted 30
        // units left.
        popIconPos = new GridPoint2(
                game.width / 2 - (int) (textLayout.width + popIcon.getRegionWidth()) / 2 - 30,
                timeIconPos.y - 50 - popIcon.getRegionHeight());

        leaderboardPos = new GridPoint2((int) (highScoreX + highScoreWidth + 30),
                (int) (timeIconPos.y - 180 - textLayout.height / 2f - leaderboardIcon.getRegionHeight() / 2));
        gameControllerPos = new GridPoint2(leaderboardPos.x + leaderboardIcon.getRegionWidth() + 30,
                (int) (timeIconPos.y - 180 - textLayout.height / 2f - leaderboardIcon.getRegionHeight() / 2));

        textLayout.setText(game.font9, "Check your global Rank");
        // Rectangle around the rank text line for inRect: the same width as the measured string,
        // centred on the screen, with its lower edge one text height below its upper edge.
        rankLineStartPos = new GridPoint2((int) (game.width / 2 - textLayout.width / 2), (int) (timeIconPos.y - 120 - 140 - textLayout.height - textLayout.height));
        rankLineEndPos = new GridPoint2((int) (game.width / 2 + textLayout.width / 2), (int) (timeIconPos.y - 120 - 140 - textLayout.height));

        // The background starts with its lower edge at the top of the screen, while each other
        // element starts game.height above its target, so each one moves exactly one screen height
        // down.
        resultsBackground.setPosition(resultsBoardPos.x, game.height);
        tick.setPosition(tickPos.x, game.height + tickPos.y);
        cross.setPosition(crossPos.x, game.height + crossPos.y);
        backIcon.setPosition(backPos.x, game.height + backPos.y);
        scoreIcon.setPosition(scoreIconPos.x, game.height + scoreIconPos.y);
        timeIcon.setPosition(timeIconPos.x, game.height + timeIconPos.y);
        popIcon.setPosition(popIconPos.x, game.height + popIconPos.y);
        facebookIcon.setPosition(facebookPos.x, game.height + facebookPos.y);
        socialIcon.setPosition(socialPos.x, game.height + socialPos.y);
        googlePlusIcon.setPosition(googlePlusPos.x, game.height + googlePlusPos.y);
        googleInviteIcon.setPosition(googleInvitePos.x, game.height + googleInvitePos.y);
        leaderboardIcon.setPosition(leaderboardPos.x, game.height + leaderboardPos.y);
        gameControllerIcon.setPosition(gameControllerPos.x, game.height + gameControllerPos.y);
        playButton.setPosition(playPos.x, game.height + playPos.y);
        resultsBoard.setPosition(levelBoardPos.x, game.height + levelBoardPos.y);
        resultsOpIcon.setPosition(levelTextPos.x, game.height + levelTextPos.y);

        // Slide every results element down into place at the same time
        Timeline showSequence = Timeline.createSequence();
        showSequence.beginParallel();
        // One easeOutBack equation instance, with overshoot 1.0, is shared by every tween in this
        // timeline; each tween moves its sprite to the two target values (x, y) over 0.41 s.
        Back alphaColor = TweenEquations.easeOutBack;
        Tween backgroundTween = Tween.to(resultsBackground, 3, 0.41f);
        backgroundTween.target(resultsBoardPos.x, resultsBoardPos.y);
        alphaColor.s(1.0f);
        backgroundTween.ease(alphaColor);
        showSequence.push(backgroundTween);
        Tween tickTween = Tween.to(tick, 3, 0.41f);
        tickTween.target(tickPos.x, tickPos.y);
        alphaColor.s(1.0f);
        tickTween.ease(alphaColor);
        showSequence.push(tickTween);
        Tween crossTween = Tween.to(cross, 3, 0.41f);
        crossTween.target(crossPos.x, crossPos.y);
        alphaColor.s(1.0f);
        crossTween.ease(alphaColor);
        showSequence.push(crossTween);

        Tween leaderboardTween = Tween.to(leaderboardIcon, 3, 0.41f);
        leaderboardTween.target(leaderboardPos.x, leaderboardPos.y);
        alphaColor.s(1.0f);
        leaderboardTween.ease(alphaColor);
        showSequence.push(leaderboardTween);

        Tween controllerTween = Tween.to(gameControllerIcon, 3, 0.41f);
        controllerTween.target(gameControllerPos.x, gameControllerPos.y);
        alphaColor.s(1.0f);
        controllerTween.ease(alphaColor);
        showSequence.push(controllerTween);

        Tween scoreTween = Tween.to(scoreIcon, 3, 0.41f);
        scoreTween.target(scoreIconPos.x, scoreIconPos.y);
        alphaColor.s(1.0f);
        scoreTween.ease(alphaColor);
        showSequence.push(scoreTween);
        Tween timeTween = Tween.to(timeIcon, 3, 0.41f);
        timeTween.target(timeIconPos.x, timeIconPos.y);
        alphaColor.s(1.0f);
        timeTween.ease(alphaColor);
        showSequence.push(timeTween);
        Tween popTween = Tween.to(popIcon, 3, 0.41f);
        popTween.target(popIconPos.x, popIconPos.y);
        alphaColor.s(1.0f);
        popTween.ease(alphaColor);
        showSequence.push(popTween);

        Tween backTween = Tween.to(backIcon, 3, 0.41f);
        backTween.target(backPos.x, backPos.y);
        alphaColor.s(1.0f);
        backTween.ease(alphaColor);
        showSequence.push(backTween);
        Tween facebookTween = Tween.to(facebookIcon, 3, 0.41f);
        facebookTween.target(facebookPos.x, facebookPos.y);
        alphaColor.s(1.0f);
        facebookTween.ease(alphaColor);
        showSequence.push(facebookTween);
        Tween socialTween = Tween.to(socialIcon, 3, 0.41f);
        socialTween.target(socialPos.x, socialPos.y);
        alphaColor.s(1.0f);
        socialTween.ease(alphaColor);
        showSequence.push(socialTween);
        Tween googlePlusTween = Tween.to(googlePlusIcon, 3, 0.41f);
        googlePlusTween.target(googlePlusPos.x, googlePlusPos.y);
        alphaColor.s(1.0f);
        googlePlusTween.ease(alphaColor);
        showSequence.push(googlePlusTween);
        Tween googleInviteTween = Tween.to(googleInviteIcon, 3, 0.41f);
        googleInviteTween.target(googleInvitePos.x, googleInvitePos.y);
        alphaColor.s(1.0f);
        googleInviteTween.ease(alphaColor);
        showSequence.push(googleInviteTween);
        Tween playTween = Tween.to(playButton, 3, 0.41f);
        playTween.target(playPos.x, playPos.y);
        alphaColor.s(1.0f);
        playTween.ease(alphaColor);
        showSequence.push(playTween);
        Tween boardTween = Tween.to(resultsBoard, 3, 0.41f);
        boardTween.target(levelBoardPos.x, levelBoardPos.y);
        alphaColor.s(1.0f);
        boardTween.ease(alphaColor);
        showSequence.push(boardTween);
        Tween iconTween = Tween.to(resultsOpIcon, 3, 0.41f);
        iconTween.target(levelTextPos.x, levelTextPos.y);
        alphaColor.s(1.0f);
        iconTween.ease(alphaColor);
        showSequence.push(iconTween);

        // Closing the parallel block makes all pushed tweens run together, and the COMPLETE
        // callback fires once after the last one ends.
        showSequence.end();
        showSequence.setCallback(showResultsAction);
        showSequence.setCallbackTriggers(TweenCallback.COMPLETE);
        showSequence.start(tweenManager);
    }

    /**
     * Clears inResults at once so results buttons stop reacting while the panel slides out; the
     * completion callback then resets the round state.
     */
    private void showResultButtons() {
        inResults = false;
        // Slide every results element back up off the screen
        Timeline hideSequence = Timeline.createSequence();
        hideSequence.beginParallel();
        // easeInBack pulls each element back slightly before it accelerates upwards, mirroring the
        // slide-in.
        Back alphaColor = TweenEquations.easeInBack;

        Tween backgroundTween = Tween.to(resultsBackground, 3, 0.41f);
        backgroundTween.target(resultsBoardPos.x, game.height);
        alphaColor.s(1.0f);
        backgroundTween.ease(alphaColor);
        hideSequence.push(backgroundTween);

        Tween leaderboardTween = Tween.to(leaderboardIcon, 3, 0.41f);
        leaderboardTween.target(leaderboardPos.x, game.height + leaderboardPos.y);
        alphaColor.s(1.0f);
        leaderboardTween.ease(alphaColor);
        hideSequence.push(leaderboardTween);

        Tween tickTween = Tween.to(tick, 3, 0.41f);
        tickTween.target(tickPos.x, game.height + tickPos.y);
        alphaColor.s(1.0f);
        tickTween.ease(alphaColor);
        hideSequence.push(tickTween);
        Tween crossTween = Tween.to(cross, 3, 0.41f);
        crossTween.target(crossPos.x, game.height + crossPos.y);
        alphaColor.s(1.0f);
        crossTween.ease(alphaColor);
        hideSequence.push(crossTween);

        Tween controllerTween = Tween.to(gameControllerIcon, 3, 0.41f);
        controllerTween.target(gameControllerPos.x, game.height + gameControllerPos.y);
        alphaColor.s(1.0f);
        controllerTween.ease(alphaColor);
        hideSequence.push(controllerTween);

        Tween scoreTween = Tween.to(scoreIcon, 3, 0.41f);
        scoreTween.target(scoreIconPos.x, game.height + scoreIconPos.y);
        alphaColor.s(1.0f);
        scoreTween.ease(alphaColor);
        hideSequence.push(scoreTween);
        Tween timeTween = Tween.to(timeIcon, 3, 0.41f);
        timeTween.target(timeIconPos.x, game.height + timeIconPos.y);
        alphaColor.s(1.0f);
        timeTween.ease(alphaColor);
        hideSequence.push(timeTween);
        Tween popTween = Tween.to(popIcon, 3, 0.41f);
        popTween.target(popIconPos.x, game.height + popIconPos.y);
        alphaColor.s(1.0f);
        popTween.ease(alphaColor);
        hideSequence.push(popTween);

        Tween backTween = Tween.to(backIcon, 3, 0.41f);
        backTween.target(backPos.x, game.height + backPos.y);
        alphaColor.s(1.0f);
        backTween.ease(alphaColor);
        hideSequence.push(backTween);

        Tween facebookTween = Tween.to(facebookIcon, 3, 0.41f);
        facebookTween.target(facebookPos.x, game.height + facebookPos.y);
        alphaColor.s(1.0f);
        facebookTween.ease(alphaColor);
        hideSequence.push(facebookTween);
        Tween socialTween = Tween.to(socialIcon, 3, 0.41f);
        socialTween.target(socialPos.x, game.height + socialPos.y);
        alphaColor.s(1.0f);
        socialTween.ease(alphaColor);
        hideSequence.push(socialTween);
        Tween googlePlusTween = Tween.to(googlePlusIcon, 3, 0.41f);
        googlePlusTween.target(googlePlusPos.x, game.height + googlePlusPos.y);
        alphaColor.s(1.0f);
        googlePlusTween.ease(alphaColor);
        hideSequence.push(googlePlusTween);
        Tween googleInviteTween = Tween.to(googleInviteIcon, 3, 0.41f);
        googleInviteTween.target(googleInvitePos.x, game.height + googleInvitePos.y);
        alphaColor.s(1.0f);
        googleInviteTween.ease(alphaColor);
        hideSequence.push(googleInviteTween);
        Tween playTween = Tween.to(playButton, 3, 0.41f);
        playTween.target(playPos.x, game.height + playPos.y);
        alphaColor.s(1.0f);
        playTween.ease(alphaColor);
        hideSequence.push(playTween);

        Tween boardTween = Tween.to(resultsBoard, 3, 0.41f);
        boardTween.target(levelBoardPos.x, game.height + levelBoardPos.y);
        alphaColor.s(1.0f);
        boardTween.ease(alphaColor);
        hideSequence.push(boardTween);
        Tween iconTween = Tween.to(resultsOpIcon, 3, 0.41f);
        iconTween.target(levelTextPos.x, game.height + levelTextPos.y);
        alphaColor.s(1.0f);
        iconTween.ease(alphaColor);
        hideSequence.push(iconTween);
        hideSequence.end();
        hideSequence.setCallback(resetGameAction);
        hideSequence.setCallbackTriggers(TweenCallback.COMPLETE);
        hideSequence.start(tweenManager);
    }

    /**
     * All positions are in the world units of the game.width × game.height camera, with the origin
     * at the bottom-left. The left column stacks boxes 150 apart down from y 808: the stats boxes
     * at 658 and 508 and the help button at 358.
     */
    private void layoutButtons() {
        questionBoardPos = new GridPoint2(338, 194);

        timerBoardPos = new GridPoint2(39, 808);
        statsBoard1Pos = new GridPoint2(timerBoardPos.x, timerBoardPos.y - 150);
        statsBoard2Pos = new GridPoint2(statsBoard1Pos.x, statsBoard1Pos.y - 150);
        timerPos = new GridPoint2(timerBoardPos.x + 30, timerBoardPos.y + timerBoard.getRegionHeight() / 2 - timerOn.getRegionHeight() / 2);
        // The timer bar is centred horizontally at y 950, and the help panel hangs 10 units below
        // it.
        timerBarPos = new GridPoint2((game.width - timerBar.getRegionWidth()) / 2, 950);
        // The back button sits 30 units in from the top-left corner.
        backButtonPos = new GridPoint2(30,
                game.height - backButton.getRegionHeight() - 30);
        helpPos = new GridPoint2(statsBoard2Pos.x, statsBoard2Pos.y - 150);
        helpPanelPos = new GridPoint2(game.width / 2 - helpBoard.getRegionWidth() / 2,
                timerBarPos.y - 10 - helpBoard.getRegionHeight());
        helpCloseButtonPos = new GridPoint2(helpPanelPos.x + 17,
                helpPanelPos.y + helpBoard.getRegionHeight() - helpBackButton.getRegionHeight() - 17);
        questionBoard.setPosition(questionBoardPos.x, questionBoardPos.y);
        statsBoard1.setPosition(statsBoard1Pos.x, statsBoard1Pos.y);
        statsBoard2.setPosition(statsBoard2Pos.x, statsBoard2Pos.y);
        timerBoard.setPosition(timerBoardPos.x, timerBoardPos.y);
        timerOn.setPosition(timerPos.x, timerPos.y);
        timerBar.setPosition(timerBarPos.x, timerBarPos.y);
        backButton.setPosition(backButtonPos.x, backButtonPos.y);
        helpButton.setPosition(helpPos.x, helpPos.y);
        helpBoard.setPosition(helpPanelPos.x, helpPanelPos.y);
        helpBackButton.setPosition(helpCloseButtonPos.x, helpCloseButtonPos.y);

        // The results panel is centred horizontally with its top 59 units below the top of the
        // screen; the back button and the share column are inset 30 from its upper corners.
        resultsBoardPos = new GridPoint2(game.width/2 - resultsBackground.getRegionWidth()/2,game.height - resultsBackground.getRegionHeight()- 59);
        backPos = new GridPoint2( resultsBoardPos.x + 30,
                resultsBoardPos.y + resultsBackground.getRegionHeight() - backIcon.getRegionHeight() - 30);
        facebookPos = new GridPoint2( resultsBoardPos.x + resultsBackground.getRegionWidth() - 30 - facebookIcon.getRegionWidth(),
                resultsBoardPos.y + resultsBackground.getRegionHeight() - 30 - facebookIcon.getRegionHeight());
        socialPos = new GridPoint2( facebookPos.x,
                facebookPos.y - 30 - socialIcon.getRegionHeight());
        googlePlusPos = new GridPoint2( facebookPos.x,
                socialPos.y - 30 - googlePlusIcon.getRegionHeight());
        googleInvitePos = new GridPoint2( facebookPos.x,
                googlePlusPos.y - 30  - googleInviteIcon.getRegionHeight());


        textLayout.setText(game.font7, "HighScores");
        // Centres the combined width of the "HighScores" text, both icons and a 30-unit gap.
        highScoreX = game.width/2 - (int) (textLayout.width + leaderboardIcon.getRegionWidth() + gameControllerIcon.getRegionWidth() + 30) / 2;
        playPos = new GridPoint2(game.width/2 - playButton.getRegionWidth()/2, resultsBoardPos.y + 30);
        // The level box sits in the upper half of the results panel, and the operation icon is
        // centred vertically inside it, 12 units from its left edge.
        levelBoardPos = new GridPoint2(resultsBoardPos.x + 70,resultsBoardPos.y + resultsBackground.getRegionHeight()/2 + 30);
        levelTextPos = new GridPoint2(levelBoardPos.x + 12, levelBoardPos.y + resultsBoard.getRegionHeight()/2 - resultsOpIcon.getRegionHeight()/2);
    }


    /**
     * Fades by a fixed 0.007 per frame rather than per second, so text starting at 1.0 stays
     * visible for about 143 frames; it is drawn at a fixed point (100, 250).
     */
    private void drawFeedback(String text, SpriteBatch batch) {
        if (feedbackAlpha > 0) {
            feedbackAlpha -= 0.007f;
            if (feedbackAlpha <= 0) {
                feedbackAlpha = 0;
            }
            game.font17.setColor(114/255f,106/255f, 73/255f, feedbackAlpha);
            textLayout.setText(game.font17, text);
            game.font17.draw(batch, text, 100,250);
        }
    }
    /**
     * Maps the operation to its name for the leaderboard call. Before the first-time flag is set a
     * score is sent only when the internet is available, which also sets the flag; after that
     * every call logs and submits.
     */
    private void submitScore(){
        String levelNumber = null;
        if(operation.equals(game.plusSign)) {
            levelNumber = game.addName;
        } else if (operation.equals(game.minusSign)) {
            levelNumber = game.subName;
        } else if (operation.equals(game.timesSign)) {
            levelNumber = game.mulName;
        } else if (operation.equals(game.divideSign)) {
            levelNumber = game.divName;
        } else if (operation.equals(game.questionSign)) {
            levelNumber = game.randomName;
        }
        if (!preferences.getBoolean(game.firstTimeGpgsKey, false)) {
            if (platform.isInternetAvailable()) {
                preferences.putBoolean(game.firstTimeGpgsKey, true);
                platform.submitScore(game.popquestName, levelNumber, selectedLevel + 1, totalScore);
            }
        } else {
            platform.logMessage(game.popquestName);
            platform.submitScore(game.popquestName, levelNumber, selectedLevel + 1, totalScore);
        }
        preferences.flush();
    }

    // Lays out a rows x cols grid from the top row down; each point holds (y, x).
    private List<GridPoint2> buildGrid(final int rows, final int cols,final float x,
                                  final float y, final int w, final int h, final float bW, final float bH, float corridorW, float corridorH) {
        List<GridPoint2> coordinates = new ArrayList<>();
        float[] columnX = new float[cols];
        float[] rowY = new float[rows];
        // Spreads the space left after the cards and both margins evenly between neighbours: e.g.
        // w = 1200, three cards of 200 and corridorW 120 leave (1200 − 600 − 240) / 2 = 180,
        // giving columns at x + 120, x + 500 and x + 880. rows and cols must each be at least 2,
        // and every call here passes that.
        float corridorWidth = (w - cols*bW - corridorW*2)/(cols-1);
        float corridorHeight = (h - rows*bH - 2*corridorH)/(rows-1);

        columnX[0] = corridorW + x;
        rowY[0] = corridorH + y;
        for (int i = 1; i < cols; i++) {
            columnX[i] = columnX[i-1] + bW + corridorWidth;
        }
        for (int i = 1; i < rows; i++) {
            rowY[i] = rowY[i-1] + bH + corridorHeight;
        }
        // Rows are built upwards from the bottom margin, so walking them from the last row down
        // lists the top row first and index 0 is the top-left cell.
        for (int j = rows - 1; j >= 0; j--) {
            for (int i = 0; i < cols; i++) {
                coordinates.add(new GridPoint2((int) rowY[j], (int) columnX[i]));
            }
        }
        return coordinates;
    }

    /**
     * All three clocks advance by the same frame delta, so round time, spawn timing and answer
     * timing stay in step.
     */
    private void updateTimer() {
        elapsedTime += Gdx.graphics.getDeltaTime();
        popTimer += Gdx.graphics.getDeltaTime();
        spawnTimer += Gdx.graphics.getDeltaTime();

        // Whole seconds left, truncated: e.g. level 1 with 12.4 s elapsed gives 60 − 12.4 = 47.6 →
        // 47, shown as "00:47".
        int remaining = (int) ((levelTimeLimits[selectedLevel]/1000) - elapsedTime);
        int minutes = remaining % 3600 / 60;
        int seconds = remaining % 60;
        // On the first frame at or past the limit, timeText records the full level time, e.g.
        // 90000 ms → "01:30", and timeUp makes render show the results; later frames hold the
        // label at 00:00.
        if (elapsedTime >= (levelTimeLimits[selectedLevel]/1000)) {
            if(!timeUp) {
                int minutes2 = (levelTimeLimits[selectedLevel] / 1000 % 3600) / 60;
                int seconds2 = (levelTimeLimits[selectedLevel] / 1000) % 60;
                timeText = String.format("%02d", minutes2) + ":" + String.format("%02d", seconds2);
                timeUp = true;
            }
            timeLabel = String.format("%02d", 0) + ":" + String.format("%02d", 0);
        } else {
            timeLabel = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }
    }

    /**
     * Inclusive hit test of a point against a sprite's box placed at the given lower-left corner.
     */
    private boolean isTouchingButton(float x, float y, GridPoint2 position, Sprite icon) {
        if (x < position.x || x > position.x + icon.getWidth()) {
            return false;
        }
        if (y < position.y || y > position.y + icon.getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * Collects every closed card, shuffles the indices and takes the first, which gives each
     * closed card an equal chance; shouldOpenCard checks that one exists before render calls
     * openNextCard.
     */
    public int pickRandomClosedCard() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < cardActive.length; i++) {
            if (!cardActive[i]) {
                indices.add(i);
            }
        }
        if (indices.size() > 0) {
            Collections.shuffle(indices);
            return indices.get(0);
        } else {
            return Integer.parseInt(null);
        }
    }

    /**
     * A missing key reads as false.
     */
    public boolean hasPref(String hi) {
        return preferences.getBoolean(hi);
    }

    /**
     * Does nothing until spawnInterval seconds have passed since the last opening, then restarts
     * the spawn timer. The round ends here when no card is closed or nextQuestionIndex has reached
     * questions.size() − 1.
     */
    public boolean shouldOpenCard() {
        if (spawnTimer < spawnInterval) {
            return false;
        }
        spawnTimer = 0;
        boolean hasClosedCard = false;
        for (int i = 0; i < cardActive.length; i++) {
            if (!cardActive[i]) {
                hasClosedCard = true;
                break;
            }
        }
        boolean hasNextQuestion = nextQuestionIndex < questions.size()-1;
        if (!hasNextQuestion || !hasClosedCard) {
            // The results time is the elapsed time, e.g. 75.8 s → 75 → "01:15".
            int remaining = (int) (elapsedTime);
            int minutes = remaining % 3600 / 60;
            int seconds = remaining % 60;
            timeText = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
            // Returns false after ending the round so render does not open a card too.
            showResults();
            return false;
        }
        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        if(keycode == Input.Keys.BACK) {
            if(helpOpen) {
                helpOpen = false;
            } else if(choosingLevel) {
                if(inResults) {
                    showResultButtons();
                } else {
                    popCount = 0;
                    totalScore = 0;
                    correctCount = 0;
                    incorrectCount = 0;
                }
                resetState();
                loadStars(true);
                isPlaying = true;
                choosingLevel = false;
                elapsedTime = 0.0f;
                popTimer = 0.0f;
                timeLabel = "00:00";
                platform.setBannerVisible(true);
            } else {
                goToMenu();
            }
        }
        return false;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        platform.setBannerVisible(true);
        Gdx.input.setInputProcessor(this);
        // Catching the back key sends it to keyDown instead of letting the system handle it.
        Gdx.input.setCatchBackKey(true);
        if (operation.equals(game.plusSign)) {
            operationIndex = 0;
        } else if (operation.equals(game.minusSign)) {
            operationIndex = 1;
        } else if (operation.equals(game.timesSign)) {
            operationIndex = 2;
        } else if (operation.equals(game.divideSign)) {
            operationIndex = 3;
        } else if (operation.equals(game.questionSign)) {
            operationIndex = 4;
        }
        viewport = new OrthographicCamera(game.width, game.height);
        // setToOrtho with false puts y up and the origin at the bottom-left, matching every
        // position computed in this class.
        viewport.setToOrtho(false, game.width, game.height);

        // The screen opens on the level-select grid with a zeroed countdown.
        isPlaying = true;
        choosingLevel = false;
        timeLabel = String.format("%02d", 0) + ":" + String.format("%02d", 0);
        backgroundTexture = createColorTexture(203/255f, 192/255f, 154/255f, 1f);
        loadAssets();
        findFirstUnlockedLevel();
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
    }

    @Override
    public void hide() {
        inResults = false;
        showingResults = false;
        isPlaying = false;
        popCount = 0;
        timeUp = false;
        totalScore = 0;
        correctCount = 0;
        incorrectCount = 0;
        resetState();
        if (viewport != null) {
            viewport = null;
        }
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
            backgroundTexture = null;
        }
        if (popAtlas != null) {
            popAtlas.dispose();
            popAtlas = null;
        }
        disposeAnimation(tweenManager);
        System.gc();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void update() {
        viewport.update();
    }

    @Override
    public void render(SpriteBatch batch) {
        batch.setProjectionMatrix(viewport.combined);
        batch.begin();

        batch.draw(game.background,0,0,game.width, game.height);

        if (showingResults) {
            // Tweens advance only in this branch, so the panel moves only while showingResults is
            // true.
            tweenManager.update(Gdx.graphics.getDeltaTime());
            resultsBackground.draw(batch);
            backIcon.draw(batch);
            resultsBackground.draw(batch);
            backIcon.draw(batch);
            resultsBoard.draw(batch);
            resultsOpIcon.draw(batch);
            facebookIcon.draw(batch);
            socialIcon.draw(batch);
            googlePlusIcon.draw(batch);
            googleInviteIcon.draw(batch);
            scoreIcon.draw(batch);
            timeIcon.draw(batch);
            popIcon.draw(batch);
            leaderboardIcon.draw(batch);
            gameControllerIcon.draw(batch);
            playButton.draw(batch);
            tick.draw(batch);
            cross.draw(batch);

            String correctText = "Correct    " + Integer.toString(correctCount);
            textLayout.setText(game.font8, correctText);
            game.font8.draw(batch, correctText, tick.getX() + tick.getRegionWidth() + 50,
                    tick.getY() + tick.getRegionHeight() / 2 + textLayout.height / 2);

            String wrongText = "Incorrect  " + Integer.toString(incorrectCount);
            textLayout.setText(game.font8, wrongText);
            game.font8.draw(batch, wrongText, cross.getX() + cross.getRegionWidth() + 50,
                    cross.getY() + cross.getRegionHeight() / 2 + textLayout.height / 2);

            String scoreText = "Score  " + Integer.toString(totalScore);
            textLayout.setText(game.font8, scoreText);
            game.font8.draw(batch, scoreText, scoreIcon.getX() + scoreIcon.getRegionWidth() + 30,
                    scoreIcon.getY() + scoreIcon.getRegionHeight() / 2 + textLayout.height / 2);

            String finalTime = "Time    " + timeText+"s";
            textLayout.setText(game.font8, finalTime);
            game.font8.draw(batch, finalTime, timeIcon.getX() + timeIcon.getRegionWidth() + 50,
                    timeIcon.getY() + timeIcon.getRegionHeight() / 2 + textLayout.height / 2);

            String popText = "Pops   " + popCount;
            textLayout.setText(game.font8, popText);
            game.font8.draw(batch, popText, popIcon.getX() + popIcon.getRegionWidth() + 50,
                    popIcon.getY() + popIcon.getRegionHeight() / 2 + textLayout.height / 2);

            textLayout.setText(game.font7, "HighScores");
            game.font7.draw(batch, "HighScores", highScoreX,
                    timeIcon.getY()-180);

            String globalRank = null;
            // Without a rank yet, the text says it is fetching only when the player is signed in
            // and online.
            if (!platform.hasGlobalRank()) {
                if (platform.isSignedIn() && platform.isInternetAvailable()) {
                    globalRank = "Fetching your global rank ...";
                } else {
                    globalRank = "Check your global rank";
                }
            } else {
                globalRank = "Your global rank is " + platform.getGlobalRank();
            }
            textLayout.setText(game.font9, globalRank);
            game.font9.draw(batch, globalRank,
                    game.width / 2 - textLayout.width / 2,
                    leaderboardIcon.getY() + 2 - textLayout.height);

            // The level and the operation label are centred in the space right of the operation
            // icon, 26 units above and below the box's middle.
            String level = "Level " + Integer.toString(selectedLevel + 1);
            textLayout.setText(game.font13, level);
            game.font13.draw(batch, level,
                    resultsBoard.getX() + resultsOpIcon.getRegionWidth() + (resultsOpIcon.getX() - resultsBoard.getX()) +
                            (resultsBoard.getRegionWidth() -(resultsOpIcon.getX() - resultsBoard.getX())-resultsOpIcon.getRegionWidth())/2 - textLayout.width / 2,
                    resultsBoard.getY() + resultsBoard.getRegionHeight()/2 + textLayout.height / 2 + 26);

            String op = operationLabel;
            textLayout.setText(game.font13, op);
            game.font13.draw(batch, op,
                    resultsBoard.getX() + resultsOpIcon.getRegionWidth() + (resultsOpIcon.getX() - resultsBoard.getX()) +
                            (resultsBoard.getRegionWidth() -(resultsOpIcon.getX() - resultsBoard.getX())-resultsOpIcon.getRegionWidth())/2 - textLayout.width / 2,
                    resultsBoard.getY() + resultsBoard.getRegionHeight()/2 + textLayout.height / 2 - 26);
        } else if (helpOpen) {
            helpBoard.draw(batch);
            helpBackButton.draw(batch);

            textLayout.setText(game.font8, "Instructions");
            game.font8.draw(batch, "Instructions",
                    helpBoard.getX() + helpBoard.getRegionWidth() / 2 - textLayout.width / 2,
                    helpBoard.getY() + helpBoard.getHeight() - 50);

            // Instruction lines start 130 units below the board's top and step down 70 units each.
            game.font10.draw(batch, instructionLines[0],
                    helpBoard.getX() + 100,
                    helpBoard.getY() + helpBoard.getRegionHeight() - 130);
            game.font10.draw(batch, instructionLines[1],
                    helpBoard.getX() + 100,
                    helpBoard.getY() + helpBoard.getRegionHeight() - 130 - 70);
            game.font10.draw(batch, instructionLines[2],
                    helpBoard.getX() + 100,
                    helpBoard.getY() + helpBoard.getRegionHeight() - 130 - 140);
            game.font10.draw(batch, instructionLines[3],
                    helpBoard.getX() + 100,
                    helpBoard.getY() + helpBoard.getRegionHeight() - 130 - 210);
            game.font10.draw(batch, instructionLines[4],
                    helpBoard.getX() + 100,
                    helpBoard.getY() + helpBoard.getRegionHeight() - 130 - 280);
            game.font10.draw(batch, instructionLines[5],
                    helpBoard.getX() + 100,
                    helpBoard.getY() + helpBoard.getRegionHeight() - 130 - 350);
            game.font10.draw(batch, instructionLines[6],
                    helpBoard.getX() + 100,
                    helpBoard.getY() + helpBoard.getRegionHeight() - 130 - 420);
            game.font10.draw(batch, instructionLines[7],
                    helpBoard.getX() + 100,
                    helpBoard.getY() + helpBoard.getRegionHeight() - 130 - 490);
            game.font10.draw(batch, instructionLines[8],
                    helpBoard.getX() + 100,
                    helpBoard.getY() + helpBoard.getRegionHeight() - 130 - 560);
        } else {
            // showResults sets showingResults, so this branch runs once before the results branch
            // takes over on the next frame.
            if (timeUp) {
                showResults();
            } else {
                questionBoard.draw(batch);
                timerBoard.draw(batch);
                timerOn.draw(batch);
                timerBar.draw(batch);
                backButton.draw(batch);
                statsBoard1.draw(batch);
                statsBoard2.draw(batch);
                helpButton.draw(batch);
                // Remaining-time bar shrinks as the level time runs out
                batch.draw(backgroundTexture, timerBar.getX() + 2, timerBar.getY() + 1.5f, 1846 - elapsedTime*1000/levelTimeLimits[selectedLevel]*1846 , 7);
                textLayout.setText(game.font1, timeLabel);
                game.font1.draw(batch, timeLabel, timerBoardPos.x + timerBoard.getRegionWidth() - textLayout.width - 30,
                        timerBoardPos.y + timerBoard.getRegionHeight() / 2 + textLayout.height / 2);

                String scoreText = "Score  " + totalScore;
                textLayout.setText(game.font2, scoreText);
                game.font2.draw(batch, scoreText, statsBoard1Pos.x + 30,
                        statsBoard1Pos.y + statsBoard1.getRegionHeight() / 2 + textLayout.height / 2);
                String popText = "Pops     " + popCount;
                textLayout.setText(game.font2, popText);
                game.font2.draw(batch, popText, statsBoard2Pos.x + 30,
                        statsBoard2Pos.y + statsBoard2.getRegionHeight() / 2 + textLayout.height / 2);
                // updateTimer runs before shouldOpenCard so this frame's delta counts towards the
                // spawn interval.
                if (choosingLevel) {
                    String levelText = "Level " + Integer.toString(selectedLevel + 1);
                    textLayout.setText(game.font8, levelText);
                    game.font8.draw(batch, levelText,
                            game.width / 2 - textLayout.width / 2,
                            timerBar.getY() + timerBar.getHeight() + 70);
                    updateTimer();
                    if (shouldOpenCard()) {
                        openNextCard();
                        ++popCount;
                    }
                    // Question text is drawn only on cards flagged active; answered and blocked
                    // cards carry a blank string.
                    for (int i = 0; i < cardButtons.length; ++i) {
                        cardButtons[i].draw(batch);
                        if (cardActive[i]) {
                            textLayout.setText(game.font12, cardTexts[i]);
                            game.font12.draw(batch, cardTexts[i],
                                    cardButtons[i].getX() + cardButtons[i].getRegionWidth() / 2 - textLayout.width / 2,
                                    cardButtons[i].getY() + cardButtons[i].getRegionHeight() / 2 + textLayout.height / 2);
                        }
                    }
                    if (answerPending) {
                        for (int i = 0; i < keypadButtons.length; ++i) {
                            keypadButtons[i].draw(batch);
                            String label = Integer.toString(keypadValues[i]);
                            textLayout.setText(game.font5, label);
                            game.font5.draw(batch, label,
                                    keypadPositions.get(i).x + keypadButtons[i].getRegionWidth() / 2 - textLayout.width / 2,
                                    keypadPositions.get(i).y + keypadButtons[i].getRegionHeight() / 2 + textLayout.height / 2);
                        }
                    }
                    drawFeedback(feedbackText, batch);
                } else if (isPlaying) {
                    for (int i = 0; i < levelButtons.length; ++i) {
                        levelButtons[i].draw(batch);
                        starIcons[i].draw(batch);
                        String levelLabel = "Level " + (i + 1);
                        textLayout.setText(game.font11, levelLabel);
                        game.font11.draw(batch, levelLabel,
                                levelButtons[i].getX() + levelButtons[i].getRegionWidth() / 2 - textLayout.width / 2,
                                levelButtons[i].getY() + levelButtons[i].getRegionHeight() / 2 + textLayout.height / 2 + 30);
                        String key = game.popquestLevelLockKey +operation+Integer.toString(i);
                        if(preferences.getBoolean(key)) {
                            lockIcons[i].draw(batch);
                        }
                    }
                }
            }
        }
        batch.end();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        onTouchDown(screenX, screenY);
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        onTouchUp(screenX, screenY);
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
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

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * true means the card is open or blocked, false means closed and free to be opened.
     * cardQuestionIndex holds each card's question or -1; new arrays start at 0, so checkCardTap's
     * active-flag test is what keeps never-opened cards from being picked.
     */
    private boolean[] cardActive;
    private String[] cardTexts;
    private int[] cardQuestionIndex;
}
