/*
 * Runs one timed arithmetic workout level, from the question screen through to a result panel with
 * sharing, leaderboard and replay options. show() loads and lays out the sprites, builds a
 * ProblemGenerator from the level's row in the tables at the end of the class, and loads the first
 * of questionCount problems. Each frame, render() draws one of four views (result panel, time-up
 * transition, gameplay with the ticking timer, or the instructions board), chosen by the static
 * resultsShown flag and by timeUp and helpShown. touchUp sends taps to handleTouch, which mirrors
 * those views; a keypad tap scores the answer, advances the question, and after the last one, or
 * when time runs out, animateIn saves and submits the score and tweens the panel in. Score, the
 * two counts and both results flags are static and shared by every instance; dispose() clears
 * them, and so does the callback that ends animateOut, and Play Again reuses the same generator.
 */
package app.menu;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector3;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.equations.Back;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import app.platform.PlatformBridge;
import math.problems.Problem;
import math.problems.ProblemGenerator;
import app.game.tween.SpriteAccessor;
import app.screen.BaseScreen;
import app.screen.ScreenChanger;
import math.workout.math.games.MainGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the input processor in show(), so every key and touch event reaches this screen.
 * Only the BACK key and touch release do anything; the other callbacks return false.
 */
public class WorkoutLevelScreen extends BaseScreen implements InputProcessor {
    
    /**
     * Platform bridge used for sharing, analytics events, leaderboard, toasts and score
     * submission. It hides the superclass field of the same name, which is why mainGame below
     * reads super.game explicitly.
     */
    private final PlatformBridge game;
    /**
     * The field initializer runs right after super(mainGame) returns, so this copies whatever the
     * superclass field holds at that moment.
     */
    private final MainGame mainGame = super.game;
    /**
     * Created in show() and set back to null in dispose(); handleTouch checks it, so taps outside
     * that window are ignored.
     */
    private OrthographicCamera viewport;
    
    /**
     * startListener and resetListener are static and set these flags, so the flags must stay
     * static. Being static, they are shared by every instance and are cleared both in dispose() and when
     * the slide-out completes.
     */
    private static boolean resultsActive, resultsShown;
    /**
     * Holds the music toggle, the per-level high scores and the first-submission flag read by
     * submitScore.
     */
    private Preferences preferences;

    private TextureAtlas atlas;
    private Sprite questionBoard, questionBox, timerOn, timerBar;
    private Sprite answerBox, helpButton, playButton;
    private Sprite backButton, backButtonSmall, levelBoard;
    private Texture backgroundTexture;
    private Sprite indicatorBar, needle;
    /**
     * answerPointers holds one marker per question, indexed by questionIndex; loadAssets builds 20
     * of them, matching questionCount. keypadBoxes holds the four answer buttons, and their index
     * matches answers[] and keypadPositions.
     */
    private Sprite[] answerPointers, keypadBoxes;

    private Sprite resultBoard, backResult, tickIcon, crossIcon;
    private Sprite scoreIcon, timeIcon, leaderboardIcon, controllerIcon;
    private Sprite facebookIcon, socialIcon, googlePlusIcon, googleInviteIcon;
    /**
     * Filled in loadAssets in the same order as keypadBoxes; render and checkKeypad both read it
     * by that index.
     */
    public List<GridPoint2> keypadPositions = new ArrayList<>();

    private GridPoint2 boxPosition, timerPosition, timerBarPosition;
    private GridPoint2 optionsPosition, questionTextPosition, helpButtonPosition;
    private GridPoint2 indicatorPosition, levelBoardPosition, helpBackPosition;
    private GridPoint2 resultBoardPosition, xButtonPosition, scoreIconPosition, timeIconPosition;
    private GridPoint2 tickPosition, crossPosition, playPosition;
    private GridPoint2 leaderboardPosition, controllerPosition;
    private GridPoint2 facebookPosition, socialPosition, googlePlusPosition, googleInvitePosition;
    
    /**
     * Lower-left and upper-right corners of the rank text's tap area, in the order isInsideArea
     * expects.
     */
    private GridPoint2 correctRankPosition, rankRangePosition;
    private GridPoint2 backButtonPosition;
    
    private GlyphLayout glyphLayout = new GlyphLayout();

    private String questionText;
    private String timeText = "00:00";

    /**
     * Choices for the current problem, shown one per keypad box. A tap is checked by comparing
     * values, not indices, so any box holding a value equal to correctAnswer scores.
     */
    private int[] answers;
    private int correctAnswer;
    private int selectedIndex;
    private int levelIndex;
    private int questionIndex;
    /**
     * While helpShown is true the timer stands still, because updateTimer runs only in render's
     * gameplay branch. timeUp is set by updateTimer and cleared by resetState.
     */
    private boolean helpShown, timeUp;
    private String timeSpent;
    private String feedbackText;
    /**
     * X where the "HighScores" label starts on the result panel, computed in layoutElements so
     * that the label and the two icons beside it are centred as one row.
     */
    private int highScoresX;
    
    /**
     * Times are in seconds. questionTime is reset only on a correct answer, so time spent on wrong
     * taps counts against the next correct one. Exactly pointsScale seconds earns maxPoints.
     */
    private float pointsScale = 4f, questionTime;
    private float elapsedTime;
    private float feedbackAlpha;
    private int maxPoints = 30, minPoints = 10;
    private int wrongPenalty = 10;
    /**
     * Goes up by one on a correct answer and down by one on a wrong answer, never below 0. It
     * moves the needle, and streak / 2 is the number drawn beside the indicator.
     */
    private int streak;
    
    /**
     * Built in show() from the level tables; resetState resets it, and Play Again asks it for a
     * new set of problems.
     */
    private ProblemGenerator levelSession;

    private List<Problem> questions = new ArrayList<>();
    /**
     * Requested from the generator and used as the bound on questionIndex in checkKeypad. The 20
     * answer pointers built in loadAssets are indexed by questionIndex, so they must cover it.
     */
    private int questionCount = 20;

    /**
     * Static, so they stay across instances until dispose() or resetListener clears them.
     */
    private static int correctCount, wrongCount, score;

    /**
     * Runs the slide-in and slide-out sequences. It is advanced only in render's results branch.
     */
    private TweenManager timeline = new TweenManager();

    /**
     * Only stores its arguments; assets, camera and problems are created in show(). levelId
     * indexes every per-level table below, so it must be in 0..19.
     */
    public WorkoutLevelScreen(PlatformBridge game, MainGame mainGame, int levelId) {
        super(mainGame);
        this.game = game;
        this.preferences = Gdx.app.getPreferences("My_state");
        this.levelIndex = levelId;
    }

    /**
     * Preferences.getBoolean returns false for a key that was never stored, so a missing toggle
     * counts as off.
     */
    public boolean hasPreference(String key) {
        return preferences.getBoolean(key);
    }

    /**
     * Builds a new menu screen on every call.
     */
    private void returnToMenu() {
        ScreenChanger.setScreen(new MainMenuScreen(game, mainGame));
    }

