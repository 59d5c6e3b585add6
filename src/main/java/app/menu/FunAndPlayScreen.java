package app.menu;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector3;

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
 * Falling-question screen. Cards drop from the top; touching one opens four answer boxes. Lives
 * are lost on wrong answers and on landed cards. The round ends when lives run out or every card
 * is finished, and a results panel then slides in.
 */
public class FunAndPlayScreen extends BaseScreen implements e.a.a.j {
    private PlatformBridge platform;
    private TextureAtlas atlas;
    private e.a.a.q.j camera;
    /**
     * Index order must stay rectangle, square, triangle, hexagon, circle; the array is handed to
     * SpriteQuestionGenerator.
     */
    private TextureRegion[] shapeRegions = new TextureRegion[5];
    private int operationIndex;
    private int speedIndex;
    /**
     * l() draws exactly nine lines, indexes 0 to 8, at 70-pixel steps. Changing the count means
     * changing l() too.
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
     * Rows follow operationIndex (0 add, 1 subtract, 2 multiply, 3 divide, 4 random). Columns
     * follow speedIndex 0–3. Each value is subtracted from a card's y once per drawn frame and is
     * not scaled by frame time.
     */
    private float[][] dropSpeeds = {{2f, 2.05f, 2.1f, 2.2f}, {1.6f, 1.63f, 1.7f, 1.8f}, {1.4f, 1.45f, 1.5f, 1.6f},{1.9f, 1.95f, 2f, 2.1f},{1.9f, 1.95f, 2f, 2.1f}};
    private int bottomMargin = 180;
    private List<QuestionBox> allCards = new ArrayList<>();
    private List<QuestionBox> activeCards = new ArrayList<>();
    public List<GridPoint2> keypadPositions = new ArrayList<>();
    private SpriteQuestionGenerator cardGenerator;
    private Sprite[] keypadBoxes;
    private e.a.a.q.m backgroundTexture;
    private int answerValue;
    private int maxCardPoints = 30;
    private int minCardPoints = 10;
    private int wrongPenalty = 10;
    private float expectedSeconds = 4.0f;
    private int totalCards = 100;
    private int livesRemaining = 3;
    private int maxLives = 3;
    private int nextCardIndex;
    private int cardsPerRelease = 1;
    private int activeCardIndex;
    private int selectedIndex;
    /**
     * Cards whose y falls to 174 or below have landed. The landing strip is drawn at this y.
     */
    private int cardLandY = 174;
    private float cardTimer;
    private float elapsedTime;
    private String feedbackText;
    private float feedbackAlpha = 0.0f;
    private GridPoint2 boardPos, helpBackPos, backPos, scorePos, helpButtonPos, livesPos, resultsBoxPos, resultsOpIconPos, levelBoardPos, backIconPos, scoreIconPos, playAgainPos, tickPos, crossPos, facebookPos, socialPos, googlePlusPos, googleInvitePos, leaderboardControllerPos, leaderboardIconPos, rankLineStart, rankLineEnd;
    private Sprite helpIcon, levelBoardIcon, helpBackIcon, lifeIcon, backButton, resultsBox, resultsOpIcon, tickIcon, crossIcon, resultsBoard, backIcon, scoreIcon, playAgainIcon, facebookIcon, socialIcon, googlePlusIcon;
    private c.a.i actions = new c.a.i();
    private boolean answerPending, allCardsDropped, cardsQueued;
    private static int score = 0, incorrectCount, correctCount;
    private static boolean resultsShown;
    private e.a.a.m preferences;
    private static boolean menuActive;
    private boolean cardNearBottom;
    private GlyphLayout textLayout = new GlyphLayout();
    private int highScoresX;
    private boolean helpShown;

    public FunAndPlayScreen(PlatformBridge platform, MainGame game, String operation) {
        super(game);
        this.platform = platform;
        this.operation = operation;
        // One preferences store holds the high scores, the first-time flag read in submitScore and
        // the toggle read by hasFlag.
        preferences = e.a.a.g.a.l("My_state");
    }

