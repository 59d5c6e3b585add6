/*
 * Runs a falling-question arithmetic game. startRound builds this round's question cards for the
 * chosen operation. render releases the cards one at a time, moves each unsolved card down every
 * frame, and ends the round when lives run out or every released card has been answered or has
 * landed. Touches reach handleTouch through touchUp: it selects a card and offers four answer
 * boxes, scores a chosen box, or, once the results panel has slid in, runs the panel's share,
 * leaderboard and Play Again buttons. Score, the correct and incorrect counts and the two panel
 * flags are static, and resetListener or dispose zero them; the best score per operation is kept
 * in preferences and sent through PlatformBridge.
 */
package app.menu;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector3;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import app.platform.PlatformBridge;
import app.quiz.sprite.QuestionBox;
import app.quiz.sprite.SpriteQuestionGenerator;
import app.game.tween.SpriteAccessor;
import app.screen.BaseScreen;
import app.screen.ScreenChanger;
import math.workout.math.games.MainGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own InputProcessor once show() registers it. Only touchUp and keyDown act on input;
 * the other callbacks return false without doing anything.
 */
public class FunAndPlayScreen extends BaseScreen implements InputProcessor {
    private PlatformBridge platform;
    private TextureAtlas atlas;
    private OrthographicCamera camera;
    /**
     * Holds the regions in the order rectangle, square, triangle, hexagon, circle, as loadAssets
     * fills them. The array goes to SpriteQuestionGenerator each time a round starts.
     */
    private TextureRegion[] shapeRegions = new TextureRegion[5];
    /**
     * Row of dropSpeeds, set by loadAssets from the operation: 0 add, 1 subtract, 2 multiply, 3
     * divide, 4 random. An operation matching none of the five leaves it at 0.
     */
    private int operationIndex;
    /**
     * Column of dropSpeeds, 0 to 3. tryAdvanceSpeed raises it as more cards are released, and
     * resetGame sets it back to 0.
     */
    private int speedIndex;
    /**
     * render() draws exactly nine lines, indexes 0 to 8, at 70-pixel steps. Changing the count means
     * changing render() too.
     */
    private String[] instructionLines = {"1. Question will be showered from top. ",
            "2. Click at 1 question and you would see the answer options at the bottom of the screen.",
            "3. For correct answer a score will be awarded.",
            "3. For incorrect answer you will loose 1 life.",
            "4. if any unanswered question drops down to the bottom then you will loose 1 life.",
            "5. The game gets over if you lose all the 3 lives.",
            "7. Try to survive till the stipulated time.",
            "8. Score will be awarded based on the time consumption with bonus points.",
            "9. Get 3 stars and unlock the next level."};
    private Sprite googleInviteIcon;
    private Sprite leaderboardControllerIcon;
    private Sprite leaderboardIcon;
    private String operation, operationLabel;
    /**
     * Pixels each unsolved card moves down per rendered frame, indexed
     * [operationIndex][speedIndex]. The step is applied once per frame and is not scaled by delta
     * time, so the fall speed follows the frame rate. Example: multiply at speedIndex 2 moves 1.7
     * px a frame.
     */
    private float[][] dropSpeeds = {{2f, 2.05f, 2.1f, 2.2f}, {1.6f, 1.63f, 1.7f, 1.8f}, {1.4f, 1.45f, 1.5f, 1.6f},{1.9f, 1.95f, 2f, 2.1f},{1.9f, 1.95f, 2f, 2.1f}};
    /**
     * tryAdvanceSpeed releases the next card once the newest released card has fallen to
     * game.height - 180 or below. submitAnswer compares against the same line when it sets
     * cardNearBottom.
     */
    private int bottomMargin = 180;
    /**
     * allCards holds every card the generator built for the round. activeCards holds the released
     * ones and is always a prefix of allCards in the same order, so index i names the same card in
     * both lists; selectCard relies on this when it reads choices from allCards.
     */
    private List<QuestionBox> allCards = new ArrayList<>();
    private List<QuestionBox> activeCards = new ArrayList<>();
    /**
     * Bottom-left corners of the four answer boxes, added once by loadAssets. submitAnswer and
     * render read them by box index, matching keypadBoxes and optionValues.
     */
    public List<GridPoint2> keypadPositions = new ArrayList<>();
    private SpriteQuestionGenerator cardGenerator;
    private Sprite[] keypadBoxes;
    private Texture backgroundTexture;
    /**
     * Correct result of the selected card, set by selectCard and compared with optionValues[i] in
     * submitAnswer.
     */
    private int answerValue;
    /**
     * Scoring values used by submitAnswer. A correct answer earns maxCardPoints scaled by how long
     * the card has been on screen against expectedSeconds, with minCardPoints as the floor. A
     * wrong answer takes off wrongPenalty when the score can cover it.
     */
    private int maxCardPoints = 30;
    private int minCardPoints = 10;
    private int wrongPenalty = 10;
    private float expectedSeconds = 4.0f;
    /**
     * Number of cards the generator builds for each round.
     */
    private int totalCards = 100;
    /**
     * Lost by a wrong answer or by a card reaching the landing strip. render ends the round once
     * it is 0 or less, and resetGame restores maxLives.
     */
    private int livesRemaining = 3;
    private int maxLives = 3;
    /**
     * Index in allCards of the next card fillActiveCards will release. It also decides speedIndex
     * in tryAdvanceSpeed.
     */
    private int nextCardIndex;
    private int cardsPerRelease = 1;
    /**
     * Index in activeCards of the currently or last selected card. It starts at 0, so the first
     * selection un-highlights card 0 before highlighting the chosen one.
     */
    private int activeCardIndex;
    private int selectedIndex;
    /**
     * Y of the landing strip. A card whose y falls to 174 or lower is marked solved and costs a
     * life.
     */
    private int cardLandY = 174;
    private float cardTimer;
    private float elapsedTime;
    private String feedbackText;
    /**
     * Set to 1 whenever a score change is shown; drawFeedback fades it and draws nothing once it
     * reaches 0.
     */
    private float feedbackAlpha = 0.0f;
    /**
     * Layout anchors in world pixels, y up. For the results panel these are the resting spots;
     * showResults places each sprite one game.height above its anchor and tweens it down.
     */
    private GridPoint2 boardPos, helpBackPos, backPos, scorePos, helpButtonPos, livesPos, resultsBoxPos, resultsOpIconPos, levelBoardPos, backIconPos, scoreIconPos, playAgainPos, tickPos, crossPos, facebookPos, socialPos, googlePlusPos, googleInvitePos, leaderboardControllerPos, leaderboardIconPos, rankLineStart, rankLineEnd;
    private Sprite helpIcon, levelBoardIcon, helpBackIcon, lifeIcon, backButton, resultsBox, resultsOpIcon, tickIcon, crossIcon, resultsBoard, backIcon, scoreIcon, playAgainIcon, facebookIcon, socialIcon, googlePlusIcon;
    /**
     * Runs the results panel slide-in and slide-out. render only updates it while resultsShown is
     * true.
     */
    private TweenManager actions = new TweenManager();
    /**
     * answerPending is true while a card is selected and its keypad is offered. allCardsDropped
     * ends the round once every card is released and none is left unsolved. cardsQueued stops
     * further releases after the last card is queued.
     */
    private boolean answerPending, allCardsDropped, cardsQueued;
    /**
     * Static, so these values are shared by every instance of the screen and outlive a single one;
     * resetListener and dispose set them back to zero.
     */
    private static int score = 0, incorrectCount, correctCount;
    /**
     * Chooses the results branch in render. showResults sets it and resetListener clears it when
     * the slide-out completes.
     */
    private static boolean resultsShown;
    private Preferences preferences;
    /**
     * True only from the end of the slide-in (menuListener) until hideResults, resetGame or
     * dispose clears it. While true, handleTouch sends touches to the results buttons.
     */
    private static boolean menuActive;
    /**
     * Set by submitAnswer when the answered card is still above game.height - bottomMargin. Solved
     * cards are no longer moved, so such a card would never cross that line; the flag lets
     * tryAdvanceSpeed release the next card anyway.
     */
    private boolean cardNearBottom;
    /**
     * One layout reused for every text measurement. Its width and height always belong to the last
     * setText call, so the order of measuring decides which values a later line reads.
     */
    private GlyphLayout textLayout = new GlyphLayout();
    /**
     * X where the HighScores text starts. The leaderboard icons are placed after it in
     * showResults.
     */
    private int highScoresX;
    /**
     * While true, render shows the instructions and skips the play branch, so the timers and the
     * card movement stop.
     */
    private boolean helpShown;