    /**
     * Edges count as inside because both comparisons are inclusive. The area starts at buttonPos
     * and extends by the sprite's getWidth() and getHeight() values, so buttonPos must match where the sprite
     * itself is put.
     */
    private boolean isInsideButton(float touchX, float touchY, GridPoint2 buttonPos, Sprite buttonSprite) {
        int buttonX = buttonPos.x;
        int buttonY = buttonPos.y;
        float buttonWidth = buttonSprite.getWidth();
        float buttonHeight = buttonSprite.getHeight();

        if (touchX >= buttonX && touchX <= buttonX + buttonWidth) {
            if (touchY >= buttonY && touchY <= buttonY + buttonHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both comparisons are inclusive. topLeft must hold the smaller x and y, and topRight the
     * larger ones; the rank area passes its lower-left and upper-right corners.
     */
    private boolean isInsideArea(float x, float y, GridPoint2 topLeft, GridPoint2 topRight) {
        return x >= topLeft.x && x <= topRight.x
                && y >= topLeft.y && y <= topRight.y;
    }

    // 1x1 texture filled with a single color
    private Texture createSolidTexture(float red, float green, float blue, float alpha) {
        // Nearest filtering keeps the single pixel a flat colour when render stretches it into the
        // timer fill. The PixmapTextureData arguments ask for no mipmaps, leave the pixmap
        // undisposed by the texture data, and mark the texture as managed.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(red, green, blue, alpha);
        pixmap.fill();
        PixmapTextureData textureData = new PixmapTextureData(pixmap,
                Pixmap.Format.RGBA8888, false, false, true);
        Texture texture = new Texture(textureData);
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        return texture;
    }

    /**
     * killAll stops every tween in the manager, so neither slide sequence keeps running after the
     * screen is disposed.
     */
    private void disposeTimeline(TweenManager timeline) {
        if (timeline != null) {
            timeline.killAll();
        }
    }

    @Override
    public void pause() { }

    /**
     * The static counters and flags outlive this instance, so they are cleared here; without this,
     * the next screen of this type would start with the previous run's score and counts.
     * backgroundTexture is nulled after its dispose() call so that a repeated call does not reach it
     * twice.
     */
    @Override
    public void dispose() {
        resultsActive = false;
        resultsShown = false;
        WorkoutLevelScreen.score = 0;
        wrongCount = 0;
        correctCount = 0;
        resetState();
        // Once this is null, handleTouch ignores any later touch.
        if (viewport != null) {
            viewport = null;
        }
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
            backgroundTexture = null;
        }
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }

        // Called after the textures are released, so any running tweens stop along with the
        // sprites they move.
        disposeTimeline(timeline);
        System.gc();
    }

    @Override
    public boolean scrolled(int i) {
        return false;
    }

    @Override
    public boolean keyUp(int i) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // setCatchBackKey(true) in show() routes BACK here. It closes the help view if that is
        // open; otherwise it leaves for the menu, which includes leaving from the result panel.
        if (keycode == Input.Keys.BACK) {
            if (helpShown) {
                helpShown = false;
            } else {
                returnToMenu();
            }
        }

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
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Actions fire on release, not on press. Returning false leaves the event unmarked as
        // handled.
        handleTouch(screenX, screenY);
        return false;
    }

    private void handleTouch(int inputX, int inputY) {

        // unproject turns y-down screen pixels into the camera's y-up world units, the same space
        // that the sprite positions and hit areas use.
        Vector3 touchPoint = new Vector3(inputX, inputY, 0);
        if (viewport != null) {
            viewport.unproject(touchPoint);

            // resultsActive becomes true only when the slide-in completes. While the panel slides
            // in or out, resultsShown is true and resultsActive is false, so neither branch runs
            // and taps are ignored.
            if (resultsActive) {
                
                if (isInsideButton(touchPoint.x, touchPoint.y, xButtonPosition, backResult)) {
                    playClick();
                    returnToMenu();
                } else {

                    if (isInsideButton(touchPoint.x, touchPoint.y, facebookPosition, facebookIcon)) {
                        playClick();
                        // For score 120 with global rank 5 the message is "Score 120. Global Rank
                        // - 5."; without a rank it is "Score 120.".
                        String shareMessage = (game.hasGlobalRank() 
                                ? (("Score " + score) + (". Global Rank - " + game.getGlobalRank()))
                                : ("Score " + score)) + ".";
                        
                        game.logEvent("Workout Facebook Share Clicked");
                        game.shareOnFacebook("Workout - Cleared Level " + (levelIndex + 1) + ".", shareMessage);
                        return;
                        
                    } else if (isInsideButton(touchPoint.x, touchPoint.y, socialPosition, socialIcon)) {
                        playClick();
                        game.shareApp();
                        game.logEvent("Workout Facebook App Invite Clicked");
                        return;
                        
                    } else if (isInsideButton(touchPoint.x, touchPoint.y, googlePlusPosition, googlePlusIcon)) {
                        playClick();
                        
                        // Same content as the other share text, but each part starts on a new line
                        // using the platform line separator.
                        String shareMessage = (game.hasGlobalRank() 
                                ? System.getProperty("line.separator") + "Score " + score + ". " + System.getProperty("line.separator") + "Global Rank - " + game.getGlobalRank()
                                : System.getProperty("line.separator") + "Score " + score) + ".";
                        game.logEvent("Workout Google Plus Clicked");
                        game.shareOnGooglePlus("Workout - Cleared Level " 
                                + (levelIndex + 1) 
                                + "." + shareMessage);
                        return;
                        
                    } else if (isInsideButton(touchPoint.x, touchPoint.y, googleInvitePosition, googleInviteIcon)) {
                        playClick();
                        game.logEvent("Workout Google App Invite Clicked");
                        game.sendGoogleInvite();
                        return;
                        
                    } else if (isInsideButton(touchPoint.x, touchPoint.y, leaderboardPosition, leaderboardIcon)) {
                        // No return here: control falls through past the else-if chain to
                        // showLeaderboard below, and so do the controller icon and the rank line.
                        playClick();
                        game.logEvent("Workout LeaderBoard icon Clicked");
                        
                    } else if (isInsideButton(touchPoint.x, touchPoint.y, controllerPosition, controllerIcon)) {
                        playClick();
                        game.logEvent("Workout LeaderBoard Game Controller Clicked");
                        
                    } else if (isInsideArea(touchPoint.x, touchPoint.y, correctRankPosition, rankRangePosition)) {
                        playClick();
                        game.logEvent("Workout LeaderBoard Rank LIne Clicked");
                        
                        // When offline, a toast is shown and the leaderboard is not opened. When
                        // online without a rank, the current score is submitted again instead.
                        // Only when online with a rank does the tap reach showLeaderboard.
                        if (!game.isInternetAvailable()) {
                            game.showToast(mainGame.internetMessage);
                            return;
                        } else if (!game.hasGlobalRank()) {
                            submitScore();
                            return;
                        }
                        
                    } else if (isInsideButton(touchPoint.x, touchPoint.y, playPosition, playButton)) {
                        // animateOut starts while resultsShown is still true, so render keeps
                        // updating the tweens until resetListener clears the flag along with score
                        // and counts. Gameplay draws and taps need resultsShown false, so the new
                        // round cannot start before the counters are cleared.
                        game.logEvent("Workout Play Again Clicked");
                        
                        playClick();
                        animateOut();
                        resetState();
                        // Returns every per-question marker to its neutral region, undoing the
                        // correct and wrong marks from the last round.
                        for (int i = 0; i < answerPointers.length; i++) {
                            answerPointers[i].setRegion(mainGame.commonAtlas
                                    .findRegion("workout_question_pointer"));
                        }
                        needle.setPosition(indicatorPosition.x - 14, indicatorPosition.y);
                        // The generator was reset by resetState just above, so this draws a fresh
                        // set for the same level.
                        questions = levelSession.generateProblems();
                        loadQuestion();

                        return;
                    } else {
                        return;

                    }

                    
                    // Reached only by the leaderboard icon, the controller icon, and the rank line
                    // when online with a known rank.
                    game.showLeaderboard();
                }
            } else if (!resultsShown) {
                // Keypad boxes are checked first. A tap inside the question box is consumed
                // without effect, and after that come the help and back buttons.
                if (!helpShown) {
                    if (checkKeypad(touchPoint.x, touchPoint.y)) {
                        playClick();
                    } else if (isInsideButton(touchPoint.x, touchPoint.y, boxPosition, questionBox)) {
                        return;
                    } else if (isInsideButton(touchPoint.x, touchPoint.y, helpButtonPosition, helpButton)) {
                        game.logEvent("Workout Help Clicked");
                        playClick();
                        helpShown = true;
                    } else if (isInsideButton(touchPoint.x, touchPoint.y, backButtonPosition, backButtonSmall)) {
                        playClick();
                        returnToMenu();
                    }
                } else {
                    // While the instructions board is shown, only its back button responds.
                    if (isInsideButton(touchPoint.x, touchPoint.y, helpBackPosition, backButton)) {
                        playClick();
                        helpShown = false;
                    }
                }
            }
        }
    }