    private void handleTouch(int touchX, int touchY) {
        Vector3 position = new Vector3(touchX, touchY, 0);
        // camera is null before i() and after j(); touches in that state are dropped.
        if (camera != null) {
            camera.a(position);
            // The results panel buttons only respond after the slide-in completes. Until then
            // touches fall through to the game branch.
            if (FunAndPlayScreen.menuActive) {

                if (hitsButton(position.l, position.m, backIconPos, backIcon)) {
                    playClick();
                    openMenu();
                } else if (hitsButton(position.l, position.m, facebookPos, facebookIcon)) {
                    platform.logEvent("Fun And Play Facebook Share Clicked");
                    playClick();
                    String op = "Random";
                    // Maps the operation sign to the name shown in the shared text. questionSign
                    // keeps "Random".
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
                    String score_global = platform.hasGlobalRank() ? "Score " + score + ". Global Rank - " + platform.getGlobalRank() + "." : "Score " + score + ".";
                    platform.shareOnFacebook("Fun and Play - " + op + ".", score_global);
                } else if (hitsButton(position.l, position.m, socialPos, socialIcon)) {
                    platform.logEvent("Fun And Play Facebook App Invite Clicked");
                    playClick();
                    platform.shareApp();
                } else if (hitsButton(position.l, position.m, googlePlusPos, googlePlusIcon)) {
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
                    String score_global = platform.hasGlobalRank() ? System.getProperty("line.separator") + "Score " + score + ". " + System.getProperty("line.separator") + "Global Rank - " + platform.getGlobalRank() + "." : System.getProperty("line.separator") + "Score " + score + ".";
                    platform.shareOnGooglePlus("Fun and Play - " + op + "." + System.getProperty("line.separator") + score_global);
                } else if (hitsButton(position.l, position.m, googleInvitePos, googleInviteIcon)) {
                    platform.logEvent("Fun And Play Google App Invite Clicked");
                    playClick();
                    platform.sendGoogleInvite();
                } else if (hitsButton(position.l, position.m, leaderboardIconPos, leaderboardIcon)) {
                    platform.logEvent("Fun And Play LeaderBoard icon Clicked");
                    playClick();
                    if (platform.isInternetAvailable()) {
                        platform.showLeaderboard();
                    } else {
                        platform.showToast(game.internetMessage);
                    }
                } else if (hitsButton(position.l, position.m, leaderboardControllerPos, leaderboardControllerIcon)) {
                    platform.logEvent("Fun And Play LeaderBoard Game Controller Clicked");
                    playClick();
                    if (platform.isInternetAvailable()) {
                        platform.showLeaderboard();
                    } else {
                        platform.showToast(game.internetMessage);
                    }
                } else if (hitsRect(position.l, position.m, rankLineStart, rankLineEnd)) {
                    platform.logEvent("Fun And Play LeaderBoard Rank LIne Clicked");
                    playClick();
                    if (platform.isInternetAvailable()) {
                        // With hasGlobalRank() false the score is submitted again; otherwise
                        // showLeaderboard is called. The same flag decides which rank text l()
                        // draws.
                        if (!platform.hasGlobalRank()) {
                            submitScore();
                        } else {
                            platform.showLeaderboard();
                        }
                    } else {
                        platform.showToast(game.internetMessage);
                    }
                } else if (hitsButton(position.l, position.m, playAgainPos, playAgainIcon)) {
                    platform.logEvent("Fun And Play Play Again Clicked");
                    playClick();
                    // Order matters for Play Again. hideResults starts the slide-out while
                    // resultsShown is still true, so l() keeps drawing the panel and does not run
                    // the game loop. resetGame and startRound set up the next round now, but play
                    // only resumes, and score and the counters are only zeroed, when resetListener
                    // sees the sequence finish.
                    platform.setBannerVisible(false);
                    hideResults();
                    resetGame();
                    startRound();
                }
            } else {
                if (helpShown) {
                    if (hitsButton(position.l, position.m, helpBackPos, helpBackIcon)) {
                        playClick();
                        helpShown = false;
                    }
                } else {
                    // selectCard is tried first, and || skips submitAnswer when a card was hit.
                    // Back and help only react when neither matched, so a card over those buttons
                    // takes the touch.
                    if (selectCard(position.l, position.m) || submitAnswer(position.l, position.m)) {
                        playClick();
                    } else if (hitsButton(position.l, position.m, backPos, backButton)) {
                        playClick();
                        openMenu();
                    } else if (hitsButton(position.l, position.m, helpButtonPos, helpIcon)) {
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
        // t() and m().
        return x >= position.l && (x <= (float) position.l + button.t()) && y >= position.m && (y <= (float) position.m + button.m());
    }

    private void hideResults() {
        menuActive = false;
        c.a.c_2 sequence = c.a.c_2.D();
        sequence.B();
        c.a.l.a_2 ease = c.a.h.a;
        c.a.d_2 boardTween = c.a.d_2.M(resultsBoard, 3, 0.41f);
        boardTween.K(levelBoardPos.l, game.height);
        ease.b(1.0F);
        boardTween.C(ease);
        sequence.F(boardTween);
        c.a.d_2 tickTween = c.a.d_2.M(tickIcon, 3, 0.41f);
        tickTween.K(tickPos.l, game.height + (int) tickPos.m);
        ease.b(1.0F);
        tickTween.C(ease);
        sequence.F(tickTween);
        c.a.d_2 crossTween = c.a.d_2.M(crossIcon, 3, 0.41f);
        crossTween.K(crossPos.l, game.height + (int) crossPos.m);
        ease.b(1.0F);
        crossTween.C(ease);
        sequence.F(crossTween);
        c.a.d_2 leaderboardTween = c.a.d_2.M(leaderboardIcon, 3, 0.41f);
        leaderboardTween.K(leaderboardIconPos.l, game.height + (int) leaderboardIconPos.m);
        ease.b(1.0F);
        leaderboardTween.C(ease);
        sequence.F(leaderboardTween);
        c.a.d_2 controllerTween = c.a.d_2.M(leaderboardControllerIcon, 3, 0.41f);
        controllerTween.K(leaderboardControllerPos.l, game.height + (int) leaderboardControllerPos.m);
        ease.b(1.0F);
        controllerTween.C(ease);
        sequence.F(controllerTween);
        c.a.d_2 scoreTween = c.a.d_2.M(scoreIcon, 3, 0.41f);
        scoreTween.K(scoreIconPos.l, game.height + (int) scoreIconPos.m);
        ease.b(1.0F);
        scoreTween.C(ease);
        sequence.F(scoreTween);
        c.a.d_2 backTween = c.a.d_2.M(backIcon, 3, 0.41f);
        backTween.K(backIconPos.l, game.height + (int) backIconPos.m);
        ease.b(1.0F);
        backTween.C(ease);
        sequence.F(backTween);
        c.a.d_2 facebookTween = c.a.d_2.M(facebookIcon, 3, 0.41f);
        facebookTween.K(facebookPos.l, game.height + (int) facebookPos.m);
        ease.b(1.0F);
        facebookTween.C(ease);
        sequence.F(facebookTween);
        c.a.d_2 socialTween = c.a.d_2.M(socialIcon, 3, 0.41f);
        socialTween.K(socialPos.l, game.height + (int) socialPos.m);
        ease.b(1.0F);
        socialTween.C(ease);
        sequence.F(socialTween);
        c.a.d_2 googlePlusTween = c.a.d_2.M(googlePlusIcon, 3, 0.41f);
        googlePlusTween.K(googlePlusPos.l, game.height + (int) googlePlusPos.m);
        ease.b(1.0F);
        googlePlusTween.C(ease);
        sequence.F(googlePlusTween);
        c.a.d_2 inviteTween = c.a.d_2.M(googleInviteIcon, 3, 0.41f);
        inviteTween.K(googleInvitePos.l, game.height + (int) googleInvitePos.m);
        ease.b(1.0F);
        inviteTween.C(ease);
        sequence.F(inviteTween);
        c.a.d_2 playAgainTween = c.a.d_2.M(playAgainIcon, 3, 0.41f);
        playAgainTween.K(playAgainPos.l, game.height + (int) playAgainPos.m);
        ease.b(1.0F);
        playAgainTween.C(ease);
        sequence.F(playAgainTween);
        c.a.d_2 resultsBoxTween = c.a.d_2.M(resultsBox, 3, 0.41f);
        resultsBoxTween.K(resultsBoxPos.l, game.height + (int) resultsBoxPos.m);
        ease.b(1.0F);
        resultsBoxTween.C(ease);
        sequence.F(resultsBoxTween);
        c.a.d_2 opIconTween = c.a.d_2.M(resultsOpIcon, 3, 0.41f);
        opIconTween.K(resultsOpIconPos.l, game.height + (int) resultsOpIconPos.m);
        ease.b(1.0F);
        opIconTween.C(ease);
        sequence.F(opIconTween);
        sequence.E();
        sequence.s(resetListener);
        sequence.t(8);
        sequence.v(actions);
    }

    private boolean selectCard(float clickX, float clickY) {
        for (int i = 0; i < activeCards.size(); i++) {
            // Each card is hit-tested at its current sprite position, because cards move every
            // frame.
            if (hitsButton(clickX, clickY, new GridPoint2((int) activeCards.get(i).getSprite().u(), (int) activeCards.get(i).getSprite().v()), activeCards.get(i).getSprite())) {
                if (!activeCards.get(i).isSolved()) {
                    // The previously selected card gets its normal region back before the new one
                    // gets the pressed region. The region is chosen from the operator character in
                    // the card text: + rectangle, - square, * triangle, / hexagon.
                    if ((activeCards.get(activeCardIndex)).getText().contains("+")) {
                        (activeCards.get(activeCardIndex)).getSprite().i(atlas.r("fun_play_rectangle"));
                    } else if ((activeCards.get(activeCardIndex)).getText().contains("-")) {
                        (activeCards.get(activeCardIndex)).getSprite().i(atlas.r("fun_play_square"));
                    } else if ((activeCards.get(activeCardIndex)).getText().contains("*")) {
                        (activeCards.get(activeCardIndex)).getSprite().i(atlas.r("fun_play_triangle"));
                    } else if ((activeCards.get(activeCardIndex)).getText().contains("/")) {
                        (activeCards.get(activeCardIndex)).getSprite().i(atlas.r("fun_play_hexagon"));
                    }

                    activeCardIndex = i;
                    if ((activeCards.get(i)).getText().contains("+")) {
                        (activeCards.get(activeCardIndex)).getSprite().i(atlas.r("fun_play_rectangle_pressed"));
                    } else if ((activeCards.get(activeCardIndex)).getText().contains("-")) {
                        (activeCards.get(activeCardIndex)).getSprite().i(atlas.r("fun_play_square_pressed"));
                    } else if ((activeCards.get(activeCardIndex)).getText().contains("*")) {
                        (activeCards.get(activeCardIndex)).getSprite().i(atlas.r("fun_play_triangle_pressed"));
                    } else if ((activeCards.get(activeCardIndex)).getText().contains("/")) {
                        (activeCards.get(activeCardIndex)).getSprite().i(atlas.r("fun_play_hexagon_pressed"));
                    }
                    // activeCardIndex indexes activeCards, but the choices and the answer are read
                    // from allCards at the same index. They name the same card because
                    // fillActiveCards appends allCards in order from index 0, and resetGame
                    // empties activeCards before startRound builds a new allCards. Releasing cards
                    // in any other order would break this.
                    this.optionValues = allCards.get(activeCardIndex).getChoices();
                    this.answerValue = allCards.get(activeCardIndex).getAnswer();
                    this.answerPending = true;
                    return true;
                }
            }
        }
        return false;
    }

    private void loadAssets() {
        atlas = new TextureAtlas("data/funandplayatlas.pack");
        shapeRegions[0] = atlas.r("fun_play_rectangle");
        shapeRegions[1] = atlas.r("fun_play_square");
        shapeRegions[2] = atlas.r("fun_play_triangle");
        shapeRegions[3] = atlas.r("fun_play_hexagon");
        shapeRegions[4] = atlas.r("fun_play_circle");
        lifeIcon = new Sprite(atlas.r("fun_play_life"));
        if (game.sprite2 == null) {
            game.sprite2 = new TextureAtlas("data/commonitems.pack");
        }
        helpIcon = new Sprite(game.sprite2.r("game_help"));
        levelBoardIcon = new Sprite(game.atlas.r("workout_level_board"));
        helpBackIcon = new Sprite(game.atlas.r("back"));
        backButton = new Sprite(game.atlas.r("back"));
        int keypadSpacing = 0;
        keypadBoxes = new Sprite[4];
        for (int i = 0; i < keypadBoxes.length; i++) {
            keypadBoxes[i] = new Sprite(game.sprite2.r("keypad_number_box"));
            if (i == 0) {
                keypadPositions.add(new GridPoint2(500, 10));
                int total = game.width - 500 - 500;
                // The keypad boxes fill the span from x 500 to game.width - 500. Example:
                // game.width 1920 and a box size of 200 from c() give total 920, spacing (920 -
                // 800) / 3 = 40, and boxes at x 500, 740, 980 and 1220. The divisor needs at least
                // two boxes.
                int w = (total - keypadBoxes[i].c() * keypadBoxes.length) / (keypadBoxes.length - 1);
                keypadSpacing = w;
            } else {
                keypadPositions.add(new GridPoint2(((keypadBoxes[i].c() + keypadSpacing) * i) + 500, 10));
            }
            keypadBoxes[i].E(keypadPositions.get(i).l, keypadPositions.get(i).m);
        }
        backIcon = new Sprite(game.atlas.r("back"));
        tickIcon = new Sprite(game.sprite2.r("tick"));
        crossIcon = new Sprite(game.sprite2.r("cross"));
        resultsBoard = new Sprite(game.atlas.r("workout_level_board"));
        scoreIcon = new Sprite(game.sprite2.r("icon_score"));
        resultsBox = new Sprite(game.sprite2.r("resultslevelbox"));
        if (operation.equals(game.plusSign)) {
            resultsOpIcon = new Sprite(game.sprite2.r("resultsadd"));
            operationLabel = "Add";
            operationIndex = 0;
        } else if (operation.equals(game.minusSign)) {
            resultsOpIcon = new Sprite(game.sprite2.r("resultssub"));
            operationLabel = "Subtract";
            operationIndex = 1;
        } else if (operation.equals(game.timesSign)) {
            resultsOpIcon = new Sprite(game.sprite2.r("resultsmultiply"));
            operationLabel = "Multiply";
            operationIndex = 2;
        } else if (operation.equals(game.divideSign)) {
            resultsOpIcon = new Sprite(game.sprite2.r("resultsdivide"));
            operationLabel = "Divide";
            operationIndex = 3;
        } else if (operation.equals(game.questionSign)) {
            resultsOpIcon = new Sprite(game.sprite2.r("resultsrandom"));
            operationLabel = "Random";
            operationIndex = 4;
        }
        facebookIcon = new Sprite(game.atlas.r("icon_facebook"));
        socialIcon = new Sprite(game.atlas.r("icon_social"));
        googlePlusIcon = new Sprite(game.atlas.r("icon_google_plus_post"));
        googleInviteIcon = new Sprite(game.atlas.r("icon_google_app_invite"));
        leaderboardIcon = new Sprite(game.sprite2.r("icon_leaderboard"));
        leaderboardControllerIcon = new Sprite(game.sprite2.r("gameccontroller"));
        playAgainIcon = new Sprite(game.sprite2.r("game_play"));
        layoutPositions();
    }

    private void layoutPositions() {
        backPos = new GridPoint2(30, game.height - backButton.b() - 30);
        scorePos = new GridPoint2(1650, 970);
        livesPos = new GridPoint2((int) scorePos.l + 70, (int) scorePos.m + 50);
        helpButtonPos = new GridPoint2((int) livesPos.l, (int) livesPos.m - 200);
        boardPos = new GridPoint2(game.width / 2 - levelBoardIcon.c() / 2, game.height - 160 - levelBoardIcon.b());
        helpBackPos = new GridPoint2((int) boardPos.l + 17, (int) boardPos.m + levelBoardIcon.b() - helpBackIcon.b() - 17);

        helpIcon.E(helpButtonPos.l, helpButtonPos.m);
        levelBoardIcon.E(boardPos.l, boardPos.m);
        helpBackIcon.E(helpBackPos.l, helpBackPos.m);
        backButton.E(backPos.l, backPos.m);
        lifeIcon.E(livesPos.l, livesPos.m);


        levelBoardPos = new GridPoint2(game.width / 2 - resultsBoard.c() / 2, game.height - resultsBoard.b() - 59);
        backIconPos = new GridPoint2(levelBoardPos.l + 30, levelBoardPos.m + resultsBoard.b() - backIcon.b() - 30);
        facebookPos = new GridPoint2(levelBoardPos.l + resultsBoard.c() - 30 - facebookIcon.c(), levelBoardPos.m + resultsBoard.b() - 30 - facebookIcon.b());
        socialPos = new GridPoint2(facebookPos.l, facebookPos.m - 30 - socialIcon.b());
        googlePlusPos = new GridPoint2(facebookPos.l, socialPos.m - 30 - googlePlusIcon.b());
        googleInvitePos = new GridPoint2(facebookPos.l, googlePlusPos.m - 30 - googleInviteIcon.b());
        textLayout.d(game.texture7, "HighScores");
        highScoresX = game.width / 2 - (int) (textLayout.b + leaderboardIcon.c() + leaderboardControllerIcon.c() + 30) / 2;
        playAgainPos = new GridPoint2(game.width / 2 - playAgainIcon.c() / 2, (int) levelBoardPos.m + 30);
        resultsBoxPos = new GridPoint2((int) levelBoardPos.l + 70, (int) levelBoardPos.m + resultsBoard.b() / 2 + 30);
        resultsOpIconPos = new GridPoint2((int) resultsBoxPos.l + 12, (int) resultsBoxPos.m + resultsBox.b() / 2 - resultsOpIcon.b() / 2);
    }

    private void drawFeedback(String feedback, com.badlogic.gdx.graphics.g2d.l batch) {
        if (feedbackAlpha > 0) {
            // The fade is counted in frames, not time: from alpha 1, steps of 0.007 take about 143
            // drawn frames to reach 0.
            feedbackAlpha -= 0.007f;
            if (feedbackAlpha <= 0) {
                feedbackAlpha = 0;
            }
            game.texture17.y(114f / 255f, 106f / 255f, 73f / 255f, feedbackAlpha);
            textLayout.d(game.texture17, feedback);
            game.texture17.o(batch, feedback, 1700, 750);
        }
    }

    private void showResults() {
        platform.setBannerVisible(true);
        saveScore();
        resultsShown = true;
        textLayout.d(game.texture7, "HighScores");
        // Kept before textLayout is reused for the score and rank strings, which would overwrite
        // this measurement.
        float highScoresWidth = textLayout.b;
        tickPos = new GridPoint2((int) levelBoardPos.l + resultsBoard.c() / 2 - 156 - tickIcon.c() / 2, (int) levelBoardPos.m + resultsBoard.b() - 170 - tickIcon.b() / 2);
        crossPos = new GridPoint2((int) tickPos.l, (int) tickPos.m - crossIcon.b() - 45);
        // The cross y is saved here and both leaderboard icons are placed relative to it.
        float crossPosTmp = crossPos.m;
        String score_msg = "Score  " + Integer.toString(score);
        textLayout.d(game.texture8, score_msg);
        scoreIconPos = new GridPoint2(game.width / 2 - ((int) (textLayout.b + scoreIcon.c()) / 2) - 30, levelBoardPos.m - 30 + resultsBoard.b() - scoreIcon.b());
        // This y uses textLayout.c from the score string measured just above. Measuring anything
        // else in between would move the leaderboard row.
        leaderboardIconPos = new GridPoint2((int) (highScoresX + highScoresWidth + 30), (int) (crossPosTmp - 100 - textLayout.c / 2 - leaderboardIcon.b() / 2));
        leaderboardControllerPos = new GridPoint2(leaderboardIconPos.l + leaderboardIcon.c() + 30, (int) (crossPosTmp - 100 - textLayout.c / 2 - leaderboardIcon.b() / 2));
        textLayout.d(game.texture9, "Check your global Rank");
        // rankLineStart and rankLineEnd are the corners of the rectangle that hitsRect tests. They
        // are sized from the fixed "Check your global Rank" string, whichever of the three rank
        // texts l() draws.
        rankLineStart = new GridPoint2((int) (game.width / 2 - textLayout.b / 2), (int) (scoreIconPos.m - 100 - 120 - textLayout.c - textLayout.c));
        rankLineEnd = new GridPoint2((int) (game.width / 2 + textLayout.b / 2), (int) (scoreIconPos.m - 100 - 120 - textLayout.c));
        // Each panel sprite is parked above its target: its own y plus game.height, and
        // game.height itself for the board. The sequence below moves them onto the computed
        // positions. hideResults sends them back to the same parked spots.
        resultsBoard.E(levelBoardPos.l, game.height);
        tickIcon.E(tickPos.l, game.height + (int) tickPos.m);
        crossIcon.E(crossPos.l, game.height + (int) crossPos.m);
        backIcon.E(backIconPos.l, game.height + (int) backIconPos.m);
        scoreIcon.E(scoreIconPos.l, game.height + (int) scoreIconPos.m);
        facebookIcon.E(facebookPos.l, game.height + (int) facebookPos.m);
        socialIcon.E(socialPos.l, game.height + (int) socialPos.m);
        googlePlusIcon.E(googlePlusPos.l, game.height + (int) googlePlusPos.m);
        googleInviteIcon.E(googleInvitePos.l, game.height + (int) googleInvitePos.m);
        leaderboardIcon.E(leaderboardIconPos.l, game.height + (int) leaderboardIconPos.m);
        leaderboardControllerIcon.E(leaderboardControllerPos.l, game.height + (int) leaderboardControllerPos.m);
        playAgainIcon.E(playAgainPos.l, game.height + (int) playAgainPos.m);
        resultsBox.E(resultsBoxPos.l, game.height + (int) resultsBoxPos.m);
        resultsOpIcon.E(resultsOpIconPos.l, game.height + (int) resultsOpIconPos.m);
        c.a.c_2 sequence = c.a.c_2.D();
        sequence.B();
        c.a.l.a_2 ease = c.a.h.b;
        c.a.d_2 boardTween = c.a.d_2.M(resultsBoard, 3, 0.41f);
        boardTween.K(levelBoardPos.l, levelBoardPos.m);
        ease.b(1.0F);
        boardTween.C(ease);
        sequence.F(boardTween);
        c.a.d_2 tickTween = c.a.d_2.M(tickIcon, 3, 0.41f);
        tickTween.K(tickPos.l, tickPos.m);
        ease.b(1.0F);
        tickTween.C(ease);
        sequence.F(tickTween);
        c.a.d_2 crossTween = c.a.d_2.M(crossIcon, 3, 0.41f);
        crossTween.K(crossPos.l, crossPos.m);
        ease.b(1.0F);
        crossTween.C(ease);
        sequence.F(crossTween);
        c.a.d_2 leaderboardTween = c.a.d_2.M(leaderboardIcon, 3, 0.41f);
        leaderboardTween.K(leaderboardIconPos.l, leaderboardIconPos.m);
        ease.b(1.0F);
        leaderboardTween.C(ease);
        sequence.F(leaderboardTween);
        c.a.d_2 controllerTween = c.a.d_2.M(leaderboardControllerIcon, 3, 0.41f);
        controllerTween.K(leaderboardControllerPos.l, leaderboardControllerPos.m);
        ease.b(1.0F);
        controllerTween.C(ease);
        sequence.F(controllerTween);
        c.a.d_2 scoreTween = c.a.d_2.M(scoreIcon, 3, 0.41f);
        scoreTween.K(scoreIconPos.l, scoreIconPos.m);
        ease.b(1.0F);
        scoreTween.C(ease);
        sequence.F(scoreTween);
        c.a.d_2 backTween = c.a.d_2.M(backIcon, 3, 0.41f);
        backTween.K(backIconPos.l, backIconPos.m);
        ease.b(1.0F);
        backTween.C(ease);
        sequence.F(backTween);
        c.a.d_2 facebookTween = c.a.d_2.M(facebookIcon, 3, 0.41f);
        facebookTween.K(facebookPos.l, facebookPos.m);
        ease.b(1.0F);
        facebookTween.C(ease);
        sequence.F(facebookTween);
        c.a.d_2 socialTween = c.a.d_2.M(socialIcon, 3, 0.41f);
        socialTween.K(socialPos.l, socialPos.m);
        ease.b(1.0F);
        socialTween.C(ease);
        sequence.F(socialTween);
        c.a.d_2 googlePlusTween = c.a.d_2.M(googlePlusIcon, 3, 0.41f);
        googlePlusTween.K(googlePlusPos.l, googlePlusPos.m);
        ease.b(1.0F);
        googlePlusTween.C(ease);
        sequence.F(googlePlusTween);
        c.a.d_2 inviteTween = c.a.d_2.M(googleInviteIcon, 3, 0.41f);
        inviteTween.K(googleInvitePos.l, googleInvitePos.m);
        ease.b(1.0F);
        inviteTween.C(ease);
        sequence.F(inviteTween);
        c.a.d_2 playAgainTween = c.a.d_2.M(playAgainIcon, 3, 0.41f);
        playAgainTween.K(playAgainPos.l, playAgainPos.m);
        ease.b(1.0F);
        playAgainTween.C(ease);
        sequence.F(playAgainTween);
        c.a.d_2 resultsBoxTween = c.a.d_2.M(resultsBox, 3, 0.41f);
        resultsBoxTween.K(resultsBoxPos.l, resultsBoxPos.m);
        ease.b(1.0F);
        resultsBoxTween.C(ease);
        sequence.F(resultsBoxTween);
        c.a.d_2 opIconTween = c.a.d_2.M(resultsOpIcon, 3, 0.41f);
        opIconTween.K(resultsOpIconPos.l, resultsOpIconPos.m);
        ease.b(1.0F);
        opIconTween.C(ease);
        sequence.F(opIconTween);
        sequence.E();
        // menuActive only becomes true after the slide-in completes. Until then handleTouch
        // ignores touches on the results panel.
        sequence.s(menuListener);
        sequence.t(8);
        sequence.v(actions);
    }

    private int[] optionValues;

    private boolean submitAnswer(float clickX, float clickY) {
        if (answerPending) {
            for (int i = 0; i < keypadBoxes.length; i++) {
                if (hitsButton(clickX, clickY, keypadPositions.get(i), keypadBoxes[i])) {
                    // A card can land while its keypad is open. Its answer is then refused here,
                    // and l() stops drawing the keypad.
                    if (!activeCards.get(activeCardIndex).isSolved()) {
                        selectedIndex = i;
                        // optionValues[i] is the value drawn on keypad box i, so the box index
                        // picks the answer.
                        if (answerValue == optionValues[i]) {
                            correctCount += 1;
                            // Faster answers earn more points, but never less than the minimum
                            float elapsed = activeCards.get(activeCardIndex).getTimer();
                            // Example with maxCardPoints 30 and expectedSeconds 4. At 2 s the
                            // award is 30 * 1.5 = 45. At 4 s it is 30, at 6 s it is 15, and at 7 s
                            // it is 7.5, which is raised to 10. The most a card can earn is 60, at
                            // 0 s.
                            float awarded = maxCardPoints * (1 - (elapsed - expectedSeconds) / expectedSeconds);
                            if (awarded <= minCardPoints) {
                                awarded = minCardPoints;
                            }
                            score += (int) awarded;
                            feedbackAlpha = 1;
                            // The award is cast to int and then formatted as a float, so 45 points
                            // shows as "+ 45.0".
                            feedbackText = "+ " + Float.toString((int) awarded);
                        } else {
                            // The penalty is taken only if score stays at 0 or more. Otherwise
                            // score and the feedback text are left unchanged.
                            if (score - wrongPenalty >= 0) {
                                score -= wrongPenalty;
                                feedbackAlpha = 1;
                                feedbackText = "- " + Integer.toString(wrongPenalty);
                            }
                            // A wrong answer always costs a life, whether or not the penalty was
                            // applied.
                            livesRemaining -= 1;
                            incorrectCount += 1;
                        }
                        System.out.println("correct : " + correctCount);
                        System.out.println("incorrect : " + incorrectCount);
                        // cardNearBottom is set when the answered card is still above game.height
                        // - bottomMargin. tryAdvanceSpeed then releases the next card on the next
                        // frame instead of waiting for the newest card to fall.
                        if ((activeCards.get(activeCardIndex)).getSprite().v() > game.height - bottomMargin) {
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

    // Trigger 8 fires when the timeline has completed
    private static c.a.f menuListener = new c.a.f() {
        @Override
        public void a(int type, c.a.a_2<?> source) {
            if (type == 8) {
                menuActive = true;
            }
        }
    };
    /**
     * Score and counters are cleared only here, after the panel has left the screen. This keeps
     * their values visible while it slides out.
     */
    private static c.a.f resetListener = new c.a.f() {
        @Override
        public void a(int type, c.a.a_2<?> source) {
            if (type == 8) {
                menuActive = false;
                resultsShown = false;
                score = 0;
                correctCount = 0;
                incorrectCount = 0;
            }
        }
    };

    private void clearActions(c.a.i paramActionManager) {
        if (paramActionManager != null) {
            paramActionManager.b();
        }
    }

    private void playClick() {
        // The click sound plays only when the flag under musicToggleKey is set.
        if (hasFlag(game.musicToggleKey)) {
            game.assets.j();
        }
    }

    private void saveScore() {
        // Every finished round adds 10 to score before the high-score comparison and the
        // submission.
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
        // High scores are stored per operation, under funPlayHighScoreKey followed by the
        // operation sign. The stored value is only written when the new score is strictly higher.
        int previousHigh = preferences.c(token, 0);
        if (score > previousHigh) {
            preferences.b(token, score);
            preferences.flush();
        }
        submitScore();
    }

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
        if (!preferences.a(game.firstTimeGpgsKey, false)) {
            if (platform.isInternetAvailable()) {
                preferences.e(game.firstTimeGpgsKey, true);
                platform.submitScore(game.funAndPlayName, mode, -1, score);
            }
        } else {
            platform.logMessage(game.funAndPlayName);
            platform.submitScore(game.funAndPlayName, mode, -1, score);
        }
        preferences.flush();
    }

    private void advanceTimers() {
        elapsedTime += e.a.a.g.b.a();
        cardTimer += e.a.a.g.b.a();
    }

    private e.a.a.q.m createPixelTexture(float red, float green, float blue, float alpha) {
        // The 1×1 texture is filled with a single colour. Nearest filtering keeps the colour flat
        // when l() stretches it into the 10-pixel landing strip. j() frees it.
        e.a.a.q.k framebuffer = new e.a.a.q.k(1, 1, e.a.a.q.k.c_2.RGBA8888);
        framebuffer.E(red, green, blue, alpha);
        framebuffer.u();
        PixmapTextureData data = new PixmapTextureData(framebuffer, e.a.a.q.k.c_2.RGBA8888, false, false, true);
        e.a.a.q.m texture = new e.a.a.q.m(data);
        texture.w(e.a.a.q.m.b_2.Nearest, e.a.a.q.m.b_2.Nearest);
        return texture;
    }

    public boolean hasFlag(String key) {
        return preferences.d(key);
    }

    @Override
    public void show() {
        platform.setBannerVisible(false);
        e.a.a.g.d.c(this);
        e.a.a.g.d.a(true);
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
        camera = new e.a.a.q.j(game.width, game.height);
        camera.c(false, game.width, game.height);
        backgroundTexture = createPixelTexture(0.4f, 0.4f, 0.2f, 0.45f);
        loadAssets();
        startRound();
        c.a.d_2.G(Sprite.class, new SpriteAccessor());
    }

    @Override
    public void render(com.badlogic.gdx.graphics.g2d.l batch) {
        batch.x(camera.f);
        batch.o();
        batch.t(game.background, 0, 0, game.width, game.height);
        if (resultsShown) {
            // Panel sequences only advance here, while resultsShown is true. That is why
            // resetListener, not hideResults, clears resultsShown.
            actions.c(e.a.a.g.b.a());
            resultsBoard.k(batch);
            backIcon.k(batch);
            tickIcon.k(batch);
            crossIcon.k(batch);
            facebookIcon.k(batch);
            socialIcon.k(batch);
            googlePlusIcon.k(batch);
            googleInviteIcon.k(batch);
            scoreIcon.k(batch);
            resultsBox.k(batch);
            resultsOpIcon.k(batch);
            leaderboardIcon.k(batch);
            leaderboardControllerIcon.k(batch);
            playAgainIcon.k(batch);
            String correct_msg = "Correct     " + Integer.toString(correctCount);
            textLayout.d(game.texture8, correct_msg);
            game.texture8.o(batch, correct_msg, tickIcon.u() + tickIcon.c() + 50, tickIcon.v() + tickIcon.b() / 2 + textLayout.c / 2);
            String incorrect_msg = "Incorrect  " + Integer.toString(incorrectCount);
            textLayout.d(game.texture8, incorrect_msg);
            game.texture8.o(batch, incorrect_msg, crossIcon.u() + crossIcon.c() + 50, crossIcon.v() + crossIcon.b() / 2 + textLayout.c / 2);
            String score_msg = "Score  " + Integer.toString(score);
            textLayout.d(game.texture8, score_msg);
            game.texture8.o(batch, score_msg, scoreIcon.u() + scoreIcon.c() + 33, scoreIcon.v() + scoreIcon.b() / 2 + textLayout.c / 2);
            textLayout.d(game.texture7, "HighScores");
            game.texture7.o(batch, "HighScores", highScoresX, crossIcon.v() - 100);
            String rank = null;
            if (platform.hasGlobalRank()) {
                rank = "Your global rank is " + platform.getGlobalRank();
            } else if (platform.isSignedIn() && platform.isInternetAvailable()) {
                rank = "Fetching your global rank ...";
            } else {
                rank = "Check your global rank";
            }
            textLayout.d(game.texture9, rank);
            game.texture9.o(batch, rank, game.width / 2 - textLayout.b / 2, leaderboardIcon.v() - 3 - textLayout.c);
            String opName = operationLabel;
            textLayout.d(game.texture8, opName);
            game.texture8.o(batch, opName,
                    resultsBox.u() + resultsOpIcon.c() + (resultsOpIcon.u() - resultsBox.u()) + (resultsBox.c() - (resultsOpIcon.u() - resultsBox.u()) - resultsOpIcon.c()) / 2 - textLayout.b / 2,
                    resultsBox.v() + resultsBox.b() / 2 + textLayout.c / 2);
        } else {
            if (helpShown) {
                levelBoardIcon.k(batch);
                helpBackIcon.k(batch);
                textLayout.d(game.texture8, "Instructions");
                game.texture8.o(batch, "Instructions", levelBoardIcon.u() + levelBoardIcon.c() / 2 - textLayout.b / 2, levelBoardIcon.v() + levelBoardIcon.m() - 50);
                game.texture10.o(batch, instructionLines[0], levelBoardIcon.u() + 100, levelBoardIcon.v() + levelBoardIcon.b() - 130);
                game.texture10.o(batch, instructionLines[1], levelBoardIcon.u() + 100, levelBoardIcon.v() + levelBoardIcon.b() - 130 - 70);
                game.texture10.o(batch, instructionLines[2], levelBoardIcon.u() + 100, levelBoardIcon.v() + levelBoardIcon.b() - 130 - 140);
                game.texture10.o(batch, instructionLines[3], levelBoardIcon.u() + 100, levelBoardIcon.v() + levelBoardIcon.b() - 130 - 210);
                game.texture10.o(batch, instructionLines[4], levelBoardIcon.u() + 100, levelBoardIcon.v() + levelBoardIcon.b() - 130 - 280);
                game.texture10.o(batch, instructionLines[5], levelBoardIcon.u() + 100, levelBoardIcon.v() + levelBoardIcon.b() - 130 - 350);
                game.texture10.o(batch, instructionLines[6], levelBoardIcon.u() + 100, levelBoardIcon.v() + levelBoardIcon.b() - 130 - 420);
                game.texture10.o(batch, instructionLines[7], levelBoardIcon.u() + 100, levelBoardIcon.v() + levelBoardIcon.b() - 130 - 490);
                game.texture10.o(batch, instructionLines[8], levelBoardIcon.u() + 100, levelBoardIcon.v() + levelBoardIcon.b() - 130 - 560);
            } else {
                if (livesRemaining > 0 && !allCardsDropped) {
                    advanceTimers();
                    backButton.k(batch);
                    batch.s(backgroundTexture, 0, cardLandY, game.width, 10);
                    // Once cardsQueued is set, no further cards are released; the remaining ones
                    // just finish falling.
                    if (!cardsQueued) {
                        if (tryAdvanceSpeed()) {
                            fillActiveCards();
                            cardTimer = 0.0f;
                        }
                    }
                    boolean outsideFlag = false;
                    for (int i = 0; i < activeCards.size(); i++) {
                        if (!activeCards.get(i).isSolved()) {
                            activeCards.get(i).getSprite().k(batch);
                            if (activeCards.get(i).getText().contains("*")) {
                                textLayout.d(game.texture14, activeCards.get(i).getText());
                                game.texture14.o(batch, activeCards.get(i).getText(), activeCards.get(i).getSprite().u() + activeCards.get(i).getSprite().c() / 2 - textLayout.b / 2, activeCards.get(i).getSprite().v() + activeCards.get(i).getSprite().b() / 2 - 41);
                            } else {
                                textLayout.d(game.texture14, activeCards.get(i).getText());
                                game.texture14.o(batch, activeCards.get(i).getText(), activeCards.get(i).getSprite().u() + activeCards.get(i).getSprite().c() / 2 - textLayout.b / 2, activeCards.get(i).getSprite().v() + activeCards.get(i).getSprite().b() / 2 + textLayout.c / 2);
                            }
                            (activeCards.get(i)).getSprite().J((activeCards.get(i)).getSprite().v() - dropSpeeds[operationIndex][speedIndex]);
                            // A card reaching cardLandY is marked solved, so it is no longer drawn
                            // or selectable, and one life is lost.
                            if ((activeCards.get(i)).getSprite().v() <= cardLandY) {
                                (activeCards.get(i)).setSolved(true);
                                livesRemaining -= 1;
                                System.out.println("time to reach ground : " + (activeCards.get(i)).getTimer());
                            } else if ((activeCards.get(i)).getSprite().v() <= game.height) {
                                (activeCards.get(i)).setTimer((activeCards.get(i)).getTimer() + e.a.a.g.b.a());
                            }
                            outsideFlag = true;
                        }
                    }
                    // The round ends only when every card has been released and none was left
                    // unsolved this frame.
                    if (activeCards.size() == allCards.size()) {
                        if (!outsideFlag) {
                            allCardsDropped = true;
                        }
                    }
                    if (answerPending) {
                        if (!activeCards.get(activeCardIndex).isSolved()) {
                            for (int i = 0; i < keypadBoxes.length; i++) {
                                keypadBoxes[i].k(batch);
                                String op = Integer.toString(optionValues[i]);
                                textLayout.d(game.texture5, op);
                                game.texture5.o(batch, op, keypadPositions.get(i).l + keypadBoxes[i].c() / 2 - textLayout.b / 2, keypadPositions.get(i).m + keypadBoxes[i].b() / 2 + textLayout.c / 2);
                            }
                        }
                    }
                    helpIcon.k(batch);
                    lifeIcon.k(batch);
                    String lifeString = Integer.toString(livesRemaining);
                    textLayout.d(game.texture8, lifeString);
                    game.texture8.o(batch, lifeString, livesPos.l + lifeIcon.c() + 30, livesPos.m + lifeIcon.c() / 2 + textLayout.c / 2);
                    String scoreString = "Score  " + score;
                    textLayout.d(game.texture8, scoreString);
                    game.texture8.o(batch, scoreString, scorePos.l, scorePos.m + textLayout.c / 2);
                    drawFeedback(feedbackText, batch);
                } else {
                    // showResults sets resultsShown, so the next frame takes the results branch
                    // and this runs only once per round end.
                    showResults();
                }
            }
        }
        batch.u();
    }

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

    private void startRound() {
        cardGenerator = new SpriteQuestionGenerator(operation, totalCards, shapeRegions, game.width, game.height);
        allCards = cardGenerator.buildQuestions();
        fillActiveCards();
    }

    private void fillActiveCards() {
        // Example with 100 cards and cardsPerRelease 1. Each call adds card nextCardIndex and
        // moves on by one while 99 - nextCardIndex >= 1. At nextCardIndex 99 the else branch adds
        // the last card and adds remainingTail 0, so the index stays at 99. It also sets
        // cardsQueued, which stops l() from calling here again. With an empty allCards nothing is
        // added.
        if (nextCardIndex <= allCards.size() - 1) {
            if ((allCards.size() - 1 - nextCardIndex) >= cardsPerRelease) {
                for (int i = nextCardIndex; i < nextCardIndex + cardsPerRelease; i++) {
                    activeCards.add(allCards.get(i));
                }
                nextCardIndex += cardsPerRelease;
            } else {
                int remainingTail = allCards.size() - 1 - nextCardIndex;
                for (int i = nextCardIndex; i <= nextCardIndex + remainingTail; i++) {
                    activeCards.add(allCards.get(i));
                    cardsQueued = true;
                }
                nextCardIndex += remainingTail;
            }
        }
    }

    private boolean hitsRect(float px, float py, GridPoint2 min, GridPoint2 max) {
        // Edges count as a hit. min has to hold the smaller x and y, or nothing matches.
        return px >= min.l && px <= max.l && py >= min.m && py <= max.m;
    }

    public boolean tryAdvanceSpeed() {
        // A new card is released when the newest card has fallen to game.height - bottomMargin or
        // lower, or when cardNearBottom was set by an answer. speedIndex is checked before the
        // release raises nextCardIndex. It moves to 1 from 3 released cards, to 2 from 12 and to 3
        // from 19. It never goes down within a round; resetGame puts it back to 0.
        if (cardNearBottom || activeCards.get(activeCards.size() - 1).getSprite().v() <= game.height - bottomMargin) {
            cardNearBottom = false;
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

    @Override
    public void dispose() {
        // These fields are static and survive this instance, so they are zeroed here along with
        // the per-instance state.
        menuActive = false;
        resultsShown = false;
        score = 0;
        incorrectCount = 0;
        correctCount = 0;
        resetGame();
        if (camera != null) {
            camera = null;
        }
        if (backgroundTexture != null) {
            backgroundTexture.a();
            backgroundTexture = null;
        }
        if (atlas != null) {
            atlas.a();
            atlas = null;
        }
        clearActions(actions);
        System.gc();
    }

    private void openMenu() {
        ScreenChanger.setScreen(new MainMenuScreen(this.platform, game));
    }

    @Override
    public void pause() {

    }

    @Override
    public boolean c(int screenX, int screenY, int pointer, int button) {
        handleTouch(screenX, screenY);
        return false;
    }

    @Override
    public boolean e(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean b(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean f(int i) {
        return false;
    }

    @Override
    public boolean h(int keyCode) {
        // 4 is the Android back key
        if (keyCode == 4) {
            // With the help panel open, back closes it; otherwise it leaves for the main menu.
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
    public boolean g(int i) {
        return false;
    }

    @Override
    public boolean d(char c) {
        return false;
    }

    @Override
    public void resume() {
    }

    @Override
    public void update() {
        camera.d();
    }

}
