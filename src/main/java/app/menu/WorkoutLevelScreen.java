package app.menu;

import c.a.i;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.math.d_2;
import com.badlogic.gdx.math.l;

import e.a.a.j;
import e.a.a.q.m;
import app.platform.PlatformBridge;
import math.problems.Problem;
import math.problems.ProblemGenerator;
import app.game.tween.SpriteAccessor;
import app.screen.BaseScreen;
import app.screen.ScreenChanger;
import math.workout.math.games.MainGame;

import java.util.ArrayList;
import java.util.List;

public class WorkoutLevelScreen extends BaseScreen implements j {
    
    private final PlatformBridge game;
    private final MainGame mainGame = super.game;
    private e.a.a.q.j viewport;
    
    /**
     * startListener and resetListener are static and set these flags, so the flags must stay
     * static. Being static, they are shared by every instance and are cleared both in j() and when
     * the slide-out completes.
     */
    private static boolean resultsActive, resultsShown;
    private e.a.a.m preferences;

    private com.badlogic.gdx.graphics.g2d.m atlas;
    private k questionBoard, questionBox, timerOn, timerBar;
    private k answerBox, helpButton, playButton;
    private k backButton, backButtonSmall, levelBoard;
    private m backgroundTexture;
    private k indicatorBar, needle;
    private k[] answerPointers, keypadBoxes;

    private k resultBoard, backResult, tickIcon, crossIcon;
    private k scoreIcon, timeIcon, leaderboardIcon, controllerIcon;
    private k facebookIcon, socialIcon, googlePlusIcon, googleInviteIcon;
    public List<d_2> keypadPositions = new ArrayList<>();

    private d_2 boxPosition, timerPosition, timerBarPosition;
    private d_2 optionsPosition, questionTextPosition, helpButtonPosition;
    private d_2 indicatorPosition, levelBoardPosition, helpBackPosition;
    private d_2 resultBoardPosition, xButtonPosition, scoreIconPosition, timeIconPosition;
    private d_2 tickPosition, crossPosition, playPosition;
    private d_2 leaderboardPosition, controllerPosition;
    private d_2 facebookPosition, socialPosition, googlePlusPosition, googleInvitePosition;
    
    private d_2 correctRankPosition, rankRangePosition;
    private d_2 backButtonPosition;
    
    private com.badlogic.gdx.graphics.g2d.d_2 glyphLayout = new com.badlogic.gdx.graphics.g2d.d_2();

    private String questionText;
    private String timeText = "00:00";

    /**
     * getChoices must supply at least four values, one per keypad box. Box i shows answers[i] and
     * scores against it.
     */
    private int[] answers;
    private int correctAnswer;
    private int selectedIndex;
    private int levelIndex;
    private int questionIndex;
    private boolean helpShown, timeUp;
    private String timeSpent;
    private String feedbackText;
    private int highScoresX;
    
    private float pointsScale = 4f, questionTime;
    private float elapsedTime;
    private float feedbackAlpha;
    private int maxPoints = 30, minPoints = 10;
    private int wrongPenalty = 10;
    private int streak;
    
    private ProblemGenerator levelSession;

    private List<Problem> questions = new ArrayList<>();
    /**
     * This must match the 20 entries of answerPointers created in loadAssets.
     */
    private int questionCount = 20;

    /**
     * These are static for the same reason as resultsActive: resetListener zeroes them.
     */
    private static int correctCount, wrongCount, score;

    private i timeline = new i();

    public WorkoutLevelScreen(PlatformBridge game, MainGame mainGame, int levelId) {
        super(mainGame);
        this.game = game;
        this.preferences = e.a.a.g.a.l("My_state");
        this.levelIndex = levelId;
    }

    public boolean hasPreference(String key) {
        return preferences.d(key);
    }

    private void returnToMenu() {
        ScreenChanger.setScreen(new MainMenuScreen(game, mainGame));
    }