    /**
     * Scans the four boxes in order; the first one containing the point handles the tap and true
     * is returned. A tap on no box returns false and changes nothing.
     */
    private boolean checkKeypad(float touchX, float touchY) {

        for (int i = 0; i < keypadBoxes.length; i++) {
            if (isInsideButton(touchX, touchY, keypadPositions.get(i), keypadBoxes[i])) {
                selectedIndex = i;
                
                // The points come to 30 * (2 - t/4) for t seconds since the last correct answer: 2
                // s gives 45, 4 s gives 30, 6 s gives 15, and about 6.7 s or more hits the floor
                // of 10. There is no upper cap, so t = 0 gives 60.
                if (correctAnswer == answers[i]) {
                    // faster answers earn more points, never less than minPoints
                    float pointsMultiplier = (questionTime - pointsScale) / pointsScale;
                    float pointsEarned = maxPoints * (1 - pointsMultiplier);
                    
                    if (pointsEarned <= minPoints) {
                        pointsEarned = minPoints;
                    }
                    
                    int pointsEarnedInt = (int) pointsEarned;
                    score += pointsEarnedInt;
                    questionTime = 0;
                    correctCount++;
                    streak++;
                    answerPointers[questionIndex].setRegion(mainGame.commonAtlas
                            .findRegion("workout_question_pointer_correct"));
                    feedbackAlpha = 1;
                    // Float.toString of the widened int gives text such as "+ 30.0" for 30 points.
                    feedbackText = "+ " + Float.toString(pointsEarnedInt);
                    
                } else {
                    
                    // The penalty applies only when it leaves the score at 0 or more. For example,
                    // with score 5 the score stays 5 and no feedback is shown, but the wrong count
                    // and the streak still change. This keeps score from ever going negative.
                    if (score - wrongPenalty >= 0) {
                        score -= wrongPenalty;
                        feedbackAlpha = 1;
                        feedbackText = "- " + Float.toString(wrongPenalty);
                    }
                    
                    wrongCount++;
                    streak = (streak - 1 < 0) ? 0 : streak - 1;
                    answerPointers[questionIndex].setRegion(mainGame.commonAtlas.findRegion("workout_question_pointer_wrong"));
                }
                
                // The needle offset grows linearly with streak from the same base used in
                // layoutElements (indicatorPosition.x - 14), so a streak of 0 puts it back at its
                // resting spot. The second argument is needle.getY() passed back unchanged.
                needle.setPosition(indicatorPosition.x - 14 + (indicatorBar
                        .getRegionWidth() - 45 - 18) / 10 * streak / 2, needle.getY());
                
                // Indices run from 0 to questionCount - 1. After the last answer the elapsed time
                // is formatted and the result panel opens; for example, 75.4 s becomes 75, which
                // gives "01:15".
                if (questionIndex < questionCount - 1) {
                    questionIndex++;
                    loadQuestion();
                } else {
                    int minutes = (int) (elapsedTime % 3600) / 60;
                    int seconds = (int) elapsedTime % 60;
                    timeSpent = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
                    animateIn();
                }
                return true;
            }
        }

        return false;
    }

    private void playClick() {
        // The click sound plays only when the stored music toggle is true.
        if (hasPreference(mainGame.musicToggleKey)) {
            mainGame.clickSound.play();
        }
    }
    
    /**
     * Builds the display text from the current problem. For numbers [5, -3] with "+", the first
     * step writes "5 -" and sets hasNegative, then the last number drops its leading minus, giving
     * "5 - 3". For [5, 3] with "*" on a single-operator level, the result is " 5 * 3".
     */
    private String buildQuestionText() {
        
        questionText = "";
        
        boolean hasNegative = false;
        
        // Every number except the last reads getOperators()[i] and getNumbers()[i + 1], so the
        // problem must have at least numbers.length - 1 operators.
        for (int i = 0; i < questions.get(questionIndex).getNumbers().length; i++) {
            
            if (i == questions.get(questionIndex).getNumbers().length - 1) {
                
                // hasNegative is read only here, when writing the last number, and it drops that
                // number's first character.
                if (hasNegative) {
                    // the minus sign was already written before this number
                    String value = Integer.toString(questions.get(questionIndex).getNumbers()[i]);
                    value = value.substring(1, value.length());
                    questionText += " " + value;
                } else {
                    questionText += " " + Integer.toString(questions.get(questionIndex).getNumbers()[i]);
                }
                
                hasNegative = false;
            } else {
                
                if (questions.get(questionIndex)
                        .getOperators()[i].equals("+")
                        && questions.get(questionIndex).getNumbers()[i + 1] < 0) {
                    questionText += Integer.toString(questions.get(questionIndex).getNumbers()[i]) + " -";
                    hasNegative = true;
                } else {
                    
                    // This tests the level table, not the problem. On multi-operator levels the
                    // first number gets no leading space; on single-operator levels every number
                    // does, which shifts the centred text slightly.
                    if (operators[levelIndex].length > 1 && i == 0) {
                        questionText += Integer.toString(questions.get(questionIndex).getNumbers()[i]) + " "
                                + questions.get(questionIndex).getOperators()[i];
                    } else {
                        questionText += " " + Integer.toString(questions.get(questionIndex).getNumbers()[i]) + " "
                                + questions.get(questionIndex).getOperators()[i];
                    }
                }
            }
        }
        
        return questionText;
    }