    /**
     * Only stores its arguments and opens the preferences. The camera, sprites and cards are
     * created later, in show().
     */
    public FunAndPlayScreen(PlatformBridge platform, MainGame game, String operation) {
        super(game);
        this.platform = platform;
        this.operation = operation;
        preferences = Gdx.app.getPreferences("My_state");
    }

    /**
     * Touch coordinates arrive with y measured from the top. unproject turns them into world
     * coordinates with y up, which every stored position here uses.
     */
    private void handleTouch(int touchX, int touchY) {
        Vector3 position = new Vector3(touchX, touchY, 0);
        // camera is null before show() and after dispose(); touches in that state are dropped.
        if (camera != null) {
            camera.unproject(position);
            // menuActive chooses between the results buttons and the in-game controls. Within each
            // branch the checks run in order, and only the first hit acts.
            if (FunAndPlayScreen.menuActive) {

                if (hitsButton(position.x, position.y, backIconPos, backIcon)) {
                    playClick();
                    openMenu();
                } else if (hitsButton(position.x, position.y, facebookPos, facebookIcon)) {
                    platform.logEvent("Fun And Play Facebook Share Clicked");
                    playClick();
                    // Maps the operation to a display name for the shared text. questionSign keeps
                    // "Random", and any operation matching none of the five gives null.
                    String op = "Random";
                    if (operation.equals(game.plusSign)) {
                        op = "Addition";
                    } else if (operation.equals(game.minusSign)) {
                        op = "Subtraction";
                    } else if (operation.equals(game.timesSign)) {
                        op = "Multiplication";
                    } else if (operation.equals(game.divideSign)) {
                        op = "Division";
                    } else if (!operation.equals(game.questionSign)) {
                        op = null;
                    }
                    // The global rank is added only when the platform reports one; otherwise the
                    // text carries just the score.
                    String score_global = platform.hasGlobalRank() ? "Score " + score + ". Global Rank - " + platform.getGlobalRank() + "." : "Score " + score + ".";
                    platform.shareOnFacebook("Fun and Play - " + op + ".", score_global);
                } else if (hitsButton(position.x, position.y, socialPos, socialIcon)) {
                    platform.logEvent("Fun And Play Facebook App Invite Clicked");
                    playClick();
                    platform.shareApp();
                } else if (hitsButton(position.x, position.y, googlePlusPos, googlePlusIcon)) {
                    platform.logEvent("Fun And Play Google Plus Clicked");
                    playClick();
                    String op = "Random";
                    if (operation.equals(game.plusSign)) {
                        op = "Addition";
                    } else if (operation.equals(game.minusSign)) {
                        op = "Subtraction";
                    } else if (operation.equals(game.timesSign)) {
                        op = "Multiplication";
                    } else if (operation.equals(game.divideSign)) {
                        op = "Division";
                    } else if (!operation.equals(game.questionSign)) {
                        op = null;
                    }
                    // Same text as the Facebook share, with platform line separators placed before
                    // the score and before the rank.
                    String score_global = platform.hasGlobalRank() ? System.getProperty("line.separator") + "Score " + score + ". " + System.getProperty("line.separator") + "Global Rank - " + platform.getGlobalRank() + "." : System.getProperty("line.separator") + "Score " + score + ".";
                    platform.shareOnGooglePlus("Fun and Play - " + op + "." + System.getProperty("line.separator") + score_global);
                } else if (hitsButton(position.x, position.y, googleInvitePos, googleInviteIcon)) {
                    platform.logEvent("Fun And Play Google App Invite Clicked");
                    playClick();
                    platform.sendGoogleInvite();
                } else if (hitsButton(position.x, position.y, leaderboardIconPos, leaderboardIcon)) {
                    platform.logEvent("Fun And Play LeaderBoard icon Clicked");
                    playClick();
                    // Both leaderboard icons need a connection; without one a toast shows
                    // game.internetMessage instead.
                    if (platform.isInternetAvailable()) {
                        platform.showLeaderboard();
                    } else {
                        platform.showToast(game.internetMessage);
                    }
                } else if (hitsButton(position.x, position.y, leaderboardControllerPos, leaderboardControllerIcon)) {
                    platform.logEvent("Fun And Play LeaderBoard Game Controller Clicked");
                    playClick();
                    if (platform.isInternetAvailable()) {
                        platform.showLeaderboard();
                    } else {
                        platform.showToast(game.internetMessage);
                    }
                } else if (hitsRect(position.x, position.y, rankLineStart, rankLineEnd)) {
                    platform.logEvent("Fun And Play LeaderBoard Rank LIne Clicked");
                    playClick();
                    if (platform.isInternetAvailable()) {
                        // With hasGlobalRank() false the score is submitted again; otherwise
                        // showLeaderboard is called. The same flag decides which rank text render()
                        // draws.
                        if (!platform.hasGlobalRank()) {
                            submitScore();
                        } else {
                            platform.showLeaderboard();
                        }
                    } else {
                        platform.showToast(game.internetMessage);
                    }
                } else if (hitsButton(position.x, position.y, playAgainPos, playAgainIcon)) {
                    platform.logEvent("Fun And Play Play Again Clicked");
                    playClick();
                    // Order matters for Play Again. hideResults starts the slide-out while
                    // resultsShown is still true, so render() keeps drawing the panel and does not run
                    // the game loop. resetGame and startRound set up the next round now, but play
                    // only resumes, and score and the counters are only zeroed, when resetListener
                    // sees the sequence finish.
                    platform.setBannerVisible(false);
                    hideResults();
                    resetGame();
                    startRound();
                }
            } else {
                // While help is open, only its back button responds. Cards and keypad boxes ignore
                // touches.
                if (helpShown) {
                    if (hitsButton(position.x, position.y, helpBackPos, helpBackIcon)) {
                        playClick();
                        helpShown = false;
                    }
                } else {
                    // selectCard is tried first, and submitAnswer only when no card was hit, so
                    // one touch never both selects a card and answers.
                    if (selectCard(position.x, position.y) || submitAnswer(position.x, position.y)) {
                        playClick();
                    } else if (hitsButton(position.x, position.y, backPos, backButton)) {
                        playClick();
                        openMenu();
                    } else if (hitsButton(position.x, position.y, helpButtonPos, helpIcon)) {
                        platform.logEvent("Fun And Play Help Clicked");
                        playClick();
                        helpShown = true;
                    }
                }
            }
        }
    }

    private boolean hitsButton(float x, float y, GridPoint2 position, Sprite button) {
        // All four edges count as a hit. The box starts at position and extends by the sprite's
        // getWidth() and getHeight().
        return x >= position.x && (x <= (float) position.x + button.getWidth()) && y >= position.y && (y <= (float) position.y + button.getHeight());
    }