    /**
     * Edges count as inside because both comparisons are inclusive. The area starts at buttonPos
     * and extends by the sprite's t() and m() values, so buttonPos must match where the sprite
     * itself is put.
     */
    private boolean isInsideButton(float touchX, float touchY, d_2 buttonPos, k buttonSprite) {
        int buttonX = buttonPos.l;
        int buttonY = buttonPos.m;
        float buttonWidth = buttonSprite.t();
        float buttonHeight = buttonSprite.m();

        if (touchX >= buttonX && touchX <= buttonX + buttonWidth) {
            if (touchY >= buttonY && touchY <= buttonY + buttonHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is an inclusive rectangle test. topLeft must hold the smaller l and m values and
     * topRight the larger ones; otherwise no point can match.
     */
    private boolean isInsideArea(float x, float y, d_2 topLeft, d_2 topRight) {
        return x >= topLeft.l && x <= topRight.l
                && y >= topLeft.m && y <= topRight.m;
    }

    // 1x1 texture filled with a single color
    private m createSolidTexture(float red, float green, float blue, float alpha) {
        e.a.a.q.k pixmap = new e.a.a.q.k(1, 1, e.a.a.q.k.c_2.RGBA8888);
        pixmap.E(red, green, blue, alpha);
        pixmap.u();
        com.badlogic.gdx.graphics.glutils.l textureData = new com.badlogic.gdx.graphics.glutils.l(pixmap,
                e.a.a.q.k.c_2.RGBA8888, false, false, true);
        m texture = new m(textureData);
        texture.w(m.b_2.Nearest, m.b_2.Nearest);
        return texture;
    }

    private void disposeTimeline(i timeline) {
        if (timeline != null) {
            timeline.b();
        }
    }

    @Override
    public void pause() { }

    /**
     * The static counters and flags outlive this instance, so they are cleared here; without this,
     * the next screen of this type would start with the previous run's score and counts.
     * backgroundTexture is nulled after its a() call so that a repeated call does not reach it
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
        if (viewport != null) {
            viewport = null;
        }
        if (backgroundTexture != null) {
            backgroundTexture.a();
            backgroundTexture = null;
        }
        if (atlas != null) {
            atlas.a();
            atlas = null;
        }

        disposeTimeline(timeline);
        System.gc();
    }

    @Override
    public boolean g(int i) {
        return false;
    }

    @Override
    public boolean f(int i) {
        return false;
    }

    @Override
    public boolean h(int keycode) {
        // 4 is the back key
        if (keycode == 4) {
            // With help open, the back key only closes help. In both cases the event is reported
            // as unhandled.
            if (helpShown) {
                helpShown = false;
            } else {
                returnToMenu();
            }
        }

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
    public boolean a(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean b(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean c(int screenX, int screenY, int pointer, int button) {
        handleTouch(screenX, screenY);
        return false;
    }

    private void handleTouch(int inputX, int inputY) {

        l touchPoint = new l(inputX, inputY, 0);
        // Touches that arrive before the viewport exists are ignored. The hit tests below use
        // touchPoint after viewport.a has run on it, so every stored position is compared in that
        // space.
        if (viewport != null) {
            viewport.a(touchPoint);

            if (resultsActive) {
                
                // resultsActive becomes true only after the slide-in sequence completes, so these
                // buttons respond only once the panel has settled.
                if (isInsideButton(touchPoint.l, touchPoint.m, xButtonPosition, backResult)) {
                    playClick();
                    returnToMenu();
                } else {

                    if (isInsideButton(touchPoint.l, touchPoint.m, facebookPosition, facebookIcon)) {
                        playClick();
                        String shareMessage = (game.hasGlobalRank() 
                                ? (("Score " + score) + (". Global Rank - " + game.getGlobalRank()))
                                : ("Score " + score)) + ".";
                        
                        game.logEvent("Workout Facebook Share Clicked");
                        game.shareOnFacebook("Workout - Cleared Level " + (levelIndex + 1) + ".", shareMessage);
                        return;
                        
                    } else if (isInsideButton(touchPoint.l, touchPoint.m, socialPosition, socialIcon)) {
                        playClick();
                        game.shareApp();
                        game.logEvent("Workout Facebook App Invite Clicked");
                        return;
                        
                    } else if (isInsideButton(touchPoint.l, touchPoint.m, googlePlusPosition, googlePlusIcon)) {
                        playClick();
                        
                        String shareMessage = (game.hasGlobalRank() 
                                ? System.getProperty("line.separator") + "Score " + score + ". " + System.getProperty("line.separator") + "Global Rank - " + game.getGlobalRank()
                                : System.getProperty("line.separator") + "Score " + score) + ".";
                        game.logEvent("Workout Google Plus Clicked");
                        game.shareOnGooglePlus("Workout - Cleared Level " 
                                + (levelIndex + 1) 
                                + "." + shareMessage);
                        return;
                        
                    } else if (isInsideButton(touchPoint.l, touchPoint.m, googleInvitePosition, googleInviteIcon)) {
                        playClick();
                        game.logEvent("Workout Google App Invite Clicked");
                        game.sendGoogleInvite();
                        return;
                        
                    } else if (isInsideButton(touchPoint.l, touchPoint.m, leaderboardPosition, leaderboardIcon)) {
                        playClick();
                        game.logEvent("Workout LeaderBoard icon Clicked");
                        
                    } else if (isInsideButton(touchPoint.l, touchPoint.m, controllerPosition, controllerIcon)) {
                        playClick();
                        game.logEvent("Workout LeaderBoard Game Controller Clicked");
                        
                    } else if (isInsideArea(touchPoint.l, touchPoint.m, correctRankPosition, rankRangePosition)) {
                        playClick();
                        game.logEvent("Workout LeaderBoard Rank LIne Clicked");
                        
                        if (!game.isInternetAvailable()) {
                            game.showToast(mainGame.internetMessage);
                            return;
                        } else if (!game.hasGlobalRank()) {
                            submitScore();
                            return;
                        }
                        
                    } else if (isInsideButton(touchPoint.l, touchPoint.m, playPosition, playButton)) {
                        game.logEvent("Workout Play Again Clicked");
                        
                        playClick();
                        // Score and the counts are cleared later by resetListener, while
                        // resetState resets the timer and question index now. The pointers go back
                        // to the plain image and the needle to its rest spot, matching a streak of
                        // 0.
                        animateOut();
                        resetState();
                        for (int i = 0; i < answerPointers.length; i++) {
                            answerPointers[i].i(mainGame.sprite2
                                    .r("workout_question_pointer"));
                        }
                        needle.E(indicatorPosition.l - 14, indicatorPosition.m);
                        // A fresh set of problems is generated after resetState has already called
                        // levelSession.reset().
                        questions = levelSession.generateProblems();
                        loadQuestion();

                        return;
                    } else {
                        return;

                    }

                    
                    game.showLeaderboard();
                }
            } else if (!resultsShown) {
                if (!helpShown) {
                    if (checkKeypad(touchPoint.l, touchPoint.m)) {
                        playClick();
                    } else if (isInsideButton(touchPoint.l, touchPoint.m, boxPosition, questionBox)) {
                        return;
                    } else if (isInsideButton(touchPoint.l, touchPoint.m, helpButtonPosition, helpButton)) {
                        game.logEvent("Workout Help Clicked");
                        playClick();
                        helpShown = true;
                    } else if (isInsideButton(touchPoint.l, touchPoint.m, backButtonPosition, backButtonSmall)) {
                        playClick();
                        returnToMenu();
                    }
                } else {
                    if (isInsideButton(touchPoint.l, touchPoint.m, helpBackPosition, backButton)) {
                        playClick();
                        helpShown = false;
                    }
                }
            }
        }
    }

    private boolean checkKeypad(float touchX, float touchY) {

        for (int i = 0; i < keypadBoxes.length; i++) {
            if (isInsideButton(touchX, touchY, keypadPositions.get(i), keypadBoxes[i])) {
                selectedIndex = i;
                
                if (correctAnswer == answers[i]) {
                    // faster answers earn more points, never less than minPoints
                    float pointsMultiplier = (questionTime - pointsScale) / pointsScale;
                    float pointsEarned = maxPoints * (1 - pointsMultiplier);
                    
                    if (pointsEarned <= minPoints) {
                        pointsEarned = minPoints;
                    }
                    
                    int pointsEarnedInt = (int) pointsEarned;
                    score += pointsEarnedInt;
                    // Only a correct answer zeroes questionTime. After a wrong answer the clock
                    // keeps running, so the next correct answer is scored on the time since the
                    // last correct one, or since the level started.
                    questionTime = 0;
                    correctCount++;
                    streak++;
                    answerPointers[questionIndex].i(mainGame.sprite2
                            .r("workout_question_pointer_correct"));
                    feedbackAlpha = 1;
                    feedbackText = "+ " + Float.toString(pointsEarnedInt);
                    
                } else {
                    
                    // The penalty applies only when it leaves score at zero or above. Otherwise
                    // score, feedbackAlpha and feedbackText all stay as they were, so no minus
                    // feedback appears.
                    if (score - wrongPenalty >= 0) {
                        score -= wrongPenalty;
                        feedbackAlpha = 1;
                        feedbackText = "- " + Float.toString(wrongPenalty);
                    }
                    
                    wrongCount++;
                    // A wrong answer lowers streak by one but never below zero. A correct one
                    // raises it by one with no upper limit.
                    streak = (streak - 1 < 0) ? 0 : streak - 1;
                    answerPointers[questionIndex].i(mainGame.sprite2.r("workout_question_pointer_wrong"));
                }
                
                // The needle offset grows linearly with streak from the same base used in
                // layoutElements (indicatorPosition.l - 14), so a streak of 0 puts it back at its
                // resting spot. The second argument is needle.v() passed back unchanged.
                needle.E(indicatorPosition.l - 14 + (indicatorBar
                        .c() - 45 - 18) / 10 * streak / 2, needle.v());
                
                // questionIndex runs from 0 to questionCount - 1. answerPointers holds 20 entries,
                // so questionCount must not exceed 20 or the pointer lookups above go out of
                // range. After the last answer no new question loads and the results open instead.
                if (questionIndex < questionCount - 1) {
                    questionIndex++;
                    loadQuestion();
                } else {
                    // Worked example: an elapsedTime of 75.4 gives minutes (int)75.4 / 60 = 1 and
                    // seconds 75 % 60 = 15, shown as "01:15".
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
        if (hasPreference(mainGame.musicToggleKey)) {
            mainGame.assets.j();
        }
    }
    
    private String buildQuestionText() {
        
        questionText = "";
        
        boolean hasNegative = false;
        
        for (int i = 0; i < questions.get(questionIndex).getNumbers().length; i++) {
            
            if (i == questions.get(questionIndex).getNumbers().length - 1) {
                
                // Only the last number has its own leading '-' removed here. For example, numbers
                // {5, -3} with operator "+" are shown as "5 - 3" rather than "5 + -3".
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
                
                // This reads numbers[i + 1], so getOperators must have an entry for every number
                // except the last.
                if (questions.get(questionIndex)
                        .getOperators()[i].equals("+")
                        && questions.get(questionIndex).getNumbers()[i + 1] < 0) {
                    questionText += Integer.toString(questions.get(questionIndex).getNumbers()[i]) + " -";
                    hasNegative = true;
                } else {
                    
                    // On levels with more than one operator the first number gets no leading
                    // space. Single-operator levels start with a space.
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
        e.a.a.g.d.c(this);
        e.a.a.g.d.a(true);
        game.setBannerVisible(true);
        game.logEvent("Workout Level " + (levelIndex + 1));
        
        viewport = new e.a.a.q.j(mainGame.width, mainGame.height);
        viewport.c(false, mainGame.width, mainGame.height);
        
        loadAssets();

        backgroundTexture = createSolidTexture((float) 203 / 255, (float) 192 / 255, (float) 154 / 255, 1);
        // This formats the full limit before play starts: 90 000 ms is 90 s, shown as "01:30".
        timeText = String.format("%02d", (timeLimits[levelIndex] / 1000 % 3600) / 60) + ":"
                + String.format("%02d", (timeLimits[levelIndex] / 1000 % 60));
        // The generator is built once per i() call. Play Again reuses it through reset() and
        // generateProblems().
        levelSession = new ProblemGenerator(questionCount, operators[levelIndex], levelIndex,
                operands[levelIndex], operandCounts[levelIndex]);
        questions = levelSession.generateProblems();
        loadQuestion();

        mainGame.texture10.y(0.44705883F, 0.41568628F, 0.28627452F, 1);

        c.a.d_2.G(k.class, new SpriteAccessor());
    }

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
     * This must run after questions is filled and questionIndex is set, because buildQuestionText
     * reads the current question as well.
     */
    private void loadQuestion() {
        
        questionText = buildQuestionText();
        correctAnswer = questions.get(questionIndex).getAnswer();
        answers = questions.get(questionIndex).getChoices();
    }

    @Override
    public void render(com.badlogic.gdx.graphics.g2d.l spriteBatch) {
        spriteBatch.x(viewport.f);
        spriteBatch.o();

        spriteBatch.t(mainGame.background, 0, 0, mainGame.width, mainGame.height);

        if (resultsShown) {
            timeline.c(e.a.a.g.b.a());
            resultBoard.k(spriteBatch);
            tickIcon.k(spriteBatch);
            crossIcon.k(spriteBatch);
            backResult.k(spriteBatch);
            facebookIcon.k(spriteBatch);
            socialIcon.k(spriteBatch);
            googlePlusIcon.k(spriteBatch);
            googleInviteIcon.k(spriteBatch);
            scoreIcon.k(spriteBatch);
            timeIcon.k(spriteBatch);
            leaderboardIcon.k(spriteBatch);
            controllerIcon.k(spriteBatch);
            playButton.k(spriteBatch);
            
            String levelText = "Level " + Integer.toString(levelIndex + 1);
            glyphLayout.d(mainGame.texture7, levelText);
            mainGame.texture7.o(spriteBatch, levelText,
                    resultBoard.u() + resultBoard.c() / 2 - glyphLayout.b / 2,
                    resultBoard.v()
                    + resultBoard.b() - 50 + (glyphLayout.c / 2));
            String correctText = "Correct    " + Integer.toString(correctCount);
            glyphLayout.d(mainGame.texture8, correctText);
            mainGame.texture8.o(spriteBatch, correctText, tickIcon.u()
                    + tickIcon.c() + 50,
                    tickIcon.v() + (tickIcon.b() / 2)
                    + (glyphLayout.c / 2));
            String wrongText = "Incorrect  " + Integer.toString(wrongCount);
            glyphLayout.d(mainGame.texture8, wrongText);
            mainGame.texture8.o(spriteBatch, wrongText, crossIcon.u()
                    + crossIcon.c() + 50,
                    crossIcon.v() + (crossIcon.b() / 2)
                    + (glyphLayout.c / 2));
            String scoreText = "Score  " + Integer.toString(score);
            glyphLayout.d(mainGame.texture8, scoreText);
            mainGame.texture8.o(spriteBatch, scoreText, scoreIcon.u()
                    + scoreIcon.c() + 30,
                    scoreIcon.v() + (scoreIcon.b() / 2) + (glyphLayout.c / 2));
            String timeText = "Time    " + timeSpent + "s";
            glyphLayout.d(mainGame.texture8, timeText);
            mainGame.texture8.o(spriteBatch, timeText, timeIcon.u()
                    + timeIcon.c() + 50,
                    timeIcon.v() + (timeIcon.b() / 2) + (glyphLayout.c / 2));
            glyphLayout.d(mainGame.texture7, "HighScores");
            mainGame.texture7.o(spriteBatch, "HighScores", highScoresX, crossIcon.v() - 120);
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
            
            glyphLayout.d(mainGame.texture9, rankText);
            mainGame.texture9.o(spriteBatch, rankText,
                    (mainGame.width / 2) - glyphLayout.b / 2, crossIcon
                    .v() - 120 - 50 - glyphLayout.c);
        } else if (timeUp) {
            // animateIn sets resultsShown, so from the next frame the results branch runs instead.
            // This call therefore happens once per time-out.
            animateIn();
        } else if (!helpShown) {
            // The timer advances only while this branch draws. Both elapsedTime and questionTime
            // stand still while help or the results are on screen.
            updateTimer();
            questionBoard.k(spriteBatch);
            questionBox.k(spriteBatch);
            timerOn.k(spriteBatch);
            timerBar.k(spriteBatch);
            // remaining-time fill of the timer bar
            spriteBatch.s(backgroundTexture, timerBar.u() + 2, timerBar.v()
                    + 1.5f,
                    1846 - elapsedTime * 1000 / timeLimits[levelIndex] * 1846,
                    7);
            answerBox.k(spriteBatch);
            helpButton.k(spriteBatch);

            indicatorBar.k(spriteBatch);
            needle.k(spriteBatch);
            backButtonSmall.k(spriteBatch);
            for (k answerPointer : answerPointers) {
                answerPointer.k(spriteBatch);
            }
            String levelText = "Level " + Integer.toString(levelIndex + 1);
            glyphLayout.d(mainGame.texture8, levelText);
            mainGame.texture8.o(spriteBatch, levelText,
                    (mainGame.width / 2) - (glyphLayout.b / 2),

                    questionBoard.v() + questionBoard.m() + 70);
            
            for (int i = 0; i < keypadBoxes.length; i++) {
                keypadBoxes[i].k(spriteBatch);
                String answerText = Integer.toString(answers[i]);
                glyphLayout.d(mainGame.texture5, answerText);
                mainGame.texture5.o(spriteBatch, answerText,
                        keypadPositions.get(i).l
                        + (keypadBoxes[i].c() / 2) - glyphLayout.b / 2,
                        keypadPositions.get(i).m
                        + (keypadBoxes[i].b() / 2) + (glyphLayout.c / 2));
            }
            glyphLayout.d(mainGame.texture1, timeText);
            mainGame.texture1.o(spriteBatch, timeText, boxPosition.l
                    + questionBox.c() - glyphLayout.b - 30,
                    boxPosition.m + (questionBox.b() / 2)
                    + (glyphLayout.c / 2));
            glyphLayout.d(mainGame.texture2, "Score : " + score);
            mainGame.texture2.o(spriteBatch, "Score : " + score,
                    optionsPosition.l + 30,
                    optionsPosition.m + (answerBox.b() / 2)
                    + (glyphLayout.c / 2));
            glyphLayout.d(mainGame.texture3, questionText);
            mainGame.texture3.y(0.4F, 0.4F, 0.4F, 1);
            mainGame.texture3.o(spriteBatch, questionText,
                    questionTextPosition.l + (questionBoard.c() / 2)
                    - glyphLayout.b / 2,
                    questionTextPosition.m + (questionBoard.b() / 2)
                    + (glyphLayout.c / 2));
            glyphLayout.d(mainGame.texture4, "Confidence");
            mainGame.texture4.y(0.5686275F, 0.5254902F, 0.3647059F, 1);
            mainGame.texture4.o(spriteBatch, "Confidence", indicatorPosition.l + 10,
                    indicatorPosition.m + 81);
            // Confidence shows half the streak, rounded down: a streak of 5 shows 2.
            glyphLayout.d(mainGame.texture6, Integer.toString(streak / 2));
            mainGame.texture6.o(spriteBatch, Integer.toString(streak / 2),
                    indicatorPosition.l + indicatorBar.c() - 27
                    - (glyphLayout.b / 2) - 5, indicatorPosition.m + 43);
            drawFeedback(feedbackText, spriteBatch);
        } else {
            levelBoard.k(spriteBatch);
            backButton.k(spriteBatch);
            glyphLayout.d(mainGame.texture8, "Instructions");

            mainGame.texture8.o(spriteBatch, "Instructions",
                    (levelBoard.u() + (levelBoard.c() / 2))
                    - (glyphLayout.b / 2),
                    levelBoard.v() + levelBoard.m() - (22 * 3) - 4);
            mainGame.texture10.o(spriteBatch, instructions[0], levelBoard.u()
                    + 100, levelBoard.v() + levelBoard.b()
                    - 170);
            mainGame.texture10.o(spriteBatch, instructions[1], levelBoard.u()
                    + 100, levelBoard.v() + levelBoard.b() - 170
                    - 70);
            mainGame.texture10.o(spriteBatch, instructions[2], levelBoard.u()
                    + 100, levelBoard.v() + levelBoard.b() - 170
                    - 140);
            mainGame.texture10.o(spriteBatch, instructions[3], levelBoard.u()
                    + 100, levelBoard.v() + levelBoard.b() - 170
                    - 210);
            mainGame.texture10.o(spriteBatch, instructions[4], levelBoard.u()
                    + 100, levelBoard.v() + levelBoard.b() - 170
                    - 280);
            mainGame.texture10.o(spriteBatch, instructions[5], levelBoard.u()
                    + 100, levelBoard.v() + levelBoard.b() - 170
                    - 350);
            mainGame.texture10.o(spriteBatch, instructions[6], levelBoard.u()
                    + 100, levelBoard.v() + levelBoard.b() - 170
                    - 420);
            mainGame.texture10.o(spriteBatch, instructions[7], levelBoard.u()
                    + 100, levelBoard.v() + levelBoard.b() - 170
                    - 490);
        }

        spriteBatch.u();
    }

    // slides the result panel in from above the screen
    private void animateIn() {
        // saveScore runs before the panel opens. The score shown therefore already includes its
        // 10-point bonus, and the high score is stored even if the player leaves at once.
        saveScore();

        resultsShown = true;
        // Each result sprite starts offset by mainGame.height from the position it is tweened to
        // below. resultBoard is the exception: it starts at mainGame.height itself.
        resultBoard.E(resultBoardPosition.l, mainGame.height);
        tickIcon.E(tickPosition.l, mainGame.height + tickPosition.m);
        crossIcon.E(crossPosition.l, mainGame.height + crossPosition.m);
        backResult.E(xButtonPosition.l, mainGame.height + xButtonPosition.m);
        scoreIcon.E(scoreIconPosition.l, mainGame.height + scoreIconPosition.m);
        timeIcon.E(timeIconPosition.l, mainGame.height + timeIconPosition.m);
        facebookIcon.E(facebookPosition.l, mainGame.height + facebookPosition.m);
        socialIcon.E(socialPosition.l, mainGame.height + socialPosition.m);
        googlePlusIcon.E(googlePlusPosition.l, mainGame.height + googlePlusPosition.m);
        googleInviteIcon.E(googleInvitePosition.l, mainGame.height + googleInvitePosition.m);
        leaderboardIcon.E(leaderboardPosition.l, mainGame.height + leaderboardPosition.m);
        controllerIcon.E(controllerPosition.l, mainGame.height + controllerPosition.m);
        playButton.E(playPosition.l, mainGame.height + playPosition.m);

        c.a.c_2 actionSequence = c.a.c_2.D();
        actionSequence.B();
        c.a.l.a_2 easing = c.a.h.b;
        c.a.d_2 tweenAction = c.a.d_2.M(resultBoard, 3, 0.41f);
        tweenAction.K(resultBoardPosition.l, resultBoardPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(tickIcon, 3, 0.41f);
        tweenAction.K(tickPosition.l, tickPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(crossIcon, 3, 0.41f);
        tweenAction.K(crossPosition.l, crossPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(leaderboardIcon, 3, 0.41f);
        tweenAction.K(leaderboardPosition.l, leaderboardPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(controllerIcon, 3, 0.41f);
        tweenAction.K(controllerPosition.l, controllerPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(scoreIcon, 3, 0.41f);
        tweenAction.K(scoreIconPosition.l, scoreIconPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(timeIcon, 3, 0.41f);
        tweenAction.K(timeIconPosition.l, timeIconPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(backResult, 3, 0.41f);
        tweenAction.K(xButtonPosition.l, xButtonPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(facebookIcon, 3, 0.41f);
        tweenAction.K(facebookPosition.l, facebookPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(socialIcon, 3, 0.41f);
        tweenAction.K(socialPosition.l, socialPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(googlePlusIcon, 3, 0.41f);
        tweenAction.K(googlePlusPosition.l, googlePlusPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(googleInviteIcon, 3, 0.41f);
        tweenAction.K(googleInvitePosition.l, googleInvitePosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(playButton, 3, 0.41f);
        tweenAction.K(playPosition.l, playPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        actionSequence.E();
        actionSequence.s(startListener);
        actionSequence.t(8);
        actionSequence.v(timeline);
    }

    /**
     * This listener is static, so it can reach only static state. It enables the result buttons
     * once the slide-in has completed.
     */
    private static c.a.f startListener = new c.a.f() {

        @Override
        public void a(int eventType, c.a.a_2<?> source) {
            // 8: the sequence has completed
            if (eventType == 8) {
                resultsActive = true;
            }
        }

    };

    // slides the result panel back out above the screen
    private void animateOut() {
        // The result buttons stop responding as soon as the slide-out starts, not when it ends.
        resultsActive = false;

        c.a.c_2 actionSequence = c.a.c_2.D();
        actionSequence.B();
        c.a.l.a_2 easing = c.a.h.a;
        c.a.d_2 tweenAction = c.a.d_2.M(resultBoard, 3, 0.41f);
        tweenAction.K(resultBoardPosition.l,
                mainGame.height);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(tickIcon, 3, 0.41f);
        tweenAction.K(tickPosition.l, mainGame.height
                + tickPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(crossIcon, 3, 0.41f);
        tweenAction.K(crossPosition.l, mainGame.height
                + crossPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(leaderboardIcon, 3, 0.41f);
        tweenAction.K(leaderboardPosition.l, mainGame.height + leaderboardPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(controllerIcon, 3, 0.41f);
        tweenAction.K(controllerPosition.l, mainGame.height + controllerPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(scoreIcon, 3, 0.41f);
        tweenAction.K(scoreIconPosition.l, mainGame.height + scoreIconPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(timeIcon, 3, 0.41f);
        tweenAction.K(timeIconPosition.l, mainGame.height + timeIconPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(backResult, 3, 0.41f);
        tweenAction.K(xButtonPosition.l, mainGame.height + xButtonPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(facebookIcon, 3, 0.41f);
        tweenAction.K(facebookPosition.l, mainGame.height + facebookPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(socialIcon, 3, 0.41f);
        tweenAction.K(socialPosition.l, mainGame.height + socialPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(googlePlusIcon, 3, 0.41f);
        tweenAction.K(googlePlusPosition.l, mainGame.height + googlePlusPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(googleInviteIcon, 3, 0.41f);
        tweenAction.K(googleInvitePosition.l, mainGame.height + googleInvitePosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        tweenAction = c.a.d_2.M(playButton, 3, 0.41f);
        tweenAction.K(playPosition.l, mainGame.height + playPosition.m);
        easing.b(1.0F);
        tweenAction.C(easing);
        actionSequence.F(tweenAction);
        actionSequence.E();
        actionSequence.s(resetListener);
        actionSequence.t(8);
        actionSequence.v(timeline);
    }

    /**
     * Score and the counts are zeroed only when the slide-out completes, so the panel still shows
     * them while it leaves.
     */
    private static c.a.f resetListener = new c.a.f() {

        @Override
        public void a(int eventType, c.a.a_2<?> source) {
            // 8: the sequence has completed
            if (eventType == 8) {
                resultsActive = false;
                resultsShown = false;
                wrongCount = 0;
                correctCount = 0;
                score = 0;
            }
        }

    };

    private void updateTimer() {
        elapsedTime += e.a.a.g.b.a();
        questionTime += e.a.a.g.b.a();

        // timeLimits is in milliseconds and is divided by 1000 with integer division before the
        // float subtraction. Worked example: a 60 000 ms limit with elapsedTime 12.7 leaves 47.3,
        // which is truncated to 47 and shown as "00:47".
        int remainingTime = (int) ((timeLimits[levelIndex] / 1000) - elapsedTime);
        int minutes = (remainingTime % 3600) / 60;
        int seconds = (remainingTime % 60);

        // When the limit is reached, timeSpent is fixed at the full limit and timeUp is set, both
        // only on the first such frame. Later frames just keep the display at "00:00".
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

    private void drawFeedback(String message, com.badlogic.gdx.graphics.g2d.l batch) {
        
        if (feedbackAlpha > 0) {
            // The fade steps once per frame, not per second. Starting from 1 it takes about 143
            // frames (1 / 0.007) to reach 0, so how long it lasts depends on the frame rate.
            feedbackAlpha -= 0.007f;
            
            if (feedbackAlpha <= 0) {
                feedbackAlpha = 0;
            }
            
            mainGame.texture17.y(0.44705883F, 0.41568628F, 0.28627452F, feedbackAlpha);
            glyphLayout.d(mainGame.texture17, message);
            // The feedback text is drawn at the fixed coordinates 1500, 700, which do not depend
            // on layoutElements.
            mainGame.texture17.o(batch, message, 1500, 700);
        }

    }

    private void saveScore() {
        // completion bonus
        score += 10;
        // High scores are kept per level under workoutHighScoreKey followed by the level index. A
        // level with nothing stored counts as 0.
        int previousHighScore = preferences.c(mainGame.workoutHighScoreKey
                + Integer.toString(levelIndex), 0);

        if (score > previousHighScore) {
            preferences.b(mainGame.workoutHighScoreKey
                    + Integer.toString(levelIndex), score);
            preferences.flush();
        }
        submitScore();
    }

    private void submitScore() {
        
        // Until firstTimeGpgsKey is set, a score is submitted only if game.isInternetAvailable(). The flag is
        // set just before that first submission. After that, every call submits without checking
        // isInternetAvailable.
        if (!preferences.a(mainGame.firstTimeGpgsKey, false)) {
            
            if (game.isInternetAvailable()) {
                preferences.e(mainGame.firstTimeGpgsKey, true);
                game.submitScore(mainGame.workoutName, "null", levelIndex + 1, score);
            }
        } else {
            game.logMessage(mainGame.workoutName);
            game.submitScore(mainGame.workoutName, "null", levelIndex + 1, score);
        }
        // This flush runs on every call, including when nothing new was stored.
        preferences.flush();
    }

    @Override
    public void resume() { }

    @Override
    public void resize(int width, int height) { }

    @Override
    public void update() {
        viewport.d();
    }

    /**
     * This must run after loadAssets has built every sprite, because the positions are derived
     * from their sizes. Each position also builds on ones computed before it, so the order of
     * these lines matters.
     */
    private void layoutElements() {

        boxPosition = new d_2(50, 761);
        timerPosition = new d_2(boxPosition.l + 30, boxPosition.m
                + (questionBox.b() / 2) - (timerOn.b() / 2));

        timerBarPosition = new d_2(
                (mainGame.width - timerBar.c()) / 2, 950);
        optionsPosition = new d_2(50, 627);

        questionTextPosition = new d_2((mainGame.width / 2) - questionBoard.c() / 2, boxPosition.m
                + questionBox.b() - questionBoard.b());

        indicatorPosition = new d_2(optionsPosition.l, optionsPosition.m - indicatorBar
                .b() - 70);
        backButtonPosition = new d_2(30, mainGame.height
                - backButtonSmall.b() - 30);
        
        resultBoardPosition = new d_2((mainGame.width / 2) - resultBoard.c() / 2,
                mainGame.height - resultBoard.b() - 59);
        xButtonPosition = new d_2(
                resultBoardPosition.l + 30, resultBoardPosition.m
                + resultBoard.b() - backResult.b() - 30);
        helpButtonPosition = new d_2(mainGame.width - helpButton.c() - 50,
                boxPosition.m - 3);
        levelBoardPosition = new d_2(resultBoardPosition.l, resultBoardPosition.m);

        helpBackPosition = new d_2(levelBoardPosition.l + 17, levelBoardPosition.m
                + levelBoard.b() - backButton.b() - 17);

        tickPosition = new d_2(resultBoardPosition.l
                + (resultBoard.c() / 2) 
                - 230 - 230 - (tickIcon.c() / 2),
                resultBoardPosition.m
                + resultBoard.b() - 170 - (tickIcon.b() / 2));

        crossPosition = new d_2(tickPosition.l, 
                tickPosition.m - crossIcon.b() - 45);

        scoreIconPosition = new d_2(
                tickPosition.l + 550, tickPosition.m + (tickIcon.b() / 2)
                - (scoreIcon.b() / 2));

        timeIconPosition = new d_2(scoreIconPosition.l, crossPosition.m + (crossIcon.b() / 2)
                - (timeIcon.b() / 2));

        facebookPosition = new d_2(
                resultBoardPosition.l + resultBoard.c() - 30 - facebookIcon.c(),
                resultBoardPosition.m + resultBoard.b() - 30
                - (facebookIcon.b()));

        socialPosition = new d_2(facebookPosition.l, facebookPosition.m - 30
                - socialIcon.b());

        googlePlusPosition = new d_2(facebookPosition.l, socialPosition.m - 30
                - googlePlusIcon.b());

        googleInvitePosition = new d_2(
                facebookPosition.l, googlePlusPosition.m - 30
                - googleInviteIcon.b());
        // glyphLayout keeps this "HighScores" measurement for highScoresX and the two icon
        // positions below. It is measured again for the rank text further down, so these lines
        // must stay in this order.
        glyphLayout.d(mainGame.texture7, "HighScores");

        // The title and both icons are centred as one group. The 30-unit gaps between them are not
        // part of the centring sum.
        highScoresX = (mainGame.width / 2)
                - ((int) (glyphLayout.b + leaderboardIcon.c() + controllerIcon
                .c()) / 2);
        leaderboardPosition = new d_2((int) (highScoresX + glyphLayout.b + 30),
                (int) (crossPosition.m - 120 - (glyphLayout.c / 2) - (leaderboardIcon.b() / 2)));

        controllerPosition = new d_2(leaderboardPosition.l + leaderboardIcon.c()
                + 30, (int) (crossPosition.m - 120 - (glyphLayout.c / 2) - (leaderboardIcon
                .b() / 2)));
        playPosition = new d_2((mainGame.width / 2) - playButton.c() / 2,
                resultBoardPosition.m + 30);

        questionBoard.E(questionTextPosition.l, questionTextPosition.m);
        questionBox.E(boxPosition.l, boxPosition.m);
        timerOn.E(timerPosition.l, timerPosition.m);
        timerBar.E(timerBarPosition.l, timerBarPosition.m);

        answerBox.E(optionsPosition.l, optionsPosition.m);
        helpButton.E(helpButtonPosition.l, helpButtonPosition.m);
        levelBoard.E(levelBoardPosition.l, levelBoardPosition.m);
        backButton.E(helpBackPosition.l, helpBackPosition.m);
        indicatorBar.E(indicatorPosition.l, indicatorPosition.m);
        needle.E(indicatorPosition.l - 14, indicatorPosition.m);
        backButtonSmall.E(backButtonPosition.l, backButtonPosition.m);
        playButton.E(playPosition.l, playPosition.m);

        // touch area of the global rank line on the result panel
        String text = "Check your global Rank";
        glyphLayout.d(mainGame.texture9, text);
        // The rank touch area spans the centred width of this fixed string, from one glyph height
        // below the height where the results draw the rank line. It is sized from this string
        // whatever rank text is actually shown.
        correctRankPosition = new d_2((int) ((mainGame.width / 2) - (glyphLayout.b / 2)),
                (int) (crossPosition.m - 120 - 50 - glyphLayout.c - glyphLayout.c));

        rankRangePosition = new d_2((int) ((mainGame.width / 2) + (glyphLayout.b / 2)),
                (int) (crossPosition.m - 120 - 50 - glyphLayout.c));
    }

    private void loadAssets() {

        atlas = new com.badlogic.gdx.graphics.g2d.m("data/workoutscreenatlas.pack");

        // commonAtlas is created only if no earlier screen has created it, and it is stored on
        // mainGame so later screens can reuse it.
        if (mainGame.sprite2 == null) {
            mainGame.sprite2 = new com.badlogic.gdx.graphics.g2d.m("data/commonitems.pack");
        }

        questionBoard = new k(atlas.r("workout_screen_question_board"));
        questionBox = new k(mainGame.sprite2
                .r("common_box"));
        timerOn = new k(mainGame.sprite2.r("timer_on"));
        timerBar = new k(mainGame.sprite2.r("timer_bar"));
        answerBox = new k(mainGame.sprite2
                .r("common_box"));
        helpButton = new k(mainGame.sprite2.r("game_help"));

        levelBoard = new k(mainGame.atlas.r("workout_level_board"));

        backButton = new k(mainGame.atlas.r("back"));
        indicatorBar = new k(atlas.r("indicator_bar"));
        needle = new k(atlas.r("needle"));
        backButtonSmall = new k(mainGame.atlas
                .r("back"));

        // There is one pointer per question, so this count must equal questionCount.
        answerPointers = new k[20];

        int padding = 0;

        for (int i = 0; i < answerPointers.length; i++) {
            answerPointers[i] = new k(mainGame.sprite2
                    .r("workout_question_pointer"));

            if (i == 0) {
                answerPointers[i].E(300, 989);
                // The pointers are spread between 300-unit margins on both sides, using integer
                // division. Worked example, for width 1920 and pointer width 50: (1920 - 600 -
                // 1000) / 19 = 16.
                padding = (mainGame.width - 600 - (answerPointers.length * answerPointers[i].c()))
                        / (answerPointers.length - 1);
            } else {
                answerPointers[i].E(300 + (answerPointers[i].c() + padding) * i,
                        989);
            }
        }

        keypadBoxes = new k[4];

        for (int i = 0; i < keypadBoxes.length; i++) {
            keypadBoxes[i] = new k(mainGame.sprite2
                    .r("keypad_number_box"));
            if (i == 0) {
                keypadPositions.add(new d_2(500, 270));
                // The four keypad boxes use the same spacing with 500-unit margins. For width 1920
                // and box width 200: (1920 - 1000 - 800) / 3 = 40. checkKeypad hit-tests against
                // the same keypadPositions entries.
                padding = (mainGame.width - 1000 - (keypadBoxes.length * keypadBoxes[i].c()))
                        / (keypadBoxes.length - 1);
            } else {
                keypadPositions.add(new d_2(500
                        + (keypadBoxes[i].c() + padding) * i, 270));
            }
            keypadBoxes[i].E(keypadPositions.get(i).l, keypadPositions.get(i).m);
        }

        backResult = new k(mainGame.atlas
                .r("back"));
        resultBoard = new k(mainGame.atlas
                .r("workout_level_board"));
        tickIcon = new k(mainGame.sprite2.r("tick"));
        crossIcon = new k(mainGame.sprite2.r("cross"));
        scoreIcon = new k(mainGame.sprite2.r("icon_score"));
        timeIcon = new k(mainGame.sprite2.r("icon_time"));
        facebookIcon = new k(mainGame.atlas.r("icon_facebook"));
        socialIcon = new k(mainGame.atlas.r("icon_social"));
        googlePlusIcon = new k(mainGame.atlas
                .r("icon_google_plus_post"));
        googleInviteIcon = new k(mainGame.atlas
                .r("icon_google_app_invite"));
        leaderboardIcon = new k(mainGame.sprite2.r("icon_leaderboard"));
        controllerIcon = new k(mainGame.sprite2.r("gameccontroller"));
        playButton = new k(mainGame.sprite2.r("game_play"));

        layoutElements();
    }

    /**
     * There is one row per level, indexed by levelIndex, so operators, timeLimits, operands and
     * operandCounts all need 20 rows. For each level, operands and operandCounts have one more
     * entry than operators. A row with more than one operator also changes how buildQuestionText
     * spaces the first number.
     */
    private String[][] operators = {{"+"}, {"-"}, {"*"},
        {"/"}, {"+", "+"}, {"+", "-"}, {"*", "+"},
        {"/", "+"}, {"*", "+"}, {"/", "+"}, {"+"}, {"-"}, {"*"},
        {"/"}, {"+", "+"}, {"+", "-"}, {"*", "+"},
        {"/", "+"}, {"*", "+", "+"}, {"/", "+", "-"}
    };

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
     * Each row is passed unchanged to ProblemGenerator together with the matching operandCounts
     * row.
     */
    private int[][] operands = {{10, 10}, {10, 10}, {10, 10},
        {10, 10}, {10, 10, 10}, {10, 10, 10}, {10, 10, 10},
        {10, 10, 10}, {20, 10, 20}, {20, 10, 100}, {90, 90},
        {90, 90}, {90, 90}, {18, 28}, {90, 90, 90},
        {90, 90, 90}, {10, 20, 10}, {5, 20, 99}, {5, 10, 10, 10},
        {5, 15, 10, 10},};
    private int[][] operandCounts = {{0, 0}, {0, 0},
        {0, 0}, {0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
        {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {10, 10},
        {10, 10}, {1, 1}, {2, 2}, {10, 10, 10},
        {10, 10, 10}, {5, 5, 1}, {2, 3, 10},
        {5, 5, 10, 1}, {2, 3, 10, 1}};

}