    @Override
    public void show() {
        // The order matters. Input and the camera come first, then loadAssets, which creates every
        // sprite and lays them out. Problems are loaded last, because loadQuestion and render
        // depend on all of these.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
        game.setBannerVisible(true);
        game.logEvent("Workout Level " + (levelIndex + 1));
        
        viewport = new OrthographicCamera(mainGame.width, mainGame.height);
        viewport.setToOrtho(false, mainGame.width, mainGame.height);
        
        loadAssets();

        // Solid texture stretched by render into the remaining-time fill of the timer bar.
        backgroundTexture = createSolidTexture((float) 203 / 255, (float) 192 / 255, (float) 154 / 255, 1);
        // Shows the full limit before the first frame: 60000 ms gives 60 s, which gives "01:00",
        // and 90000 ms gives "01:30".
        timeText = String.format("%02d", (timeLimits[levelIndex] / 1000 % 3600) / 60) + ":"
                + String.format("%02d", (timeLimits[levelIndex] / 1000 % 60));
        // The generator is built once per show() call. Play Again reuses it through reset() and
        // generateProblems().
        levelSession = new ProblemGenerator(questionCount, operators[levelIndex], levelIndex,
                operands[levelIndex], operandCounts[levelIndex]);
        questions = levelSession.generateProblems();
        loadQuestion();

        // Colour for the instruction lines drawn on the help board.
        mainGame.font10.setColor(0.44705883F, 0.41568628F, 0.28627452F, 1);

        // The accessor must be registered before animateIn builds tweens on Sprite targets.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
    }

    /**
     * Clears the per-round instance state only. Static score, counts and results flags are left to
     * resetListener or dispose().
     */
    private void resetState() {
        if (levelSession != null) {
            levelSession.reset();
        }
        feedbackAlpha = 0;
        questionIndex = 0;
        timeUp = false;
        elapsedTime = 0;
        streak = 0;
        questionTime = 0;
        helpShown = false;
    }

    /**
     * buildQuestionText also assigns questionText itself. questionIndex must be a valid index into
     * questions.
     */
    private void loadQuestion() {
        
        questionText = buildQuestionText();
        correctAnswer = questions.get(questionIndex).getAnswer();
        answers = questions.get(questionIndex).getChoices();
    }

    @Override
    public void render(SpriteBatch spriteBatch) {
        // Draws in the camera's world units, so the layout coordinates apply at any screen size.
        spriteBatch.setProjectionMatrix(viewport.combined);
        spriteBatch.begin();

        spriteBatch.draw(mainGame.background, 0, 0, mainGame.width, mainGame.height);

        // The tweens advance only here. Because resultsShown stays true until resetListener runs,
        // the slide-out is also updated from this branch until it completes.
        if (resultsShown) {
            timeline.update(Gdx.graphics.getDeltaTime());
            resultBoard.draw(spriteBatch);
            tickIcon.draw(spriteBatch);
            crossIcon.draw(spriteBatch);
            backResult.draw(spriteBatch);
            facebookIcon.draw(spriteBatch);
            socialIcon.draw(spriteBatch);
            googlePlusIcon.draw(spriteBatch);
            googleInviteIcon.draw(spriteBatch);
            scoreIcon.draw(spriteBatch);
            timeIcon.draw(spriteBatch);
            leaderboardIcon.draw(spriteBatch);
            controllerIcon.draw(spriteBatch);
            playButton.draw(spriteBatch);
            
            String levelText = "Level " + Integer.toString(levelIndex + 1);
            glyphLayout.setText(mainGame.font7, levelText);
            mainGame.font7.draw(spriteBatch, levelText,
                    resultBoard.getX() + resultBoard.getRegionWidth() / 2 - glyphLayout.width / 2,
                    resultBoard.getY()
                    + resultBoard.getRegionHeight() - 50 + (glyphLayout.height / 2));
            String correctText = "Correct    " + Integer.toString(correctCount);
            glyphLayout.setText(mainGame.font8, correctText);
            mainGame.font8.draw(spriteBatch, correctText, tickIcon.getX()
                    + tickIcon.getRegionWidth() + 50,
                    tickIcon.getY() + (tickIcon.getRegionHeight() / 2)
                    + (glyphLayout.height / 2));
            String wrongText = "Incorrect  " + Integer.toString(wrongCount);
            glyphLayout.setText(mainGame.font8, wrongText);
            mainGame.font8.draw(spriteBatch, wrongText, crossIcon.getX()
                    + crossIcon.getRegionWidth() + 50,
                    crossIcon.getY() + (crossIcon.getRegionHeight() / 2)
                    + (glyphLayout.height / 2));
            String scoreText = "Score  " + Integer.toString(score);
            glyphLayout.setText(mainGame.font8, scoreText);
            mainGame.font8.draw(spriteBatch, scoreText, scoreIcon.getX()
                    + scoreIcon.getRegionWidth() + 30,
                    scoreIcon.getY() + (scoreIcon.getRegionHeight() / 2) + (glyphLayout.height / 2));
            String timeText = "Time    " + timeSpent + "s";
            glyphLayout.setText(mainGame.font8, timeText);
            mainGame.font8.draw(spriteBatch, timeText, timeIcon.getX()
                    + timeIcon.getRegionWidth() + 50,
                    timeIcon.getY() + (timeIcon.getRegionHeight() / 2) + (glyphLayout.height / 2));
            glyphLayout.setText(mainGame.font7, "HighScores");
            mainGame.font7.draw(spriteBatch, "HighScores", highScoresX, crossIcon.getY() - 120);
            // The default "Check your global rank" is replaced when a rank exists. It becomes the
            // fetching message only when the player is signed in and online.
            String rankText = "Check your global rank";
            if (game.hasGlobalRank()) {
                rankText = "Your global rank is " + game.getGlobalRank();
            } else {
                if (game.isSignedIn()) {
                    if (game.isInternetAvailable()) {
                        rankText = "Fetching your global rank ...";
                    }
                }
            }
            
            glyphLayout.setText(mainGame.font9, rankText);
            mainGame.font9.draw(spriteBatch, rankText,
                    (mainGame.width / 2) - glyphLayout.width / 2, crossIcon
                    .getY() - 120 - 50 - glyphLayout.height);
        } else if (timeUp) {
            animateIn();
        } else if (!helpShown) {
            // Runs before drawing, so the time text and the fill width reflect this frame's delta.
            updateTimer();
            questionBoard.draw(spriteBatch);
            questionBox.draw(spriteBatch);
            timerOn.draw(spriteBatch);
            // The fill drawn after the bar shrinks linearly with elapsed time: with a 60000 ms
            // limit and 15 s elapsed, its width is 1846 - 0.25 * 1846 = 1384.5.
            timerBar.draw(spriteBatch);
            // remaining-time fill of the timer bar
            spriteBatch.draw(backgroundTexture, timerBar.getX() + 2, timerBar.getY()
                    + 1.5f,
                    1846 - elapsedTime * 1000 / timeLimits[levelIndex] * 1846,
                    7);
            answerBox.draw(spriteBatch);
            helpButton.draw(spriteBatch);

            indicatorBar.draw(spriteBatch);
            needle.draw(spriteBatch);
            backButtonSmall.draw(spriteBatch);
            for (Sprite answerPointer : answerPointers) {
                answerPointer.draw(spriteBatch);
            }
            String levelText = "Level " + Integer.toString(levelIndex + 1);
            glyphLayout.setText(mainGame.font8, levelText);
            mainGame.font8.draw(spriteBatch, levelText,
                    (mainGame.width / 2) - (glyphLayout.width / 2),

                    questionBoard.getY() + questionBoard.getHeight() + 70);
            
            // answers[i] labels box i, so the current problem must supply at least four choices.
            for (int i = 0; i < keypadBoxes.length; i++) {
                keypadBoxes[i].draw(spriteBatch);
                String answerText = Integer.toString(answers[i]);
                glyphLayout.setText(mainGame.font5, answerText);
                mainGame.font5.draw(spriteBatch, answerText,
                        keypadPositions.get(i).x
                        + (keypadBoxes[i].getRegionWidth() / 2) - glyphLayout.width / 2,
                        keypadPositions.get(i).y
                        + (keypadBoxes[i].getRegionHeight() / 2) + (glyphLayout.height / 2));
            }
            glyphLayout.setText(mainGame.font1, timeText);
            mainGame.font1.draw(spriteBatch, timeText, boxPosition.x
                    + questionBox.getRegionWidth() - glyphLayout.width - 30,
                    boxPosition.y + (questionBox.getRegionHeight() / 2)
                    + (glyphLayout.height / 2));
            glyphLayout.setText(mainGame.font2, "Score : " + score);
            mainGame.font2.draw(spriteBatch, "Score : " + score,
                    optionsPosition.x + 30,
                    optionsPosition.y + (answerBox.getRegionHeight() / 2)
                    + (glyphLayout.height / 2));
            glyphLayout.setText(mainGame.font3, questionText);
            mainGame.font3.setColor(0.4F, 0.4F, 0.4F, 1);
            mainGame.font3.draw(spriteBatch, questionText,
                    questionTextPosition.x + (questionBoard.getRegionWidth() / 2)
                    - glyphLayout.width / 2,
                    questionTextPosition.y + (questionBoard.getRegionHeight() / 2)
                    + (glyphLayout.height / 2));
            glyphLayout.setText(mainGame.font4, "Confidence");
            mainGame.font4.setColor(0.5686275F, 0.5254902F, 0.3647059F, 1);
            mainGame.font4.draw(spriteBatch, "Confidence", indicatorPosition.x + 10,
                    indicatorPosition.y + 81);
            // Integer division: a streak of 5 shows 2.
            glyphLayout.setText(mainGame.font6, Integer.toString(streak / 2));
            mainGame.font6.draw(spriteBatch, Integer.toString(streak / 2),
                    indicatorPosition.x + indicatorBar.getRegionWidth() - 27
                    - (glyphLayout.width / 2) - 5, indicatorPosition.y + 43);
            // Drawn last so that it sits on top of the gameplay view; it draws nothing once its
            // alpha has faded to 0.
            drawFeedback(feedbackText, spriteBatch);
        } else {
            // Instructions view: eight lines, each drawn 70 units below the one before, starting
            // 170 below the top of the board.
            levelBoard.draw(spriteBatch);
            backButton.draw(spriteBatch);
            glyphLayout.setText(mainGame.font8, "Instructions");

            mainGame.font8.draw(spriteBatch, "Instructions",
                    (levelBoard.getX() + (levelBoard.getRegionWidth() / 2))
                    - (glyphLayout.width / 2),
                    levelBoard.getY() + levelBoard.getHeight() - (22 * 3) - 4);
            mainGame.font10.draw(spriteBatch, instructions[0], levelBoard.getX()
                    + 100, levelBoard.getY() + levelBoard.getRegionHeight()
                    - 170);
            mainGame.font10.draw(spriteBatch, instructions[1], levelBoard.getX()
                    + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 170
                    - 70);
            mainGame.font10.draw(spriteBatch, instructions[2], levelBoard.getX()
                    + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 170
                    - 140);
            mainGame.font10.draw(spriteBatch, instructions[3], levelBoard.getX()
                    + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 170
                    - 210);
            mainGame.font10.draw(spriteBatch, instructions[4], levelBoard.getX()
                    + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 170
                    - 280);
            mainGame.font10.draw(spriteBatch, instructions[5], levelBoard.getX()
                    + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 170
                    - 350);
            mainGame.font10.draw(spriteBatch, instructions[6], levelBoard.getX()
                    + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 170
                    - 420);
            mainGame.font10.draw(spriteBatch, instructions[7], levelBoard.getX()
                    + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 170
                    - 490);
        }

        spriteBatch.end();
    }