    /**
     * Slides every results sprite up by one game.height from its resting place, all in parallel
     * over 0.41 s with easeInBack. resetListener then clears the round state. menuActive is
     * cleared first so the results buttons stop responding at once.
     */
    private void hideResults() {
        menuActive = false;
        Timeline sequence = Timeline.createSequence();
        sequence.beginParallel();
        Back ease = TweenEquations.easeInBack;
        Tween boardTween = Tween.to(resultsBoard, 3, 0.41f);
        // The board ends at y game.height rather than game.height plus its anchor, which is where
        // showResults starts it.
        boardTween.target(levelBoardPos.x, game.height);
        // Each push sets the overshoot to 1.0 on the same ease object before the tween takes it.
        ease.s(1.0F);
        boardTween.ease(ease);
        sequence.push(boardTween);
        Tween tickTween = Tween.to(tickIcon, 3, 0.41f);
        tickTween.target(tickPos.x, game.height + tickPos.y);
        ease.s(1.0F);
        tickTween.ease(ease);
        sequence.push(tickTween);
        Tween crossTween = Tween.to(crossIcon, 3, 0.41f);
        crossTween.target(crossPos.x, game.height + crossPos.y);
        ease.s(1.0F);
        crossTween.ease(ease);
        sequence.push(crossTween);
        Tween leaderboardTween = Tween.to(leaderboardIcon, 3, 0.41f);
        leaderboardTween.target(leaderboardIconPos.x, game.height + leaderboardIconPos.y);
        ease.s(1.0F);
        leaderboardTween.ease(ease);
        sequence.push(leaderboardTween);
        Tween controllerTween = Tween.to(leaderboardControllerIcon, 3, 0.41f);
        controllerTween.target(leaderboardControllerPos.x, game.height + leaderboardControllerPos.y);
        ease.s(1.0F);
        controllerTween.ease(ease);
        sequence.push(controllerTween);
        Tween scoreTween = Tween.to(scoreIcon, 3, 0.41f);
        scoreTween.target(scoreIconPos.x, game.height + scoreIconPos.y);
        ease.s(1.0F);
        scoreTween.ease(ease);
        sequence.push(scoreTween);
        Tween backTween = Tween.to(backIcon, 3, 0.41f);
        backTween.target(backIconPos.x, game.height + backIconPos.y);
        ease.s(1.0F);
        backTween.ease(ease);
        sequence.push(backTween);
        Tween facebookTween = Tween.to(facebookIcon, 3, 0.41f);
        facebookTween.target(facebookPos.x, game.height + facebookPos.y);
        ease.s(1.0F);
        facebookTween.ease(ease);
        sequence.push(facebookTween);
        Tween socialTween = Tween.to(socialIcon, 3, 0.41f);
        socialTween.target(socialPos.x, game.height + socialPos.y);
        ease.s(1.0F);
        socialTween.ease(ease);
        sequence.push(socialTween);
        Tween googlePlusTween = Tween.to(googlePlusIcon, 3, 0.41f);
        googlePlusTween.target(googlePlusPos.x, game.height + googlePlusPos.y);
        ease.s(1.0F);
        googlePlusTween.ease(ease);
        sequence.push(googlePlusTween);
        Tween inviteTween = Tween.to(googleInviteIcon, 3, 0.41f);
        inviteTween.target(googleInvitePos.x, game.height + googleInvitePos.y);
        ease.s(1.0F);
        inviteTween.ease(ease);
        sequence.push(inviteTween);
        Tween playAgainTween = Tween.to(playAgainIcon, 3, 0.41f);
        playAgainTween.target(playAgainPos.x, game.height + playAgainPos.y);
        ease.s(1.0F);
        playAgainTween.ease(ease);
        sequence.push(playAgainTween);
        Tween resultsBoxTween = Tween.to(resultsBox, 3, 0.41f);
        resultsBoxTween.target(resultsBoxPos.x, game.height + resultsBoxPos.y);
        ease.s(1.0F);
        resultsBoxTween.ease(ease);
        sequence.push(resultsBoxTween);
        Tween opIconTween = Tween.to(resultsOpIcon, 3, 0.41f);
        opIconTween.target(resultsOpIconPos.x, game.height + resultsOpIconPos.y);
        ease.s(1.0F);
        opIconTween.ease(ease);
        sequence.push(opIconTween);
        sequence.end();
        // The callback runs once, when the whole parallel group has completed.
        sequence.setCallback(resetListener);
        sequence.setCallbackTriggers(TweenCallback.COMPLETE);
        sequence.start(actions);
    }