    // slides the result panel in from above the screen
    private void animateIn() {
        // saveScore runs first and adds the completion bonus, so the panel shows the score with
        // the bonus included. Setting resultsShown ends the gameplay drawing and stops the timer.
        saveScore();

        resultsShown = true;
        // Each sprite starts raised by mainGame.height so that it sits above the top edge and
        // slides down to its layout position.
        resultBoard.setPosition(resultBoardPosition.x, mainGame.height);
        tickIcon.setPosition(tickPosition.x, mainGame.height + tickPosition.y);
        crossIcon.setPosition(crossPosition.x, mainGame.height + crossPosition.y);
        backResult.setPosition(xButtonPosition.x, mainGame.height + xButtonPosition.y);
        scoreIcon.setPosition(scoreIconPosition.x, mainGame.height + scoreIconPosition.y);
        timeIcon.setPosition(timeIconPosition.x, mainGame.height + timeIconPosition.y);
        facebookIcon.setPosition(facebookPosition.x, mainGame.height + facebookPosition.y);
        socialIcon.setPosition(socialPosition.x, mainGame.height + socialPosition.y);
        googlePlusIcon.setPosition(googlePlusPosition.x, mainGame.height + googlePlusPosition.y);
        googleInviteIcon.setPosition(googleInvitePosition.x, mainGame.height + googleInvitePosition.y);
        leaderboardIcon.setPosition(leaderboardPosition.x, mainGame.height + leaderboardPosition.y);
        controllerIcon.setPosition(controllerPosition.x, mainGame.height + controllerPosition.y);
        playButton.setPosition(playPosition.x, mainGame.height + playPosition.y);

        // A parallel group inside the sequence moves all 13 sprites at once, each over 0.41 s. The
        // sequence completes when the last of them arrives.
        Timeline actionSequence = Timeline.createSequence();
        actionSequence.beginParallel();
        Back easing = TweenEquations.easeOutBack;
        Tween tweenAction = Tween.to(resultBoard, 3, 0.41f);
        tweenAction.target(resultBoardPosition.x, resultBoardPosition.y);
        // easing is one shared Back instance, and s sets its overshoot. Every tween sets the same
        // value of 1.0.
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(tickIcon, 3, 0.41f);
        tweenAction.target(tickPosition.x, tickPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(crossIcon, 3, 0.41f);
        tweenAction.target(crossPosition.x, crossPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(leaderboardIcon, 3, 0.41f);
        tweenAction.target(leaderboardPosition.x, leaderboardPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(controllerIcon, 3, 0.41f);
        tweenAction.target(controllerPosition.x, controllerPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(scoreIcon, 3, 0.41f);
        tweenAction.target(scoreIconPosition.x, scoreIconPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(timeIcon, 3, 0.41f);
        tweenAction.target(timeIconPosition.x, timeIconPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(backResult, 3, 0.41f);
        tweenAction.target(xButtonPosition.x, xButtonPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(facebookIcon, 3, 0.41f);
        tweenAction.target(facebookPosition.x, facebookPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(socialIcon, 3, 0.41f);
        tweenAction.target(socialPosition.x, socialPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(googlePlusIcon, 3, 0.41f);
        tweenAction.target(googlePlusPosition.x, googlePlusPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(googleInviteIcon, 3, 0.41f);
        tweenAction.target(googleInvitePosition.x, googleInvitePosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(playButton, 3, 0.41f);
        tweenAction.target(playPosition.x, playPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        actionSequence.end();
        // On completion, startListener sets resultsActive, which is what makes the panel respond
        // to taps.
        actionSequence.setCallback(startListener);
        actionSequence.setCallbackTriggers(TweenCallback.COMPLETE);
        actionSequence.start(timeline);
    }

    /**
     * Touches only static flags, which is why it can be a static field shared by every instance.
     */
    private static TweenCallback startListener = new TweenCallback() {

        @Override
        public void onEvent(int eventType, BaseTween<?> source) {
            if (eventType == TweenCallback.COMPLETE) {
                resultsActive = true;
            }
        }

    };

    // slides the result panel back out above the screen
    private void animateOut() {
        // Cleared at once, so that taps on the panel stop working during the slide-out.
        resultsActive = false;

        Timeline actionSequence = Timeline.createSequence();
        actionSequence.beginParallel();
        // easeInBack pulls back slightly before accelerating upward, the mirror of the overshoot
        // used on the slide-in.
        Back easing = TweenEquations.easeInBack;
        Tween tweenAction = Tween.to(resultBoard, 3, 0.41f);
        tweenAction.target(resultBoardPosition.x,
                mainGame.height);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(tickIcon, 3, 0.41f);
        tweenAction.target(tickPosition.x, mainGame.height
                + tickPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(crossIcon, 3, 0.41f);
        tweenAction.target(crossPosition.x, mainGame.height
                + crossPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(leaderboardIcon, 3, 0.41f);
        tweenAction.target(leaderboardPosition.x, mainGame.height + leaderboardPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(controllerIcon, 3, 0.41f);
        tweenAction.target(controllerPosition.x, mainGame.height + controllerPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(scoreIcon, 3, 0.41f);
        tweenAction.target(scoreIconPosition.x, mainGame.height + scoreIconPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(timeIcon, 3, 0.41f);
        tweenAction.target(timeIconPosition.x, mainGame.height + timeIconPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(backResult, 3, 0.41f);
        tweenAction.target(xButtonPosition.x, mainGame.height + xButtonPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(facebookIcon, 3, 0.41f);
        tweenAction.target(facebookPosition.x, mainGame.height + facebookPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(socialIcon, 3, 0.41f);
        tweenAction.target(socialPosition.x, mainGame.height + socialPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(googlePlusIcon, 3, 0.41f);
        tweenAction.target(googlePlusPosition.x, mainGame.height + googlePlusPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(googleInviteIcon, 3, 0.41f);
        tweenAction.target(googleInvitePosition.x, mainGame.height + googleInvitePosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        tweenAction = Tween.to(playButton, 3, 0.41f);
        tweenAction.target(playPosition.x, mainGame.height + playPosition.y);
        easing.s(1.0F);
        tweenAction.ease(easing);
        actionSequence.push(tweenAction);
        actionSequence.end();
        actionSequence.setCallback(resetListener);
        actionSequence.setCallbackTriggers(TweenCallback.COMPLETE);
        actionSequence.start(timeline);
    }

    /**
     * Runs when the slide-out completes and clears the static round results, so the next round
     * starts from 0. The gameplay branches become reachable only because resultsShown is cleared
     * here.
     */
    private static TweenCallback resetListener = new TweenCallback() {

        @Override
        public void onEvent(int eventType, BaseTween<?> source) {
            if (eventType == TweenCallback.COMPLETE) {
                resultsActive = false;
                resultsShown = false;
                wrongCount = 0;
                correctCount = 0;
                score = 0;
            }
        }

    };

    /**
     * Advances both clocks by the frame's delta. Remaining seconds are truncated, so with a 60 s
     * limit and 12.3 s elapsed, 47.7 becomes 47, which shows "00:47".
     */
    private void updateTimer() {
        elapsedTime += Gdx.graphics.getDeltaTime();
        questionTime += Gdx.graphics.getDeltaTime();

        int remainingTime = (int) ((timeLimits[levelIndex] / 1000) - elapsedTime);
        int minutes = (remainingTime % 3600) / 60;
        int seconds = (remainingTime % 60);

        // timeSpent is set once to the full limit, for example "01:00" for 60000 ms, and the
        // display stays at "00:00" for any later frames.
        if (elapsedTime >= (timeLimits[levelIndex] / 1000)) {

            if (!timeUp) {

                int timeSpentMinutes = (timeLimits[levelIndex] / 1000 % 3600) / 60;
                int timeSpentSeconds = (timeLimits[levelIndex] / 1000) % 60;
                timeSpent = String.format("%02d", (timeSpentMinutes))
                        + ":" + String.format("%02d", (timeSpentSeconds));
                timeUp = true;
            }
            timeText = String.format("%02d", 0) + ":" + String.format("%02d", 0);
        } else {
            timeText = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }
    }

    /**
     * Alpha falls by 0.007 per rendered frame, so full feedback fades in about 143 frames; the
     * fade speed depends on frame rate. Alpha starts at 0, so the null feedbackText is never drawn
     * before the first answer.
     */
    private void drawFeedback(String message, SpriteBatch batch) {
        
        if (feedbackAlpha > 0) {
            feedbackAlpha -= 0.007f;
            
            if (feedbackAlpha <= 0) {
                feedbackAlpha = 0;
            }
            
            mainGame.font17.setColor(0.44705883F, 0.41568628F, 0.28627452F, feedbackAlpha);
            glyphLayout.setText(mainGame.font17, message);
            mainGame.font17.draw(batch, message, 1500, 700);
        }

    }

    /**
     * High scores are stored per level under workoutHighScoreKey plus the level index; for level
     * index 0 the suffix is "0".
     */
    private void saveScore() {
        // completion bonus
        score += 10;
        // The score cannot go negative before the bonus, so it is at least 10 here. Since a
        // missing key reads as 0, the first finish of a level always stores a score.
        int previousHighScore = preferences.getInteger(mainGame.workoutHighScoreKey
                + Integer.toString(levelIndex), 0);

        if (score > previousHighScore) {
            preferences.putInteger(mainGame.workoutHighScoreKey
                    + Integer.toString(levelIndex), score);
            preferences.flush();
        }
        submitScore();
    }

    private void submitScore() {
        
        // Until firstTimeGpgsKey is set, a score is submitted only if game.isInternetAvailable(). The flag is
        // set just before that first submission. After that, every call submits without checking
        // isInternetAvailable.
        if (!preferences.getBoolean(mainGame.firstTimeGpgsKey, false)) {
            
            if (game.isInternetAvailable()) {
                preferences.putBoolean(mainGame.firstTimeGpgsKey, true);
                // The level is passed as a 1-based number, matching the "Level n" text drawn on
                // screen.
                game.submitScore(mainGame.workoutName, "null", levelIndex + 1, score);
            }
        } else {
            game.logMessage(mainGame.workoutName);
            game.submitScore(mainGame.workoutName, "null", levelIndex + 1, score);
        }
        // Saves the first-submission flag, if it was just set, along with any other pending
        // changes.
        preferences.flush();
    }

    @Override
    public void resume() { }

    @Override
    public void resize(int width, int height) { }

    /**
     * Recomputes the camera matrices that render reads through viewport.combined.
     */
    @Override
    public void update() {
        viewport.update();
    }

    /**
     * Every position is derived from atlas region sizes, so this must run after loadAssets has
     * created all the sprites. The result-panel items are placed relative to resultBoardPosition,
     * and render and the hit tests reuse these same points.
     */
    private void layoutElements() {

        boxPosition = new GridPoint2(50, 761);
        timerPosition = new GridPoint2(boxPosition.x + 30, boxPosition.y
                + (questionBox.getRegionHeight() / 2) - (timerOn.getRegionHeight() / 2));

        timerBarPosition = new GridPoint2(
                (mainGame.width - timerBar.getRegionWidth()) / 2, 950);
        optionsPosition = new GridPoint2(50, 627);

        // Centres the question board horizontally and aligns its top edge with the top of the
        // question box.
        questionTextPosition = new GridPoint2((mainGame.width / 2) - questionBoard.getRegionWidth() / 2, boxPosition.y
                + questionBox.getRegionHeight() - questionBoard.getRegionHeight());

        // Places the indicator so that its top edge sits 70 units below the bottom of the answer
        // box.
        indicatorPosition = new GridPoint2(optionsPosition.x, optionsPosition.y - indicatorBar
                .getRegionHeight() - 70);
        backButtonPosition = new GridPoint2(30, mainGame.height
                - backButtonSmall.getRegionHeight() - 30);
        
        resultBoardPosition = new GridPoint2((mainGame.width / 2) - resultBoard.getRegionWidth() / 2,
                mainGame.height - resultBoard.getRegionHeight() - 59);
        xButtonPosition = new GridPoint2(
                resultBoardPosition.x + 30, resultBoardPosition.y
                + resultBoard.getRegionHeight() - backResult.getRegionHeight() - 30);
        helpButtonPosition = new GridPoint2(mainGame.width - helpButton.getRegionWidth() - 50,
                boxPosition.y - 3);
        levelBoardPosition = new GridPoint2(resultBoardPosition.x, resultBoardPosition.y);

        helpBackPosition = new GridPoint2(levelBoardPosition.x + 17, levelBoardPosition.y
                + levelBoard.getRegionHeight() - backButton.getRegionHeight() - 17);

        // Puts the centre of the tick icon 460 units left of the board's centre, and 170 units
        // below the board's top edge.
        tickPosition = new GridPoint2(resultBoardPosition.x
                + (resultBoard.getRegionWidth() / 2) 
                - 230 - 230 - (tickIcon.getRegionWidth() / 2),
                resultBoardPosition.y
                + resultBoard.getRegionHeight() - 170 - (tickIcon.getRegionHeight() / 2));

        crossPosition = new GridPoint2(tickPosition.x, 
                tickPosition.y - crossIcon.getRegionHeight() - 45);

        scoreIconPosition = new GridPoint2(
                tickPosition.x + 550, tickPosition.y + (tickIcon.getRegionHeight() / 2)
                - (scoreIcon.getRegionHeight() / 2));

        timeIconPosition = new GridPoint2(scoreIconPosition.x, crossPosition.y + (crossIcon.getRegionHeight() / 2)
                - (timeIcon.getRegionHeight() / 2));

        // The share icons form a column inside the board's right edge, 30 units in from the edge,
        // with 30 units between icons going down.
        facebookPosition = new GridPoint2(
                resultBoardPosition.x + resultBoard.getRegionWidth() - 30 - facebookIcon.getRegionWidth(),
                resultBoardPosition.y + resultBoard.getRegionHeight() - 30
                - (facebookIcon.getRegionHeight()));

        socialPosition = new GridPoint2(facebookPosition.x, facebookPosition.y - 30
                - socialIcon.getRegionHeight());

        googlePlusPosition = new GridPoint2(facebookPosition.x, socialPosition.y - 30
                - googlePlusIcon.getRegionHeight());

        googleInvitePosition = new GridPoint2(
                facebookPosition.x, googlePlusPosition.y - 30
                - googleInviteIcon.getRegionHeight());
        glyphLayout.setText(mainGame.font7, "HighScores");

        // Centres the label and both icons as one row; for example, width 1920, a 300-unit label
        // and two 80-unit icons give 960 - 230 = 730.
        highScoresX = (mainGame.width / 2)
                - ((int) (glyphLayout.width + leaderboardIcon.getRegionWidth() + controllerIcon
                .getRegionWidth()) / 2);
        // Both icons are vertically centred on the label line drawn at crossPosition.y - 120, with
        // 30 units of gap after the label and between the icons.
        leaderboardPosition = new GridPoint2((int) (highScoresX + glyphLayout.width + 30),
                (int) (crossPosition.y - 120 - (glyphLayout.height / 2) - (leaderboardIcon.getRegionHeight() / 2)));

        controllerPosition = new GridPoint2(leaderboardPosition.x + leaderboardIcon.getRegionWidth()
                + 30, (int) (crossPosition.y - 120 - (glyphLayout.height / 2) - (leaderboardIcon
                .getRegionHeight() / 2)));
        playPosition = new GridPoint2((mainGame.width / 2) - playButton.getRegionWidth() / 2,
                resultBoardPosition.y + 30);

        questionBoard.setPosition(questionTextPosition.x, questionTextPosition.y);
        questionBox.setPosition(boxPosition.x, boxPosition.y);
        timerOn.setPosition(timerPosition.x, timerPosition.y);
        timerBar.setPosition(timerBarPosition.x, timerBarPosition.y);

        answerBox.setPosition(optionsPosition.x, optionsPosition.y);
        helpButton.setPosition(helpButtonPosition.x, helpButtonPosition.y);
        levelBoard.setPosition(levelBoardPosition.x, levelBoardPosition.y);
        backButton.setPosition(helpBackPosition.x, helpBackPosition.y);
        indicatorBar.setPosition(indicatorPosition.x, indicatorPosition.y);
        // Resting needle position; checkKeypad and Play Again measure their offsets from this same
        // base.
        needle.setPosition(indicatorPosition.x - 14, indicatorPosition.y);
        backButtonSmall.setPosition(backButtonPosition.x, backButtonPosition.y);
        playButton.setPosition(playPosition.x, playPosition.y);

        // touch area of the global rank line on the result panel
        String text = "Check your global Rank";
        // The width is measured once from this fixed string, not from the rank text actually
        // drawn. The vertical span covers one line height below the y at which render draws the
        // rank line.
        glyphLayout.setText(mainGame.font9, text);
        correctRankPosition = new GridPoint2((int) ((mainGame.width / 2) - (glyphLayout.width / 2)),
                (int) (crossPosition.y - 120 - 50 - glyphLayout.height - glyphLayout.height));

        rankRangePosition = new GridPoint2((int) ((mainGame.width / 2) + (glyphLayout.width / 2)),
                (int) (crossPosition.y - 120 - 50 - glyphLayout.height));
    }

    private void loadAssets() {

        // This atlas belongs to the screen and is released in dispose(). The common atlas is
        // created only if it is missing and is not released here.
        atlas = new TextureAtlas("data/workoutscreenatlas.pack");

        if (mainGame.commonAtlas == null) {
            mainGame.commonAtlas = new TextureAtlas("data/commonitems.pack");
        }

        questionBoard = new Sprite(atlas.findRegion("workout_screen_question_board"));
        questionBox = new Sprite(mainGame.commonAtlas
                .findRegion("common_box"));
        timerOn = new Sprite(mainGame.commonAtlas.findRegion("timer_on"));
        timerBar = new Sprite(mainGame.commonAtlas.findRegion("timer_bar"));
        answerBox = new Sprite(mainGame.commonAtlas
                .findRegion("common_box"));
        helpButton = new Sprite(mainGame.commonAtlas.findRegion("game_help"));

        levelBoard = new Sprite(mainGame.atlas.findRegion("workout_level_board"));

        backButton = new Sprite(mainGame.atlas.findRegion("back"));
        indicatorBar = new Sprite(atlas.findRegion("indicator_bar"));
        needle = new Sprite(atlas.findRegion("needle"));
        backButtonSmall = new Sprite(mainGame.atlas
                .findRegion("back"));

        // One marker per question. The count must match questionCount, because questionIndex
        // indexes this array.
        answerPointers = new Sprite[20];

        int padding = 0;

        for (int i = 0; i < answerPointers.length; i++) {
            answerPointers[i] = new Sprite(mainGame.commonAtlas
                    .findRegion("workout_question_pointer"));

            if (i == 0) {
                answerPointers[i].setPosition(300, 989);
                // Spreads the markers between x = 300 and width - 300. For example, width 1920
                // with 30-unit markers gives (1920 - 600 - 600) / 19 = 37 in integer math.
                padding = (mainGame.width - 600 - (answerPointers.length * answerPointers[i].getRegionWidth()))
                        / (answerPointers.length - 1);
            } else {
                answerPointers[i].setPosition(300 + (answerPointers[i].getRegionWidth() + padding) * i,
                        989);
            }
        }

        keypadBoxes = new Sprite[4];

        for (int i = 0; i < keypadBoxes.length; i++) {
            keypadBoxes[i] = new Sprite(mainGame.commonAtlas
                    .findRegion("keypad_number_box"));
            if (i == 0) {
                keypadPositions.add(new GridPoint2(500, 270));
                // Reuses padding for the keypad row between x = 500 and width - 500. For example,
                // width 1920 with 200-unit boxes gives (1920 - 1000 - 800) / 3 = 40.
                padding = (mainGame.width - 1000 - (keypadBoxes.length * keypadBoxes[i].getRegionWidth()))
                        / (keypadBoxes.length - 1);
            } else {
                keypadPositions.add(new GridPoint2(500
                        + (keypadBoxes[i].getRegionWidth() + padding) * i, 270));
            }
            keypadBoxes[i].setPosition(keypadPositions.get(i).x, keypadPositions.get(i).y);
        }

        // Shares the region used by both back buttons. It is positioned at xButtonPosition, which
        // the result-panel hit test also uses.
        backResult = new Sprite(mainGame.atlas
                .findRegion("back"));
        resultBoard = new Sprite(mainGame.atlas
                .findRegion("workout_level_board"));
        tickIcon = new Sprite(mainGame.commonAtlas.findRegion("tick"));
        crossIcon = new Sprite(mainGame.commonAtlas.findRegion("cross"));
        scoreIcon = new Sprite(mainGame.commonAtlas.findRegion("icon_score"));
        timeIcon = new Sprite(mainGame.commonAtlas.findRegion("icon_time"));
        facebookIcon = new Sprite(mainGame.atlas.findRegion("icon_facebook"));
        socialIcon = new Sprite(mainGame.atlas.findRegion("icon_social"));
        googlePlusIcon = new Sprite(mainGame.atlas
                .findRegion("icon_google_plus_post"));
        googleInviteIcon = new Sprite(mainGame.atlas
                .findRegion("icon_google_app_invite"));
        leaderboardIcon = new Sprite(mainGame.commonAtlas.findRegion("icon_leaderboard"));
        controllerIcon = new Sprite(mainGame.commonAtlas.findRegion("gameccontroller"));
        playButton = new Sprite(mainGame.commonAtlas.findRegion("game_play"));

        layoutElements();
    }

    /**
     * One row per level, indexed by levelIndex, with 20 rows in all. At each index, the rows of
     * operands and operandCounts have one more entry than this row; all three rows are passed
     * together to ProblemGenerator in show().
     */
    private String[][] operators = {{"+"}, {"-"}, {"*"},
        {"/"}, {"+", "+"}, {"+", "-"}, {"*", "+"},
        {"/", "+"}, {"*", "+"}, {"/", "+"}, {"+"}, {"-"}, {"*"},
        {"/"}, {"+", "+"}, {"+", "-"}, {"*", "+"},
        {"/", "+"}, {"*", "+", "+"}, {"/", "+", "-"}
    };

    /**
     * render draws these eight lines by index on the help board.
     */
    private String[] instructions = {
        "1. 20 unique levels of maths workout.",
        "2. Each level has 20 questions.",
        "3. Each questions are provided with 4 choices.",
        "4. Pick the correct answer and move to next question.",
        "5. Complete the game within stipulated time.",
        "6. For each question, score will be awarded based on the time consumption.",
        "7. Complete the game and earn bonus points.",
        "8. Get at least 3 stars and unlock the next level."
    };

    // per-level time limits in milliseconds
    private int[] timeLimits = {
        60 * 1000, 60 * 1000, 60 * 1000, 60 * 1000, 60 * 1000, 60 * 1000, 60 * 1000, 90 * 1000,
        90 * 1000, 90 * 1000, 90 * 1000, 90 * 1000, 90 * 1000, 90 * 1000, 120 * 1000, 120 * 1000,
        120 * 1000, 120 * 1000, 120 * 1000, 120 * 1000,};

    /**
     * Per-level values passed to ProblemGenerator. Each row's length equals the matching operators
     * row's length plus one.
     */
    private int[][] operands = {{10, 10}, {10, 10}, {10, 10},
        {10, 10}, {10, 10, 10}, {10, 10, 10}, {10, 10, 10},
        {10, 10, 10}, {20, 10, 20}, {20, 10, 100}, {90, 90},
        {90, 90}, {90, 90}, {18, 28}, {90, 90, 90},
        {90, 90, 90}, {10, 20, 10}, {5, 20, 99}, {5, 10, 10, 10},
        {5, 15, 10, 10},};
    /**
     * Also passed to ProblemGenerator. Each row has the same length as the operands row at the
     * same index.
     */
    private int[][] operandCounts = {{0, 0}, {0, 0},
        {0, 0}, {0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
        {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {10, 10},
        {10, 10}, {1, 1}, {2, 2}, {10, 10, 10},
        {10, 10, 10}, {5, 5, 1}, {2, 3, 10},
        {5, 5, 10, 1}, {2, 3, 10, 1}};

}