    /**
     * Selects the unsolved card under the touch, highlights it and opens its keypad. Returns false
     * when no unsolved card is hit; a second touch on another card moves the selection.
     */
    private boolean selectCard(float clickX, float clickY) {
        for (int i = 0; i < activeCards.size(); i++) {
            // The hit box is built from the sprite's current position, so it follows the card as
            // it falls.
            if (hitsButton(clickX, clickY, new GridPoint2((int) activeCards.get(i).getSprite().getX(), (int) activeCards.get(i).getSprite().getY()), activeCards.get(i).getSprite())) {
                // Solved cards are not drawn and are skipped. The loop returns at the first
                // unsolved hit, so for overlapping cards the lower index wins.
                if (!activeCards.get(i).isSolved()) {
                    // Restores the plain region of the previously selected card, picked by the
                    // first of +, -, *, / found in its text. A text with none of the four keeps
                    // its region.
                    if ((activeCards.get(activeCardIndex)).getText().contains("+")) {
                        (activeCards.get(activeCardIndex)).getSprite().setRegion(atlas.findRegion("fun_play_rectangle"));
                    } else if ((activeCards.get(activeCardIndex)).getText().contains("-")) {
                        (activeCards.get(activeCardIndex)).getSprite().setRegion(atlas.findRegion("fun_play_square"));
                    } else if ((activeCards.get(activeCardIndex)).getText().contains("*")) {
                        (activeCards.get(activeCardIndex)).getSprite().setRegion(atlas.findRegion("fun_play_triangle"));
                    } else if ((activeCards.get(activeCardIndex)).getText().contains("/")) {
                        (activeCards.get(activeCardIndex)).getSprite().setRegion(atlas.findRegion("fun_play_hexagon"));
                    }

                    // The new card then gets the pressed region for its sign, chosen the same way.
                    activeCardIndex = i;
                    if ((activeCards.get(i)).getText().contains("+")) {
                        (activeCards.get(activeCardIndex)).getSprite().setRegion(atlas.findRegion("fun_play_rectangle_pressed"));
                    } else if ((activeCards.get(activeCardIndex)).getText().contains("-")) {
                        (activeCards.get(activeCardIndex)).getSprite().setRegion(atlas.findRegion("fun_play_square_pressed"));
                    } else if ((activeCards.get(activeCardIndex)).getText().contains("*")) {
                        (activeCards.get(activeCardIndex)).getSprite().setRegion(atlas.findRegion("fun_play_triangle_pressed"));
                    } else if ((activeCards.get(activeCardIndex)).getText().contains("/")) {
                        (activeCards.get(activeCardIndex)).getSprite().setRegion(atlas.findRegion("fun_play_hexagon_pressed"));
                    }
                    // Choices and answer are read from allCards at the activeCards index. Both
                    // lists agree because activeCards is always a prefix of allCards.
                    this.optionValues = allCards.get(activeCardIndex).getChoices();
                    this.answerValue = allCards.get(activeCardIndex).getAnswer();
                    this.answerPending = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads this screen's atlas and sprites, sets the operation's row, label and results icon, and
     * ends with layoutPositions, which needs every sprite's region size.
     */
    private void loadAssets() {
        atlas = new TextureAtlas("data/funandplayatlas.pack");
        shapeRegions[0] = atlas.findRegion("fun_play_rectangle");
        shapeRegions[1] = atlas.findRegion("fun_play_square");
        shapeRegions[2] = atlas.findRegion("fun_play_triangle");
        shapeRegions[3] = atlas.findRegion("fun_play_hexagon");
        shapeRegions[4] = atlas.findRegion("fun_play_circle");
        lifeIcon = new Sprite(atlas.findRegion("fun_play_life"));
        // commonAtlas lives on the shared game object and is only created when absent. dispose()
        // frees this screen's atlas but leaves this one.
        if (game.commonAtlas == null) {
            game.commonAtlas = new TextureAtlas("data/commonitems.pack");
        }
        helpIcon = new Sprite(game.commonAtlas.findRegion("game_help"));
        levelBoardIcon = new Sprite(game.atlas.findRegion("workout_level_board"));
        helpBackIcon = new Sprite(game.atlas.findRegion("back"));
        backButton = new Sprite(game.atlas.findRegion("back"));
        // keypadSpacing is computed when i is 0 and reused for the later boxes. All four boxes sit
        // at y 10.
        int keypadSpacing = 0;
        keypadBoxes = new Sprite[4];
        for (int i = 0; i < keypadBoxes.length; i++) {
            keypadBoxes[i] = new Sprite(game.commonAtlas.findRegion("keypad_number_box"));
            if (i == 0) {
                keypadPositions.add(new GridPoint2(500, 10));
                int total = game.width - 500 - 500;
                // The keypad boxes fill the span from x 500 to game.width - 500. Example:
                // game.width 1920 and a box size of 200 from getRegionWidth() give total 920, spacing (920 -
                // 800) / 3 = 40, and boxes at x 500, 740, 980 and 1220. The divisor needs at least
                // two boxes.
                int w = (total - keypadBoxes[i].getRegionWidth() * keypadBoxes.length) / (keypadBoxes.length - 1);
                keypadSpacing = w;
            } else {
                // Box i sits at x 500 + i × (box width + spacing); with the example above, box 2
                // is at 500 + 2 × 240 = 980.
                keypadPositions.add(new GridPoint2(((keypadBoxes[i].getRegionWidth() + keypadSpacing) * i) + 500, 10));
            }
            keypadBoxes[i].setPosition(keypadPositions.get(i).x, keypadPositions.get(i).y);
        }
        backIcon = new Sprite(game.atlas.findRegion("back"));
        tickIcon = new Sprite(game.commonAtlas.findRegion("tick"));
        crossIcon = new Sprite(game.commonAtlas.findRegion("cross"));
        resultsBoard = new Sprite(game.atlas.findRegion("workout_level_board"));
        scoreIcon = new Sprite(game.commonAtlas.findRegion("icon_score"));
        resultsBox = new Sprite(game.commonAtlas.findRegion("resultslevelbox"));
        // The operation sets three things together: the results icon, the label drawn in the
        // results box, and the dropSpeeds row.
        if (operation.equals(game.plusSign)) {
            resultsOpIcon = new Sprite(game.commonAtlas.findRegion("resultsadd"));
            operationLabel = "Add";
            operationIndex = 0;
        } else if (operation.equals(game.minusSign)) {
            resultsOpIcon = new Sprite(game.commonAtlas.findRegion("resultssub"));
            operationLabel = "Subtract";
            operationIndex = 1;
        } else if (operation.equals(game.timesSign)) {
            resultsOpIcon = new Sprite(game.commonAtlas.findRegion("resultsmultiply"));
            operationLabel = "Multiply";
            operationIndex = 2;
        } else if (operation.equals(game.divideSign)) {
            resultsOpIcon = new Sprite(game.commonAtlas.findRegion("resultsdivide"));
            operationLabel = "Divide";
            operationIndex = 3;
        } else if (operation.equals(game.questionSign)) {
            resultsOpIcon = new Sprite(game.commonAtlas.findRegion("resultsrandom"));
            operationLabel = "Random";
            operationIndex = 4;
        }
        facebookIcon = new Sprite(game.atlas.findRegion("icon_facebook"));
        socialIcon = new Sprite(game.atlas.findRegion("icon_social"));
        googlePlusIcon = new Sprite(game.atlas.findRegion("icon_google_plus_post"));
        googleInviteIcon = new Sprite(game.atlas.findRegion("icon_google_app_invite"));
        leaderboardIcon = new Sprite(game.commonAtlas.findRegion("icon_leaderboard"));
        leaderboardControllerIcon = new Sprite(game.commonAtlas.findRegion("gameccontroller"));
        playAgainIcon = new Sprite(game.commonAtlas.findRegion("game_play"));
        // Must come last, since every position is derived from the region sizes of the sprites
        // created above.
        layoutPositions();
    }

    /**
     * Computes fixed positions from game.width, game.height and region sizes. It places the
     * in-game sprites; results-panel anchors are only stored here, and showResults moves those
     * sprites.
     */
    private void layoutPositions() {
        // Back button 30 px in from the left edge and with its top 30 px below the screen top.
        backPos = new GridPoint2(30, game.height - backButton.getRegionHeight() - 30);
        // The score sits at a fixed point. Lives go 70 px right of and 50 px above it, and the
        // help button 200 px below the lives.
        scorePos = new GridPoint2(1650, 970);
        livesPos = new GridPoint2(scorePos.x + 70, scorePos.y + 50);
        helpButtonPos = new GridPoint2(livesPos.x, livesPos.y - 200);
        // The help board is centred horizontally with its top 160 px below the screen top. Its
        // back button sits 17 px inside the board's top-left corner.
        boardPos = new GridPoint2(game.width / 2 - levelBoardIcon.getRegionWidth() / 2, game.height - 160 - levelBoardIcon.getRegionHeight());
        helpBackPos = new GridPoint2(boardPos.x + 17, boardPos.y + levelBoardIcon.getRegionHeight() - helpBackIcon.getRegionHeight() - 17);

        helpIcon.setPosition(helpButtonPos.x, helpButtonPos.y);
        levelBoardIcon.setPosition(boardPos.x, boardPos.y);
        helpBackIcon.setPosition(helpBackPos.x, helpBackPos.y);
        backButton.setPosition(backPos.x, backPos.y);
        lifeIcon.setPosition(livesPos.x, livesPos.y);


        // The results board is centred with its top 59 px below the screen top. The back icon sits
        // 30 px inside its top-left corner.
        levelBoardPos = new GridPoint2(game.width / 2 - resultsBoard.getRegionWidth() / 2, game.height - resultsBoard.getRegionHeight() - 59);
        backIconPos = new GridPoint2(levelBoardPos.x + 30, levelBoardPos.y + resultsBoard.getRegionHeight() - backIcon.getRegionHeight() - 30);
        // The Facebook icon sits 30 px inside the board's top-right corner. The social, Google
        // Plus and invite icons follow in a column below it, each 30 px under the one above.
        facebookPos = new GridPoint2(levelBoardPos.x + resultsBoard.getRegionWidth() - 30 - facebookIcon.getRegionWidth(), levelBoardPos.y + resultsBoard.getRegionHeight() - 30 - facebookIcon.getRegionHeight());
        socialPos = new GridPoint2(facebookPos.x, facebookPos.y - 30 - socialIcon.getRegionHeight());
        googlePlusPos = new GridPoint2(facebookPos.x, socialPos.y - 30 - googlePlusIcon.getRegionHeight());
        googleInvitePos = new GridPoint2(facebookPos.x, googlePlusPos.y - 30 - googleInviteIcon.getRegionHeight());
        textLayout.setText(game.font7, "HighScores");
        // Starts the HighScores row at half the screen width, minus half of the text width plus
        // both icon widths plus 30.
        highScoresX = game.width / 2 - (int) (textLayout.width + leaderboardIcon.getRegionWidth() + leaderboardControllerIcon.getRegionWidth() + 30) / 2;
        // Play Again is centred horizontally, 30 px above the board's bottom edge.
        playAgainPos = new GridPoint2(game.width / 2 - playAgainIcon.getRegionWidth() / 2, levelBoardPos.y + 30);
        // The results box starts 70 px right of the board's left edge, 30 px above its vertical
        // middle. The operation icon sits 12 px inside the box and is centred on its height.
        resultsBoxPos = new GridPoint2(levelBoardPos.x + 70, levelBoardPos.y + resultsBoard.getRegionHeight() / 2 + 30);
        resultsOpIconPos = new GridPoint2(resultsBoxPos.x + 12, resultsBoxPos.y + resultsBox.getRegionHeight() / 2 - resultsOpIcon.getRegionHeight() / 2);
    }

    /**
     * Fades by 0.007 per call, so text shown at alpha 1 is gone after about 143 frames (1 / 0.007
     * ≈ 142.9). render only calls this during play, so the fade pauses while help is open.
     */
    private void drawFeedback(String feedback, SpriteBatch batch) {
        if (feedbackAlpha > 0) {
            feedbackAlpha -= 0.007f;
            if (feedbackAlpha <= 0) {
                feedbackAlpha = 0;
            }
            // Fixed text colour; only the alpha changes from frame to frame.
            game.font17.setColor(114f / 255f, 106f / 255f, 73f / 255f, feedbackAlpha);
            textLayout.setText(game.font17, feedback);
            game.font17.draw(batch, feedback, 1700, 750);
        }
    }

    /**
     * render calls this on the first frame after the round ends. It sets resultsShown, so later
     * frames take the results branch and it runs once per round.
     */
    private void showResults() {
        platform.setBannerVisible(true);
        // saveScore adds 10 to score before storing and submitting it, so the panel shows the
        // raised value.
        saveScore();
        resultsShown = true;
        textLayout.setText(game.font7, "HighScores");
        float highScoresWidth = textLayout.width;
        // The tick sits 156 px left of the board's centre and 170 px below its top. The cross goes
        // under it with a 45 px gap.
        tickPos = new GridPoint2(levelBoardPos.x + resultsBoard.getRegionWidth() / 2 - 156 - tickIcon.getRegionWidth() / 2, levelBoardPos.y + resultsBoard.getRegionHeight() - 170 - tickIcon.getRegionHeight() / 2);
        crossPos = new GridPoint2(tickPos.x, tickPos.y - crossIcon.getRegionHeight() - 45);
        // The cross's y is kept apart because both leaderboard icons are placed 100 px below it.
        float crossPosTmp = crossPos.y;
        String score_msg = "Score  " + Integer.toString(score);
        textLayout.setText(game.font8, score_msg);
        // The score icon and its text are centred together, shifted 30 px left, with the icon's
        // top 30 px below the board's top.
        scoreIconPos = new GridPoint2(game.width / 2 - ((int) (textLayout.width + scoreIcon.getRegionWidth()) / 2) - 30, levelBoardPos.y - 30 + resultsBoard.getRegionHeight() - scoreIcon.getRegionHeight());
        // This y uses textLayout.height from the score string measured just above. Measuring anything
        // else in between would move the leaderboard row.
        leaderboardIconPos = new GridPoint2((int) (highScoresX + highScoresWidth + 30), (int) (crossPosTmp - 100 - textLayout.height / 2 - leaderboardIcon.getRegionHeight() / 2));
        leaderboardControllerPos = new GridPoint2(leaderboardIconPos.x + leaderboardIcon.getRegionWidth() + 30, (int) (crossPosTmp - 100 - textLayout.height / 2 - leaderboardIcon.getRegionHeight() / 2));
        textLayout.setText(game.font9, "Check your global Rank");
        // rankLineStart and rankLineEnd are the corners of the rectangle that hitsRect tests. They
        // are sized from the fixed "Check your global Rank" string, whichever of the three rank
        // texts render() draws.
        rankLineStart = new GridPoint2((int) (game.width / 2 - textLayout.width / 2), (int) (scoreIconPos.y - 100 - 120 - textLayout.height - textLayout.height));
        rankLineEnd = new GridPoint2((int) (game.width / 2 + textLayout.width / 2), (int) (scoreIconPos.y - 100 - 120 - textLayout.height));
        // Every sprite starts one game.height above its resting place. The parallel tweens then
        // bring all of them down over 0.41 s with easeOutBack.
        resultsBoard.setPosition(levelBoardPos.x, game.height);
        tickIcon.setPosition(tickPos.x, game.height + tickPos.y);
        crossIcon.setPosition(crossPos.x, game.height + crossPos.y);
        backIcon.setPosition(backIconPos.x, game.height + backIconPos.y);
        scoreIcon.setPosition(scoreIconPos.x, game.height + scoreIconPos.y);
        facebookIcon.setPosition(facebookPos.x, game.height + facebookPos.y);
        socialIcon.setPosition(socialPos.x, game.height + socialPos.y);
        googlePlusIcon.setPosition(googlePlusPos.x, game.height + googlePlusPos.y);
        googleInviteIcon.setPosition(googleInvitePos.x, game.height + googleInvitePos.y);
        leaderboardIcon.setPosition(leaderboardIconPos.x, game.height + leaderboardIconPos.y);
        leaderboardControllerIcon.setPosition(leaderboardControllerPos.x, game.height + leaderboardControllerPos.y);
        playAgainIcon.setPosition(playAgainPos.x, game.height + playAgainPos.y);
        resultsBox.setPosition(resultsBoxPos.x, game.height + resultsBoxPos.y);
        resultsOpIcon.setPosition(resultsOpIconPos.x, game.height + resultsOpIconPos.y);
        Timeline sequence = Timeline.createSequence();
        sequence.beginParallel();
        Back ease = TweenEquations.easeOutBack;
        Tween boardTween = Tween.to(resultsBoard, 3, 0.41f);
        boardTween.target(levelBoardPos.x, levelBoardPos.y);
        ease.s(1.0F);
        boardTween.ease(ease);
        sequence.push(boardTween);
        Tween tickTween = Tween.to(tickIcon, 3, 0.41f);
        tickTween.target(tickPos.x, tickPos.y);
        ease.s(1.0F);
        tickTween.ease(ease);
        sequence.push(tickTween);
        Tween crossTween = Tween.to(crossIcon, 3, 0.41f);
        crossTween.target(crossPos.x, crossPos.y);
        ease.s(1.0F);
        crossTween.ease(ease);
        sequence.push(crossTween);
        Tween leaderboardTween = Tween.to(leaderboardIcon, 3, 0.41f);
        leaderboardTween.target(leaderboardIconPos.x, leaderboardIconPos.y);
        ease.s(1.0F);
        leaderboardTween.ease(ease);
        sequence.push(leaderboardTween);
        Tween controllerTween = Tween.to(leaderboardControllerIcon, 3, 0.41f);
        controllerTween.target(leaderboardControllerPos.x, leaderboardControllerPos.y);
        ease.s(1.0F);
        controllerTween.ease(ease);
        sequence.push(controllerTween);
        Tween scoreTween = Tween.to(scoreIcon, 3, 0.41f);
        scoreTween.target(scoreIconPos.x, scoreIconPos.y);
        ease.s(1.0F);
        scoreTween.ease(ease);
        sequence.push(scoreTween);
        Tween backTween = Tween.to(backIcon, 3, 0.41f);
        backTween.target(backIconPos.x, backIconPos.y);
        ease.s(1.0F);
        backTween.ease(ease);
        sequence.push(backTween);
        Tween facebookTween = Tween.to(facebookIcon, 3, 0.41f);
        facebookTween.target(facebookPos.x, facebookPos.y);
        ease.s(1.0F);
        facebookTween.ease(ease);
        sequence.push(facebookTween);
        Tween socialTween = Tween.to(socialIcon, 3, 0.41f);
        socialTween.target(socialPos.x, socialPos.y);
        ease.s(1.0F);
        socialTween.ease(ease);
        sequence.push(socialTween);
        Tween googlePlusTween = Tween.to(googlePlusIcon, 3, 0.41f);
        googlePlusTween.target(googlePlusPos.x, googlePlusPos.y);
        ease.s(1.0F);
        googlePlusTween.ease(ease);
        sequence.push(googlePlusTween);
        Tween inviteTween = Tween.to(googleInviteIcon, 3, 0.41f);
        inviteTween.target(googleInvitePos.x, googleInvitePos.y);
        ease.s(1.0F);
        inviteTween.ease(ease);
        sequence.push(inviteTween);
        Tween playAgainTween = Tween.to(playAgainIcon, 3, 0.41f);
        playAgainTween.target(playAgainPos.x, playAgainPos.y);
        ease.s(1.0F);
        playAgainTween.ease(ease);
        sequence.push(playAgainTween);
        Tween resultsBoxTween = Tween.to(resultsBox, 3, 0.41f);
        resultsBoxTween.target(resultsBoxPos.x, resultsBoxPos.y);
        ease.s(1.0F);
        resultsBoxTween.ease(ease);
        sequence.push(resultsBoxTween);
        Tween opIconTween = Tween.to(resultsOpIcon, 3, 0.41f);
        opIconTween.target(resultsOpIconPos.x, resultsOpIconPos.y);
        ease.s(1.0F);
        opIconTween.ease(ease);
        sequence.push(opIconTween);
        sequence.end();
        // menuListener turns on the results buttons only after the panel has fully arrived.
        sequence.setCallback(menuListener);
        sequence.setCallbackTriggers(TweenCallback.COMPLETE);
        sequence.start(actions);
    }

    /**
     * Answer choices of the selected card, set by selectCard. submitAnswer and render index them 0
     * to 3, one per keypad box, so at least four values are needed.
     */
    private int[] optionValues;

    /**
     * Scores a touch on a keypad box. Returns true only when an answer is taken; each taken answer
     * marks the card solved, so render stops drawing it and the keypad closes.
     */
    private boolean submitAnswer(float clickX, float clickY) {
        if (answerPending) {
            for (int i = 0; i < keypadBoxes.length; i++) {
                if (hitsButton(clickX, clickY, keypadPositions.get(i), keypadBoxes[i])) {
                    // A card can land while its keypad is open. Its answer is then refused here,
                    // and render() stops drawing the keypad.
                    if (!activeCards.get(activeCardIndex).isSolved()) {
                        selectedIndex = i;
                        if (answerValue == optionValues[i]) {
                            correctCount += 1;
                            // Faster answers earn more points, but never less than the minimum
                            float elapsed = activeCards.get(activeCardIndex).getTimer();
                            // Example with maxCardPoints 30 and expectedSeconds 4: a timer of 2 s
                            // gives 30 × 1.5 = 45, 4 s gives 30, 6 s gives 15, and 7 s gives 7.5,
                            // raised to 10. The text shows the float form of the cast, e.g. "+
                            // 45.0".
                            float awarded = maxCardPoints * (1 - (elapsed - expectedSeconds) / expectedSeconds);
                            if (awarded <= minCardPoints) {
                                awarded = minCardPoints;
                            }
                            score += (int) awarded;
                            feedbackAlpha = 1;
                            feedbackText = "+ " + Float.toString((int) awarded);
                        } else {
                            // The score never goes below zero here: with score 5 it stays 5 and no
                            // new feedback is shown. The life and the incorrect count change in
                            // every case.
                            if (score - wrongPenalty >= 0) {
                                score -= wrongPenalty;
                                feedbackAlpha = 1;
                                feedbackText = "- " + Integer.toString(wrongPenalty);
                            }
                            livesRemaining -= 1;
                            incorrectCount += 1;
                        }
                        System.out.println("correct : " + correctCount);
                        System.out.println("incorrect : " + incorrectCount);
                        // Sets the flag only while the answered card is still in the top band,
                        // above game.height - bottomMargin.
                        if ((activeCards.get(activeCardIndex)).getSprite().getY() > game.height - bottomMargin) {
                            cardNearBottom = true;
                        }
                        answerPending = false;
                        activeCards.get(activeCardIndex).setSolved(true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Being static, these callbacks can only change static fields, and they do not touch the
     * instance that started the sequence.
     */
    private static TweenCallback menuListener = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            if (type == TweenCallback.COMPLETE) {
                menuActive = true;
            }
        }
    };
    /**
     * Runs when the slide-out ends. It ends the results state and zeroes score and the counts for
     * the round set up by Play Again.
     */
    private static TweenCallback resetListener = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            if (type == TweenCallback.COMPLETE) {
                menuActive = false;
                resultsShown = false;
                score = 0;
                correctCount = 0;
                incorrectCount = 0;
            }
        }
    };

    /**
     * Stops every tween in the given manager; a null manager is ignored.
     */
    private void clearActions(TweenManager paramActionManager) {
        if (paramActionManager != null) {
            paramActionManager.killAll();
        }
    }

    /**
     * The click plays only when the preference under game.musicToggleKey is stored as true.
     */
    private void playClick() {
        if (hasFlag(game.musicToggleKey)) {
            game.clickSound.play();
        }
    }

    /**
     * Keeps one best score per operation, under game.funPlayHighScoreKey followed by the operation
     * sign.
     */
    private void saveScore() {
        score = score + 10;
        String token = null;
        if (operation.equals(game.plusSign)) {
            token = game.funPlayHighScoreKey + game.plusSign;
        } else if (operation.equals(game.minusSign)) {
            token = game.funPlayHighScoreKey + game.minusSign;
        } else if (operation.equals(game.timesSign)) {
            token = game.funPlayHighScoreKey + game.timesSign;
        } else if (operation.equals(game.divideSign)) {
            token = game.funPlayHighScoreKey + game.divideSign;
        } else if (operation.equals(game.questionSign)) {
            token = game.funPlayHighScoreKey + game.questionSign;
        }
        // The new score is stored only when it beats the previous best for this key, which reads
        // as 0 when absent.
        int previousHigh = preferences.getInteger(token, 0);
        if (score > previousHigh) {
            preferences.putInteger(token, score);
            preferences.flush();
        }
        submitScore();
    }

    /**
     * Maps the operation to its mode name and sends the current score through the platform. The
     * flush at the end runs in every case.
     */
    private void submitScore() {
        String mode = null;
        if (operation.equals(game.plusSign)) {
            mode = game.addName;
        } else if (operation.equals(game.minusSign)) {
            mode = game.subName;
        } else if (operation.equals(game.timesSign)) {
            mode = game.mulName;
        } else if (operation.equals(game.divideSign)) {
            mode = game.divName;
        } else if (operation.equals(game.questionSign)) {
            mode = game.randomName;
        }
        // The first time, submitScore is only called, and the flag only set, when
        // platform.isInternetAvailable() is true; otherwise nothing is sent. Once the flag is set, logMessage
        // and submitScore run without that check. The flush below saves the flag.
        if (!preferences.getBoolean(game.firstTimeGpgsKey, false)) {
            if (platform.isInternetAvailable()) {
                preferences.putBoolean(game.firstTimeGpgsKey, true);
                platform.submitScore(game.funAndPlayName, mode, -1, score);
            }
        } else {
            platform.logMessage(game.funAndPlayName);
            platform.submitScore(game.funAndPlayName, mode, -1, score);
        }
        preferences.flush();
    }

    /**
     * Accumulates frame time into both timers. render only calls this in the play branch, so help
     * and the results panel pause them; cardTimer is zeroed each time a card is released.
     */
    private void advanceTimers() {
        elapsedTime += Gdx.graphics.getDeltaTime();
        cardTimer += Gdx.graphics.getDeltaTime();
    }

    private Texture createPixelTexture(float red, float green, float blue, float alpha) {
        // The 1×1 texture is filled with a single colour. Nearest filtering keeps the colour flat
        // when render() stretches it into the 10-pixel landing strip. dispose() frees it.
        Pixmap framebuffer = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        framebuffer.setColor(red, green, blue, alpha);
        framebuffer.fill();
        PixmapTextureData data = new PixmapTextureData(framebuffer, Pixmap.Format.RGBA8888, false, false, true);
        Texture texture = new Texture(data);
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        return texture;
    }

    /**
     * libGDX preferences read a missing key as false, so any flag checked here is off until stored
     * as true.
     */
    public boolean hasFlag(String key) {
        return preferences.getBoolean(key);
    }

    /**
     * Sets up the screen each time it is shown: input, the Android back key, an analytics event
     * for the operation, the camera, the strip texture, assets and the first round.
     */
    @Override
    public void show() {
        platform.setBannerVisible(false);
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
        if (operation.equals(game.plusSign)) {
            platform.logEvent("Fun And Play " + game.addName);
        } else if (operation.equals(game.minusSign)) {
            platform.logEvent("Fun And Play " + game.subName);
        } else if (operation.equals(game.timesSign)) {
            platform.logEvent("Fun And Play " + game.mulName);
        } else if (operation.equals(game.divideSign)) {
            platform.logEvent("Fun And Play " + game.divName);
        } else if (operation.equals(game.questionSign)) {
            platform.logEvent("Fun And Play " + game.randomName);
        }
        // With y-down set to false the origin is the bottom-left corner, matching the y-up
        // positions used throughout.
        camera = new OrthographicCamera(game.width, game.height);
        camera.setToOrtho(false, game.width, game.height);
        backgroundTexture = createPixelTexture(0.4f, 0.4f, 0.2f, 0.45f);
        loadAssets();
        // startRound needs shapeRegions from loadAssets, so the two must run in this order.
        startRound();
        // The accessor only has to be registered before the first tween is created, and tweens are
        // first created in showResults.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
    }

    @Override
    public void render(SpriteBatch batch) {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(game.background, 0, 0, game.width, game.height);
        // Checked before helpShown, so the results panel always wins over the help view.
        if (resultsShown) {
            // The tween manager advances only here, so both slide animations run only while
            // resultsShown is true.
            actions.update(Gdx.graphics.getDeltaTime());
            resultsBoard.draw(batch);
            backIcon.draw(batch);
            tickIcon.draw(batch);
            crossIcon.draw(batch);
            facebookIcon.draw(batch);
            socialIcon.draw(batch);
            googlePlusIcon.draw(batch);
            googleInviteIcon.draw(batch);
            scoreIcon.draw(batch);
            resultsBox.draw(batch);
            resultsOpIcon.draw(batch);
            leaderboardIcon.draw(batch);
            leaderboardControllerIcon.draw(batch);
            playAgainIcon.draw(batch);
            String correct_msg = "Correct     " + Integer.toString(correctCount);
            textLayout.setText(game.font8, correct_msg);
            // Text goes 50 px right of the tick and is centred on its height, using textLayout
            // measured just above; the next two lines do the same for the cross and the score
            // icon.
            game.font8.draw(batch, correct_msg, tickIcon.getX() + tickIcon.getRegionWidth() + 50, tickIcon.getY() + tickIcon.getRegionHeight() / 2 + textLayout.height / 2);
            String incorrect_msg = "Incorrect  " + Integer.toString(incorrectCount);
            textLayout.setText(game.font8, incorrect_msg);
            game.font8.draw(batch, incorrect_msg, crossIcon.getX() + crossIcon.getRegionWidth() + 50, crossIcon.getY() + crossIcon.getRegionHeight() / 2 + textLayout.height / 2);
            String score_msg = "Score  " + Integer.toString(score);
            textLayout.setText(game.font8, score_msg);
            game.font8.draw(batch, score_msg, scoreIcon.getX() + scoreIcon.getRegionWidth() + 33, scoreIcon.getY() + scoreIcon.getRegionHeight() / 2 + textLayout.height / 2);
            textLayout.setText(game.font7, "HighScores");
            game.font7.draw(batch, "HighScores", highScoresX, crossIcon.getY() - 100);
            // Three texts: the rank when the platform has one, a fetching notice when signed in
            // and online, otherwise an invitation to check.
            String rank = null;
            if (platform.hasGlobalRank()) {
                rank = "Your global rank is " + platform.getGlobalRank();
            } else if (platform.isSignedIn() && platform.isInternetAvailable()) {
                rank = "Fetching your global rank ...";
            } else {
                rank = "Check your global rank";
            }
            textLayout.setText(game.font9, rank);
            game.font9.draw(batch, rank, game.width / 2 - textLayout.width / 2, leaderboardIcon.getY() - 3 - textLayout.height);
            String opName = operationLabel;
            textLayout.setText(game.font8, opName);
            // Centres the label in the part of the box to the right of the operation icon.
            game.font8.draw(batch, opName,
                    resultsBox.getX() + resultsOpIcon.getRegionWidth() + (resultsOpIcon.getX() - resultsBox.getX()) + (resultsBox.getRegionWidth() - (resultsOpIcon.getX() - resultsBox.getX()) - resultsOpIcon.getRegionWidth()) / 2 - textLayout.width / 2,
                    resultsBox.getY() + resultsBox.getRegionHeight() / 2 + textLayout.height / 2);
        } else {
            // Help view: the board, its back button, a title and the nine instruction lines.
            if (helpShown) {
                levelBoardIcon.draw(batch);
                helpBackIcon.draw(batch);
                textLayout.setText(game.font8, "Instructions");
                game.font8.draw(batch, "Instructions", levelBoardIcon.getX() + levelBoardIcon.getRegionWidth() / 2 - textLayout.width / 2, levelBoardIcon.getY() + levelBoardIcon.getHeight() - 50);
                // Each line starts 100 px inside the board's left edge, beginning 130 px below its
                // top, then 70 px lower per line.
                game.font10.draw(batch, instructionLines[0], levelBoardIcon.getX() + 100, levelBoardIcon.getY() + levelBoardIcon.getRegionHeight() - 130);
                game.font10.draw(batch, instructionLines[1], levelBoardIcon.getX() + 100, levelBoardIcon.getY() + levelBoardIcon.getRegionHeight() - 130 - 70);
                game.font10.draw(batch, instructionLines[2], levelBoardIcon.getX() + 100, levelBoardIcon.getY() + levelBoardIcon.getRegionHeight() - 130 - 140);
                game.font10.draw(batch, instructionLines[3], levelBoardIcon.getX() + 100, levelBoardIcon.getY() + levelBoardIcon.getRegionHeight() - 130 - 210);
                game.font10.draw(batch, instructionLines[4], levelBoardIcon.getX() + 100, levelBoardIcon.getY() + levelBoardIcon.getRegionHeight() - 130 - 280);
                game.font10.draw(batch, instructionLines[5], levelBoardIcon.getX() + 100, levelBoardIcon.getY() + levelBoardIcon.getRegionHeight() - 130 - 350);
                game.font10.draw(batch, instructionLines[6], levelBoardIcon.getX() + 100, levelBoardIcon.getY() + levelBoardIcon.getRegionHeight() - 130 - 420);
                game.font10.draw(batch, instructionLines[7], levelBoardIcon.getX() + 100, levelBoardIcon.getY() + levelBoardIcon.getRegionHeight() - 130 - 490);
                game.font10.draw(batch, instructionLines[8], levelBoardIcon.getX() + 100, levelBoardIcon.getY() + levelBoardIcon.getRegionHeight() - 130 - 560);
            } else {
                // The game runs only while lives remain and cards are left; the first frame where
                // either fails shows the results.
                if (livesRemaining > 0 && !allCardsDropped) {
                    advanceTimers();
                    backButton.draw(batch);
                    // Draws the 1×1 texture stretched into a 10 px full-width strip at cardLandY.
                    batch.draw(backgroundTexture, 0, cardLandY, game.width, 10);
                    // Once the last card is queued no more releases happen. Otherwise
                    // tryAdvanceSpeed decides, and a release also zeroes cardTimer.
                    if (!cardsQueued) {
                        if (tryAdvanceSpeed()) {
                            fillActiveCards();
                            cardTimer = 0.0f;
                        }
                    }
                    boolean outsideFlag = false;
                    // Draws each unsolved card with its text, moves it down by the current speed,
                    // then checks for landing.
                    for (int i = 0; i < activeCards.size(); i++) {
                        if (!activeCards.get(i).isSolved()) {
                            activeCards.get(i).getSprite().draw(batch);
                            // Texts with "*" are drawn at a fixed 41 px below the card's middle,
                            // instead of being centred on the measured text height.
                            if (activeCards.get(i).getText().contains("*")) {
                                textLayout.setText(game.font14, activeCards.get(i).getText());
                                game.font14.draw(batch, activeCards.get(i).getText(), activeCards.get(i).getSprite().getX() + activeCards.get(i).getSprite().getRegionWidth() / 2 - textLayout.width / 2, activeCards.get(i).getSprite().getY() + activeCards.get(i).getSprite().getRegionHeight() / 2 - 41);
                            } else {
                                textLayout.setText(game.font14, activeCards.get(i).getText());
                                game.font14.draw(batch, activeCards.get(i).getText(), activeCards.get(i).getSprite().getX() + activeCards.get(i).getSprite().getRegionWidth() / 2 - textLayout.width / 2, activeCards.get(i).getSprite().getY() + activeCards.get(i).getSprite().getRegionHeight() / 2 + textLayout.height / 2);
                            }
                            (activeCards.get(i)).getSprite().setY((activeCards.get(i)).getSprite().getY() - dropSpeeds[operationIndex][speedIndex]);
                            // A card at or below the strip is marked solved and costs a life.
                            // Until then its timer grows only while its y is at or below
                            // game.height, which is the value submitAnswer scores.
                            if ((activeCards.get(i)).getSprite().getY() <= cardLandY) {
                                (activeCards.get(i)).setSolved(true);
                                livesRemaining -= 1;
                                System.out.println("time to reach ground : " + (activeCards.get(i)).getTimer());
                            } else if ((activeCards.get(i)).getSprite().getY() <= game.height) {
                                (activeCards.get(i)).setTimer((activeCards.get(i)).getTimer() + Gdx.graphics.getDeltaTime());
                            }
                            // Records that at least one card was still unsolved at the start of
                            // this frame.
                            outsideFlag = true;
                        }
                    }
                    // The round counts as finished only when every card has been released and none
                    // was unsolved this frame.
                    if (activeCards.size() == allCards.size()) {
                        if (!outsideFlag) {
                            allCardsDropped = true;
                        }
                    }
                    // The keypad shows only while the selected card is still unsolved; a card that
                    // lands while selected closes it.
                    if (answerPending) {
                        if (!activeCards.get(activeCardIndex).isSolved()) {
                            for (int i = 0; i < keypadBoxes.length; i++) {
                                keypadBoxes[i].draw(batch);
                                String op = Integer.toString(optionValues[i]);
                                textLayout.setText(game.font5, op);
                                game.font5.draw(batch, op, keypadPositions.get(i).x + keypadBoxes[i].getRegionWidth() / 2 - textLayout.width / 2, keypadPositions.get(i).y + keypadBoxes[i].getRegionHeight() / 2 + textLayout.height / 2);
                            }
                        }
                    }
                    helpIcon.draw(batch);
                    lifeIcon.draw(batch);
                    String lifeString = Integer.toString(livesRemaining);
                    textLayout.setText(game.font8, lifeString);
                    // The life count is drawn 30 px right of the life icon.
                    game.font8.draw(batch, lifeString, livesPos.x + lifeIcon.getRegionWidth() + 30, livesPos.y + lifeIcon.getRegionWidth() / 2 + textLayout.height / 2);
                    String scoreString = "Score  " + score;
                    textLayout.setText(game.font8, scoreString);
                    game.font8.draw(batch, scoreString, scorePos.x, scorePos.y + textLayout.height / 2);
                    drawFeedback(feedbackText, batch);
                } else {
                    // Reached on every frame where the game condition fails, but showResults sets
                    // resultsShown, so the next frame takes the results branch.
                    showResults();
                }
            }
        }
        batch.end();
    }

    /**
     * Resets per-round state for a new round. It leaves score and the counts to resetListener and
     * dispose, and keeps cardTimer and cardNearBottom as they are.
     */
    private void resetGame() {
        feedbackAlpha = 0;
        helpShown = false;
        speedIndex = 0;
        nextCardIndex = 0;
        elapsedTime = 0.0f;
        livesRemaining = maxLives;
        allCardsDropped = false;
        answerPending = false;
        menuActive = false;
        cardsQueued = false;
        activeCards.clear();
        activeCardIndex = 0;
    }

    /**
     * Builds a new card list for the operation and releases the first card. It is called with
     * activeCards empty and nextCardIndex at 0, which keeps activeCards a prefix of allCards.
     */
    private void startRound() {
        cardGenerator = new SpriteQuestionGenerator(operation, totalCards, shapeRegions, game.width, game.height);
        allCards = cardGenerator.buildQuestions();
        fillActiveCards();
    }

    private void fillActiveCards() {
        // Example with 100 cards and cardsPerRelease 1. Each call adds card nextCardIndex and
        // moves on by one while 99 - nextCardIndex >= 1. At nextCardIndex 99 the else branch adds
        // the last card and adds remainingTail 0, so the index stays at 99. It also sets
        // cardsQueued, which stops render() from calling here again. With an empty allCards nothing is
        // added.
        if (nextCardIndex <= allCards.size() - 1) {
            if ((allCards.size() - 1 - nextCardIndex) >= cardsPerRelease) {
                for (int i = nextCardIndex; i < nextCardIndex + cardsPerRelease; i++) {
                    activeCards.add(allCards.get(i));
                }
                // Moves the index past the cards just released.
                nextCardIndex += cardsPerRelease;
            } else {
                // The tail is released at once and nextCardIndex stays on the last card;
                // cardsQueued then stops render from calling here again.
                int remainingTail = allCards.size() - 1 - nextCardIndex;
                for (int i = nextCardIndex; i <= nextCardIndex + remainingTail; i++) {
                    activeCards.add(allCards.get(i));
                    cardsQueued = true;
                }
                nextCardIndex += remainingTail;
            }
        }
    }

    /**
     * Inclusive on all four edges. min must be the lower-left corner and max the upper-right, or
     * nothing matches.
     */
    private boolean hitsRect(float px, float py, GridPoint2 min, GridPoint2 max) {
        return px >= min.x && px <= max.x && py >= min.y && py <= max.y;
    }

    /**
     * Returns true when the next card may be released and raises speedIndex by how many cards have
     * been released. It reads the last released card, so activeCards must hold at least one card.
     */
    public boolean tryAdvanceSpeed() {
        if (cardNearBottom || activeCards.get(activeCards.size() - 1).getSprite().getY() <= game.height - bottomMargin) {
            // The flag is consumed here, so it allows one release per answer.
            cardNearBottom = false;
            // Example: with nextCardIndex 5 the index becomes 1, so addition cards move 2.05 px a
            // frame. Below 3 the index is left unchanged, 0 after resetGame.
            if (nextCardIndex >= 19) {
                speedIndex = 3;
            } else if (nextCardIndex >= 12) {
                speedIndex = 2;
            } else if (nextCardIndex >= 3) {
                speedIndex = 1;
            }
            System.out.println("questionCardIdx, card(speedIdx) : " + nextCardIndex + " , " + dropSpeeds[speedIndex]);
            return true;
        }
        return false;
    }

    @Override
    public void resize(int width, int height) {
    }

    /**
     * Zeroes the shared static state so a later instance starts clean, then frees this screen's
     * texture and atlas and stops any running slide.
     */
    @Override
    public void dispose() {
        menuActive = false;
        resultsShown = false;
        score = 0;
        incorrectCount = 0;
        correctCount = 0;
        resetGame();
        // With the camera null, handleTouch drops every later touch.
        if (camera != null) {
            camera = null;
        }
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
            backgroundTexture = null;
        }
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }
        clearActions(actions);
        System.gc();
    }

    /**
     * Replaces this screen with a new main menu that shares the same platform and game.
     */
    private void openMenu() {
        ScreenChanger.setScreen(new MainMenuScreen(this.platform, game));
    }

    @Override
    public void pause() {

    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Actions happen on release, not on press; the event is still returned as not handled.
        handleTouch(screenX, screenY);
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

    /**
     * Presses are ignored; handleTouch runs on touchUp instead.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean keyUp(int i) {
        return false;
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Back closes the help board with a click sound when it is open. Otherwise it opens the
        // main menu without one, whatever view is showing.
        if (keyCode == Input.Keys.BACK) {
            if (helpShown) {
                playClick();
                helpShown = false;
            } else {
                openMenu();
            }
        }
        return false;
    }

    @Override
    public boolean scrolled(int i) {
        return false;
    }

    @Override
    public boolean keyTyped(char c) {
        return false;
    }

    @Override
    public void resume() {
    }

    /**
     * Recomputes the camera matrices that render passes to the batch through camera.combined.
     */
    @Override
    public void update() {
        camera.update();
    }

}
