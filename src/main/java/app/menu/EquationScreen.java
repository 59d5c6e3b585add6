/*
 * Runs a timed equation quiz in which the player fills "? op ? = answer" by picking two keypad
 * numbers, then shows a results panel with sharing and leaderboard actions. show() loads and lays
 * out the sprites, builds the questions with QuizGenerator and registers the sprite tween
 * accessor. Each frame, render() draws one of three modes (results, help or play), advances the
 * pause after an answer and the countdown, and switches to results when the last question is
 * answered or time runs out. Touches arrive through touchUp into handleTouch, which routes them by
 * the same mode flags. Score, counts, showingResults and gameActive are static, so every instance
 * shares them; dispose and the slide-out tween callback clear them.
 */
package app.menu;

import app.screen.BaseScreen;
import app.screen.ScreenChanger;
import app.platform.PlatformBridge;
import app.platform.game.quiz.Question;
import app.platform.game.quiz.QuizGenerator;
import app.game.tween.SpriteAccessor;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import math.workout.math.games.MainGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the input processor in show(); only touchUp and keyDown do any work.
 */
public class EquationScreen extends BaseScreen implements InputProcessor
{
	/**
	 * Sprites for the play screen, the help board and the results panel; the results sprites are
	 * moved by tweens.
	 */
	private Sprite backButton , questionBoard , levelBoard , gameControllerIcon , leaderboardIcon , facebookIcon , socialIcon , googlePlusIcon , appInviteIcon , timerBox;
	private Sprite scoreBox , instructionsBoard , helpIcon , helpBackIcon , timerOn , timerBar , scoreIcon , timeIcon , resultsLabel , playAgainIcon , resultsBox;
	private Sprite tickIcon , crossIcon , resultsBackIcon , questionPointers[] , keypadBoxes[];
	/**
	 * Laid-out positions filled by layoutButtons. Hit tests always use these fixed values rather
	 * than a sprite's current position, and results sprites are parked game.height above them
	 * before they slide in.
	 */
	private GridPoint2 instructionsBoardPos , playAgainPos , helpBackPos, backButtonPos, questionBoardPos, levelBoardPos, 
	gameControllerPos , leaderboardPos , facebookPos , appInvitePos, socialPos, googlePlusPos , resultsLabelPos , resultsBoxPos , helpIconPos, timerBoxPos , timerOnPos;
	/**
	 * rankLineMin and rankLineMax are the lower-left and upper-right corners of the touch box
	 * around the global rank text.
	 */
	private GridPoint2 timerBarPos , scoreBoxPos , tickPos, crossPos, scoreIconPos, timeIconPos, rankLineMin, rankLineMax;
	private GridPoint2 resultsBackPos;
	/**
	 * The two operand flags count how many keypad numbers have been picked for the current
	 * question; both are cleared after each checked pair or by the clear key.
	 */
	private boolean firstOperandSet , secondOperandSet , helpShowing , timerFinished;
	private TextureAtlas screenAtlas;
	private OrthographicCamera viewport;
	private TweenManager tweenPool;
	private List<Question> questions = new ArrayList<Question>();
	private QuizGenerator questionProvider;
	/**
	 * questionIndex indexes both questions and questionPointers, so questionCount must not exceed
	 * the 20 pointers built in loadAssets; keypadValues and expectedAnswer are refreshed from the
	 * current question by loadQuestion.
	 */
	private int questionIndex , keypadValues[] , expectedAnswer, questionCount;
	private Texture backgroundTexture;
	/**
	 * timeSinceQuestion counts seconds since the last correct answer or reset and drives the
	 * points formula; feedbackAlpha is the fading opacity of scoreChangeText.
	 */
	private float timeSinceQuestion, timeBonusFactor, feedbackAlpha;
	private String scoreChangeText;
	/**
	 * answerTexts holds the two operand slots shown on the question board, "?" until a number is
	 * picked.
	 */
	private String[] answerTexts , instructionLines;
	private int leaderboardTextX;
	/**
	 * Seconds the finished question stays on screen before render moves on.
	 */
	private float questionDelay = 0.75f; 
	/**
	 * True during that pause; handleTouch ignores every touch while it is set.
	 */
	private boolean awaitingAnswer;
	private float pauseTimer;
	private int minPoints,wrongPenalty,maxBonus;
	/**
	 * Keypad box positions in box order; hit tests and number drawing read them by the same index
	 * as keypadBoxes.
	 */
	public List<GridPoint2> keypadPositions = new ArrayList<GridPoint2>();
	private String elapsedTimeText;
	/**
	 * Static so the tween callbacks, which hold no screen instance, can switch the mode.
	 */
	private static boolean showingResults;
	/**
	 * Shared scratch measurer; every setText replaces the width and height read by the next
	 * calculation.
	 */
	private GlyphLayout textLayout = new GlyphLayout();
	private String timerText="00:00";
	private int operands[] = new int[2] ,totalTimeMs,selectedKeypadIndex;
	/**
	 * True only after the results slide-in finishes, which enables the results buttons in
	 * handleTouch.
	 */
	private static boolean gameActive;
	private static int correctCount,wrongCount,score;
	private static TweenCallback resetListener;
	private static TweenCallback activateListener;
	private Preferences preferences;
	private float elapsedTime;
	private PlatformBridge platform;
	private String gameType,operatorLabel;
	/**
	 * Sets the scoring constants and a time limit of 2 * 60 * 1000 = 120000 ms; assets and
	 * questions are not created until show().
	 */
	public EquationScreen(PlatformBridge platform, MainGame game, String type) {
		super(game);
		this.platform = platform;
		this.preferences = Gdx.app.getPreferences("My_state");
		this.questionCount = 20;
		this.timeBonusFactor = 4.0f;
		this.minPoints = 10;
		this.wrongPenalty = 10;
		this.maxBonus = 30;
		this.answerTexts = new String[]{"?" , "?"};
		// render draws exactly these seven lines by index 0 to 6, 70 px apart.
		this.instructionLines = new String[]{"1. Equation game has 15 questions."
				, "2. Solve the equation by choosing the correct number in the option." , "3. If the question is ? + ? = 17 and the options are 10,1,5,7."
				, "4. Pick 10 and 7 which will solve the equation." , "5. Complete the game within stipulated time." , "6. Score will be awarded based on the time consumption."
				, "7. Earn bonus points for game completion."};
		tweenPool = new TweenManager();
		this.totalTimeMs = 2 * 60 * 1000;
		this.gameType = type;
	}
	private void openMainMenu() {
		ScreenChanger.setScreen(new MainMenuScreen(platform, game));
	}
	private void handleTouch(int screenX, int screenY)
	{
		// unproject turns screen pixels, with y growing downward, into the camera's world
		// coordinates, which use y growing upward.
		Vector3 touchPosition = new Vector3(screenX, screenY, 0);
		if (viewport != null) { 
			viewport.unproject(touchPosition);
			// Stays "Random" for the question sign; any other unmatched type sets it to null.
			String gameTypeString = "Random";
			if (!awaitingAnswer) {
				// gameActive true means the results panel is fully in place, so only results
				// buttons respond; the results back button leads to the main menu in the else
				// branch.
				if (gameActive) {
					if (!isTouchOnSprite(touchPosition.x, touchPosition.y, resultsBackPos, resultsBackIcon)) 
					{
						if (isTouchOnSprite(touchPosition.x, touchPosition.y, facebookPos, facebookIcon)) 
						{
							platform.logEvent("Equation Facebook Share Clicked");
							playButtonSound();
							if (gameType.equals(game.plusSign)) {
								gameTypeString = "Addition";
							} else if (gameType.equals(game.minusSign)) {
								gameTypeString = "Subtraction";
							} else if (gameType.equals(game.timesSign)) {
								gameTypeString = "Multiplication";
							} else if (gameType.equals(game.divideSign)) {
								gameTypeString = "Division";
							} else if (!gameType.equals(game.questionSign)) {
								gameTypeString = null;
							}
							String message = null;
							// The global rank is added only when the platform already has one.
							if (platform.hasGlobalRank()) {
								message = "Score " + score + ". " + "Global Rank - " + platform.getGlobalRank() ;
							} else {
								message = "Score " + score;
							}
							platform.shareOnFacebook("Equations - " + gameTypeString + "." ,  message + ".");
						}
						else 
							if (isTouchOnSprite(touchPosition.x, touchPosition.y, socialPos, socialIcon)) 
							{
								platform.logEvent("Equation Facebook Share Clicked");
								playButtonSound();
								platform.shareApp();
							} else if (isTouchOnSprite(touchPosition.x, touchPosition.y, googlePlusPos, googlePlusIcon)) 
							{
								platform.logEvent("Equation Google Plus Clicked");
								playButtonSound();
								if (gameType.equals(game.plusSign)) {
									gameTypeString = "Addition";
								} else if (gameType.equals(game.minusSign)) {
									gameTypeString = "Subtraction";
								} else if (gameType.equals(game.timesSign)) {
									gameTypeString = "Multiplication";
								} else if (gameType.equals(game.divideSign)) {
									gameTypeString = "Division";
								} else if (!gameType.equals(game.questionSign)) {
									gameTypeString = null;
								}
								String message = null;
								if (platform.hasGlobalRank()) {
									// The Google Plus text puts the score and rank on separate
									// lines using the platform's line separator.
									message = System.getProperty("line.separator") + "Score " + score + ". " + System.getProperty("line.separator") + "Global Rank - " + platform.getGlobalRank() ;
								} else 
								{
									message = System.getProperty("line.separator") + "Score " + score;
								}
								platform.shareOnGooglePlus("Equations - " + gameTypeString + "." + message + ".");
							} else if (isTouchOnSprite(touchPosition.x, touchPosition.y, appInvitePos, appInviteIcon)) {
								platform.logEvent("Equation Google App Invite Clicked");
								playButtonSound();
								platform.sendGoogleInvite();
							} else if (isTouchOnSprite(touchPosition.x, touchPosition.y, leaderboardPos, leaderboardIcon)) 
							{
								platform.logEvent("Equation LeaderBoard icon Clicked");
								playButtonSound();
								if (platform.isInternetAvailable()) 
								{
									platform.showLeaderboard();
								} else 
								{
									platform.showToast(game.internetMessage);
								}
							} else if (isTouchOnSprite(touchPosition.x, touchPosition.y, gameControllerPos, gameControllerIcon)) 
							{
								platform.logEvent("Equation LeaderBoard Game Controller Clicked");
								playButtonSound();
								if (platform.isInternetAvailable()) 
								{
									platform.showLeaderboard();
								} else {
									platform.showToast(game.internetMessage);
								}
							} else if (isTouchInRect(touchPosition.x, touchPosition.y, rankLineMin, rankLineMax)) 
							{
								platform.logEvent("Equation LeaderBoard Rank LIne Clicked");
								playButtonSound();
								if (platform.isInternetAvailable()) 
								{
									if (!platform.hasGlobalRank()) 
									{
										submitScore();
									} else {
										platform.showLeaderboard();
									}
								} else {
									platform.showToast(game.internetMessage);
								}
							} else 
								if (isTouchOnSprite(touchPosition.x, touchPosition.y, playAgainPos, playAgainIcon)) 
								{
									platform.logEvent("Equation Play Again Clicked");
									playButtonSound();
									// animateToGame disables the results buttons and starts the
									// slide-out; resetGame clears the round state; pointers lose
									// their correct or wrong marks; new questions are drawn and
									// loadQuestion refreshes the answer and keypad. Score and
									// counts are cleared later, by resetListener when the
									// slide-out completes.
									animateToGame();
									resetGame();
									for (int i = 0; i < questionPointers.length; i++) {
										questionPointers[i].setRegion(game.commonAtlas.findRegion("workout_question_pointer"));
									}

									questions = questionProvider.generateQuestions();
									loadQuestion();
								}
					} else
					{
						playButtonSound();
						openMainMenu();
					}
				} else
				{
					// While help is open, only its back icon responds.
					if (helpShowing) {
						if (isTouchOnSprite(touchPosition.x, touchPosition.y, helpBackPos, helpBackIcon)) 
						{
							playButtonSound();
							helpShowing = false;
						}
					} else if (!showingResults && checkKeypadTouch(touchPosition.x, touchPosition.y))
					{
						playButtonSound();
					} else if (isTouchOnSprite(touchPosition.x, touchPosition.y, timerBoxPos, timerBox)) 
					{
					} else if (isTouchOnSprite(touchPosition.x, touchPosition.y, helpIconPos, helpIcon)) 
					{
						platform.logEvent("Equation Help Clicked");
						playButtonSound();
						helpShowing = true;
					} else if (isTouchOnSprite(touchPosition.x, touchPosition.y, backButtonPos, backButton)) 
					{
						playButtonSound();
						openMainMenu();
					}
				}
			}
		}
	}

	/**
	 * Finds the keypad box under the touch and records the pick; once two numbers are picked it
	 * applies the question's operator and scores the pair. Returns true whenever any box is hit,
	 * including the clear key, so handleTouch plays the click.
	 */
	private boolean checkKeypadTouch(float x, float y) {
		for (int i = 0; i < keypadBoxes.length; i++) {
			if (isTouchOnSprite(x, y, keypadPositions.get(i), keypadBoxes[i])) {
				selectedKeypadIndex = i;
				int result = 0;
				// The last box is the clear key: it drops both picks and puts "?" back in the
				// first slot.
				if (i == keypadBoxes.length - 1) {
					firstOperandSet = false;
					secondOperandSet = false;
					answerTexts[0] = "?";
				} else 
				{
					// The first pick fills slot 0 and the second fills slot 1; the flags are
					// cleared after each checked pair, so a third pick always starts a new pair.
					if (firstOperandSet) {
						secondOperandSet = true;
						answerTexts[1] =  Integer.toString(keypadValues[i]);
						operands[1] = keypadValues[selectedKeypadIndex];
					} else {
						firstOperandSet = true;
						answerTexts[0] =  Integer.toString(keypadValues[i]);
						operands[0] = keypadValues[selectedKeypadIndex];
					}
				}
				// The question's text is its operator sign; if it matches none of the four signs,
				// result stays 0. Division is integer division, so 7 / 2 gives 3.
				if (firstOperandSet && secondOperandSet) {
					if (questions.get(questionIndex).getText().equals(game.plusSign)) {
						result = operands[0] + operands[1];
					} else if (questions.get(questionIndex).getText().equals(game.minusSign)) {
						result = operands[0] - operands[1];

					} else
						if (questions.get(questionIndex).getText().equals(game.timesSign)) {
							result = operands[0] * operands[1];

						} else if (questions.get(questionIndex).getText().equals(game.divideSign)) {
							result = operands[0] / operands[1];

						}

					if (expectedAnswer == result) {
						// With maxBonus 30 and timeBonusFactor 4, points = 30 * (2 - t / 4): t = 2
						// s gives 45, t = 6 s gives 15, and t = 0 gives the top value of 60.
						float points = maxBonus * (1 - (timeSinceQuestion - timeBonusFactor) / timeBonusFactor);
						// Slow answers get at least minPoints: t = 7 s gives 7.5, raised to 10.
						points = points <= minPoints ? minPoints : points;
						score+=(int)points;
						// The clock restarts only on a correct answer, so after a wrong one the
						// next question's time also includes the time spent on the failed one.
						timeSinceQuestion = 0;
						correctCount++;
						questionPointers[questionIndex].setRegion(game.commonAtlas.findRegion("workout_question_pointer_correct"));
						feedbackAlpha = 1.0f;
						// Float.toString of the truncated value shows one decimal, for example "+
						// 45.0".
						scoreChangeText = "+ " + Float.toString((int) points);
					} else {
						// The penalty is skipped when it would push the score below zero: with
						// score 5, nothing is deducted and no feedback is shown, but the wrong
						// answer still counts.
						if (score - wrongPenalty >= 0) {
							score -=wrongPenalty;
							feedbackAlpha = 1.0f;
							scoreChangeText = "- " + Float.toString(wrongPenalty);
						}
						wrongCount++;
						questionPointers[questionIndex].setRegion(game.commonAtlas.findRegion("workout_question_pointer_wrong"));
					}
					// Starts the pause; render moves to the next question once pauseTimer passes
					// questionDelay.
					awaitingAnswer = true;
					pauseTimer = 0;		
					firstOperandSet = false;
					secondOperandSet = false;

				}

				return true;
			}
		}

		return false;
	}
	/**
	 * Stops every running tween so no callback fires after the screen is gone.
	 */
	private void disposeSafely(TweenManager tweenPool) {
		if (tweenPool != null) {
			tweenPool.killAll();
		}
	}
	private void playButtonSound()
	{
		// The click plays only when the stored music flag is true; a missing key reads as false.
		if (isFlagSet(game.musicToggleKey)) {
			game.clickSound.play();
		}
	}

	/**
	 * Adds a flat 10 points each time the results appear, whether all questions were answered or
	 * time ran out, then stores a per-type high score under equationHighScoreKey + gameType when
	 * beaten and submits the score.
	 */
	private void addTimeBonus() {
		score += 10;
		String scoreString = game.equationHighScoreKey + gameType;
		if (score >  preferences.getInteger(scoreString , 0)) {
			preferences.putInteger(scoreString , score);
			preferences.flush();
		}
		submitScore();
	}

	private void loadAssets()
	{
		// screenAtlas belongs to this screen and is disposed in dispose(); commonAtlas is stored
		// on game, loaded only the first time it is needed, and not disposed here.
		screenAtlas = new TextureAtlas("data/workoutscreenatlas.pack");
		if(game.commonAtlas == null)
		game.commonAtlas = new TextureAtlas("data/commonitems.pack");

		questionBoard = new Sprite(screenAtlas.findRegion("workout_screen_question_board"));

		timerBox = new Sprite(game.commonAtlas.findRegion("common_box"));
		timerOn = new Sprite(game.commonAtlas.findRegion("timer_on"));
		timerBar  = new Sprite(game.commonAtlas.findRegion("timer_bar"));
		scoreBox = new Sprite(game.commonAtlas.findRegion("common_box"));
		helpIcon = new Sprite(game.commonAtlas.findRegion("game_help"));
		instructionsBoard = new Sprite(game.atlas.findRegion("workout_level_board")); 
		helpBackIcon = new Sprite(game.atlas.findRegion("back"));

		backButton = new Sprite(game.atlas.findRegion("back"));		
		// One pointer per question; a pointer turns correct or wrong when its question is scored.
		questionPointers = new Sprite[20];
		int freeSpace = 0;
		for (int i = 0; i < questionPointers.length; i++) {
			questionPointers[i] = new Sprite(game.commonAtlas.findRegion("workout_question_pointer"));
			if(i == 0) {
				questionPointers[i].setPosition(300, 989);
				
				// Spreads the pointers evenly between 300 px margins. With game.width 1920 and getRegionWidth()
				// returning 50: 1920 - 600 - 1000 = 320, and dividing by 19 gaps gives 16 (integer
				// division), so pointer i sits at 300 + 66 * i.
				freeSpace = game.width - 300 - 300 - (questionPointers.length * questionPointers[i].getRegionWidth());
				freeSpace /= questionPointers.length - 1;
			} else {
				questionPointers[i].setPosition(300  + (freeSpace + questionPointers[i].getRegionWidth()) * i, 989);
			}
		}

		// Four number boxes plus a fifth clear key, so each question must supply at least four
		// choices.
		keypadBoxes = new Sprite[5];
		for (int i = 0; i < keypadBoxes.length; i++) {
			if(i == keypadBoxes.length - 1) {
				keypadBoxes[i] = new Sprite(game.commonAtlas.findRegion("keypad_number_back"));
			}else {
				keypadBoxes[i] = new Sprite(game.commonAtlas.findRegion("keypad_number_box"));
			}

			if(i == 0) {
				keypadPositions.add(new GridPoint2(500 , 270));
				
				// Same even spacing, with 500 px margins and 4 gaps. With game.width 1920 and getRegionWidth()
				// returning 150: 1920 - 1000 - 750 = 170, and 170 / 4 = 42.
				freeSpace = game.width - 500 - 500 - (keypadBoxes.length * keypadBoxes[i].getRegionWidth());
				freeSpace /= keypadBoxes.length - 1;
			} else {
				keypadPositions.add(new GridPoint2(500 + (freeSpace + keypadBoxes[i].getRegionWidth()) * i , 270));
			}
			// The sprite sits at its keypadPositions entry, so drawing and hit testing agree.
			keypadBoxes[i]
					.setPosition(keypadPositions.get(i).x, keypadPositions.get(i).y);
		}

		resultsBackIcon = new Sprite(game.atlas.findRegion("back"));
		levelBoard = new Sprite(game.atlas.findRegion("workout_level_board"));
		tickIcon = new Sprite(game.commonAtlas.findRegion("tick"));
		crossIcon = new Sprite(game.commonAtlas.findRegion("cross"));
		scoreIcon = new Sprite(game.commonAtlas.findRegion("icon_score"));
		timeIcon = new Sprite(game.commonAtlas.findRegion("icon_time"));
		

		resultsBox = new Sprite(game.commonAtlas.findRegion("resultslevelbox"));
		// gameType must match one of the five signs; otherwise resultsLabel stays null and
		// layoutButtons reads its height.
		if (gameType.equals(game.plusSign)) {
			resultsLabel = new Sprite(game.commonAtlas.findRegion("resultsadd"));
			operatorLabel = "  Add";
		} else if (gameType.equals(game.minusSign)) {
			resultsLabel = new Sprite(game.commonAtlas.findRegion("resultssub"));
			operatorLabel = "Subtract";
		} else if (gameType.equals(game.timesSign)) {
			resultsLabel = new Sprite(game.commonAtlas.findRegion("resultsmultiply"));
			operatorLabel = "Multiply";
		} else if (gameType.equals(game.divideSign)) {
			resultsLabel = new Sprite(game.commonAtlas.findRegion("resultsdivide"));
			operatorLabel = " Divide";
		} else if (gameType.equals(game.questionSign)) {
			resultsLabel = new Sprite(game.commonAtlas.findRegion("resultsrandom"));
			operatorLabel = " Random";
		}
		facebookIcon = new Sprite(game.atlas.findRegion("icon_facebook"));
		socialIcon = new Sprite(game.atlas.findRegion("icon_social"));
		googlePlusIcon = new Sprite(game.atlas.findRegion("icon_google_plus_post"));
		appInviteIcon = new Sprite(game.atlas.findRegion("icon_google_app_invite"));
		leaderboardIcon = new Sprite(game.commonAtlas.findRegion("icon_leaderboard"));
		gameControllerIcon = new Sprite(game.commonAtlas.findRegion("gameccontroller"));
		playAgainIcon = new Sprite(game.commonAtlas.findRegion("game_play"));

		// Must come after every sprite above exists, since the layout is computed from their
		// region sizes.
		layoutButtons();
	}

	/**
	 * Enters results mode: adds the completion bonus and submits, shows the banner, parks every
	 * results sprite above the screen, and slides them all down together to their laid-out
	 * positions.
	 */
	private void animateToResults() {
		addTimeBonus();
		platform.setBannerVisible(true);
		showingResults = true;

		// The level board starts right at the top edge, while the other sprites start game.height
		// above their final spot so they keep their relative layout on the way down.
		levelBoard.setPosition(levelBoardPos.x, game.height);
		tickIcon.setPosition(tickPos.x, game.height + tickPos.y);
		crossIcon.setPosition(crossPos.x, game.height + crossPos.y);
		resultsBackIcon.setPosition(resultsBackPos.x, game.height + resultsBackPos.y);
		scoreIcon.setPosition(scoreIconPos.x, game.height + scoreIconPos.y);
		timeIcon.setPosition(timeIconPos.x, game.height + timeIconPos.y);
		facebookIcon.setPosition(facebookPos.x, game.height + facebookPos.y);
		socialIcon.setPosition(socialPos.x, game.height + socialPos.y);
		googlePlusIcon.setPosition(googlePlusPos.x, game.height + googlePlusPos.y);
		appInviteIcon.setPosition(appInvitePos.x, game.height + appInvitePos.y);
		leaderboardIcon.setPosition(leaderboardPos.x, game.height + leaderboardPos.y);
		gameControllerIcon.setPosition(gameControllerPos.x, game.height + gameControllerPos.y);
		playAgainIcon.setPosition(playAgainPos.x, game.height + playAgainPos.y);
		resultsBox.setPosition(resultsBoxPos.x, game.height + resultsBoxPos.y);
		resultsLabel.setPosition(resultsLabelPos.x, game.height + resultsLabelPos.y);
		// One parallel group inside a sequence, so all fourteen tweens start together and a single
		// callback fires when the last one ends.
		Timeline sequence = Timeline.createSequence();
		sequence.beginParallel();

		Tween tween = Tween.to(levelBoard, 3, 0.41f);
		tween.target(levelBoardPos.x, levelBoardPos.y);
		// The Back easing object is shared by the tween engine; s(1) sets its overshoot before
		// each tween uses it.
		Back c = TweenEquations.easeOutBack;
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(tickIcon, 3, 0.41f);
		tween.target(tickPos.x, tickPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(crossIcon, 3, 0.41f);
		tween.target(crossPos.x, crossPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(leaderboardIcon, 3, 0.41f);
		tween.target(leaderboardPos.x, leaderboardPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(gameControllerIcon, 3, 0.41f);
		tween.target(gameControllerPos.x, gameControllerPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(scoreIcon, 3, 0.41f);
		tween.target(scoreIconPos.x, scoreIconPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(timeIcon, 3, 0.41f);
		tween.target(timeIconPos.x, timeIconPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(resultsBackIcon, 3, 0.41f);
		tween.target(resultsBackPos.x, resultsBackPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(facebookIcon, 3, 0.41f);
		tween.target(facebookPos.x, facebookPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(socialIcon, 3, 0.41f);
		tween.target(socialPos.x, socialPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(googlePlusIcon, 3, 0.41f);
		tween.target(googlePlusPos.x, googlePlusPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(appInviteIcon, 3, 0.41f);
		tween.target(appInvitePos.x, appInvitePos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(playAgainIcon, 3, 0.41f);
		tween.target(playAgainPos.x, playAgainPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(resultsBox, 3, 0.41f);
		tween.target(resultsBoxPos.x, resultsBoxPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(resultsLabel, 3, 0.41f);
		tween.target(resultsLabelPos.x, resultsLabelPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		sequence.end();
		// activateListener sets gameActive when the slide-in completes, enabling the results
		// buttons.
		sequence.setCallback(activateListener);
		sequence.setCallbackTriggers(TweenCallback.COMPLETE);
		// tweenPool is advanced only in the results branch of render, which stays active while the
		// tweens run.
		sequence.start(tweenPool);
	}
	/**
	 * Slides the results panel back above the screen and resets the round's static state when it
	 * finishes.
	 */
	private void animateToGame() {
		// Cleared at once, so results buttons stop responding during the slide-out.
		gameActive = false;
		Timeline sequence = Timeline.createSequence();
		sequence.beginParallel();

		Tween tween = Tween.to(levelBoard, 3, 0.41f);
		tween.target(levelBoardPos.x, game.height);
		Back c = TweenEquations.easeInBack;
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(tickIcon, 3, 0.41f);
		tween.target(tickPos.x, game.height + tickPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(crossIcon, 3, 0.41f);
		tween.target(crossPos.x, game.height + crossPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(leaderboardIcon, 3, 0.41f);
		tween.target(leaderboardPos.x, game.height + leaderboardPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(gameControllerIcon, 3, 0.41f);
		tween.target(gameControllerPos.x, game.height + gameControllerPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(scoreIcon, 3, 0.41f);
		tween.target(scoreIconPos.x, game.height + scoreIconPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(timeIcon, 3, 0.41f);
		tween.target(timeIconPos.x, game.height  + timeIconPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(resultsBackIcon, 3, 0.41f);
		tween.target(resultsBackPos.x, game.height + resultsBackPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(facebookIcon, 3, 0.41f);
		tween.target(facebookPos.x, game.height + facebookPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(socialIcon, 3, 0.41f);
		tween.target(socialPos.x, game.height  + socialPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(googlePlusIcon, 3, 0.41f);
		tween.target(googlePlusPos.x, game.height + googlePlusPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(appInviteIcon, 3, 0.41f);
		tween.target(appInvitePos.x, game.height + appInvitePos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(playAgainIcon, 3, 0.41f);
		tween.target(playAgainPos.x, game.height + playAgainPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(resultsBox, 3, 0.41f);
		tween.target(resultsBoxPos.x, game.height + resultsBoxPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		tween = Tween.to(resultsLabel, 3, 0.41f);
		tween.target(resultsLabelPos.x, game.height + resultsLabelPos.y);
		c.s(1);
		tween.ease(c);
		sequence.push(tween);

		sequence.end();
		// resetListener clears showingResults, score and counts only on completion; until then
		// render keeps drawing results and updating tweenPool, which lets the slide-out finish.
		sequence.setCallback(resetListener);
		sequence.setCallbackTriggers(TweenCallback.COMPLETE);
		sequence.start(tweenPool);
	}
	private void layoutButtons()
	{
		// Positions build on one another (resultsBackPos on levelBoardPos, crossPos on tickPos and
		// so on), so the order of these assignments matters.
		timerBoxPos = new GridPoint2(50, 761);
		// Centres the timer icon vertically in its box: with a 100 px box and a 40 px icon, y =
		// 761 + 50 - 20 = 791.
		timerOnPos = new GridPoint2(timerBoxPos.x + 30, timerBoxPos.y + timerBox.getRegionHeight() / 2 - timerOn.getRegionHeight() / 2);
		timerBarPos = new GridPoint2((game.width - timerBar.getRegionWidth())/ 2, 950);
		scoreBoxPos = new GridPoint2(50, 627);
		// Aligns the question board's top edge with the timer box's top edge.
		questionBoardPos = new GridPoint2(game.width/2 - questionBoard.getRegionWidth()/2, timerBoxPos.y + timerBox.getRegionHeight() - questionBoard.getRegionHeight());
		backButtonPos = new GridPoint2(30, game.height - backButton.getRegionHeight() - 30);

		levelBoardPos = new GridPoint2(game.width / 2 - levelBoard.getRegionWidth() / 2, game.height - levelBoard.getRegionHeight() - 59);
		resultsBackPos = new GridPoint2(levelBoardPos.x + 30, levelBoardPos.y + levelBoard.getRegionHeight() - resultsBackIcon.getRegionHeight() - 30);
		helpIconPos = new GridPoint2(game.width - helpIcon.getRegionWidth() - 50 , timerBoxPos.y - 3);
		instructionsBoardPos = new GridPoint2(levelBoardPos.x , levelBoardPos.y);
		helpBackPos = new GridPoint2(instructionsBoardPos.x + 17, instructionsBoardPos.y + instructionsBoard.getRegionHeight() - helpBackIcon.getRegionHeight() - 17);
		// The tick sits 460 px left of the board's centre and 170 px below its top; cross, score
		// and time icons are placed relative to it.
		tickPos = new GridPoint2(levelBoardPos.x + levelBoard.getRegionWidth() / 2 - 460 - tickIcon.getRegionWidth() / 2, levelBoardPos.y + levelBoard.getRegionHeight() - 170 - tickIcon.getRegionHeight() / 2);
		crossPos = new GridPoint2(tickPos.x, tickPos.y - crossIcon.getRegionHeight() - 45);
		scoreIconPos = new GridPoint2(tickPos.x + 600, tickPos.y + tickIcon.getRegionHeight() / 2 - scoreIcon.getRegionHeight() / 2);
		timeIconPos = new GridPoint2(scoreIconPos.x , crossPos.y + crossIcon.getRegionHeight() / 2 - timeIcon.getRegionHeight() / 2);
		facebookPos = new GridPoint2(levelBoardPos.x + levelBoard.getRegionWidth() - 30 - facebookIcon.getRegionWidth() , levelBoardPos.y + levelBoard.getRegionHeight() - 30 - facebookIcon.getRegionHeight());
		socialPos = new GridPoint2(facebookPos.x , facebookPos.y - 30 - socialIcon.getRegionHeight());
		googlePlusPos = new GridPoint2(facebookPos.x , socialPos.y - 30 - googlePlusIcon.getRegionHeight());
		appInvitePos = new GridPoint2(facebookPos.x  , googlePlusPos.y - 30 - appInviteIcon.getRegionHeight());

		// Measures "HighScores" so the text and both icons can be centred as one row.
		textLayout.setText(game.font7, "HighScores");
		leaderboardTextX = game.width / 2 - (int) (textLayout.width + leaderboardIcon.getRegionWidth() + gameControllerIcon.getRegionWidth()) / 2;
		leaderboardPos = new GridPoint2((int)(leaderboardTextX + textLayout.width + 30), (int) (crossPos.y - 120 - textLayout.height / 2 - leaderboardIcon.getRegionHeight() / 2));
		gameControllerPos = new GridPoint2(leaderboardPos.x + leaderboardIcon.getRegionWidth() + 30, (int)(crossPos.y - 120 - textLayout.height / 2 - leaderboardIcon.getRegionHeight() / 2));

		playAgainPos = new GridPoint2(game.width/2 - playAgainIcon.getRegionWidth()/2, levelBoardPos.y + 30);
		resultsBoxPos = new GridPoint2(levelBoardPos.x + levelBoard.getRegionWidth() / 2 - resultsBox.getRegionWidth()/2, levelBoardPos.y + levelBoard.getRegionHeight() - resultsBox.getRegionHeight() - 10);
		resultsLabelPos = new GridPoint2(resultsBoxPos.x + 12, resultsBoxPos.y + resultsBox.getRegionHeight() / 2 - resultsLabel.getRegionHeight() / 2);
		
		questionBoard.setPosition(questionBoardPos.x , questionBoardPos.y);
		timerBox.setPosition(timerBoxPos.x , timerBoxPos.y);
		timerOn.setPosition(timerOnPos.x , timerOnPos.y);
		timerBar.setPosition(timerBarPos.x , timerBarPos.y);
		scoreBox.setPosition(scoreBoxPos.x , scoreBoxPos.y);
		helpIcon.setPosition(helpIconPos.x , helpIconPos.y);
		instructionsBoard.setPosition(instructionsBoardPos.x , instructionsBoardPos.y);
		helpBackIcon.setPosition(helpBackPos.x , helpBackPos.y);
		backButton.setPosition(backButtonPos.x , backButtonPos.y);
		playAgainIcon.setPosition(playAgainPos.x , playAgainPos.y);

		// This call must follow the leaderboard layout. From here on, textLayout.width and
		// textLayout.height belong to the rank text, so leaderboardTextX and leaderboardPos above have
		// to be computed first.
		textLayout.setText(game.font9, "Check your global Rank");
		// Touch box for the rank text. It spans y from crossPos.y - 170 - 2h to crossPos.y - 170 -
		// h, where h is textLayout.height of the rank text, matching the 120 + 50 offset render uses.
		// rankLineMin must be the smaller corner on both axes.
		rankLineMin = new GridPoint2((int) (game.width / 2 - textLayout.width / 2), (int) (crossPos.y - 120 - 50 - textLayout.height - textLayout.height));
		rankLineMax = new GridPoint2((int) (game.width / 2 + textLayout.width / 2), (int) (crossPos.y - 120 - 50 - textLayout.height));
	}

	/**
	 * Fades the score change text by a fixed 0.007 per frame, so from 1.0 it lasts about 143
	 * frames; it sets the colour on the shared font17.
	 */
	private void drawFeedback(String feedbackText, SpriteBatch batch) {
		if (feedbackAlpha > 0) {
			feedbackAlpha -= 0.007f;
			feedbackAlpha = feedbackAlpha <= 0? 0 : feedbackAlpha;
			game.font17.setColor(0.44705883f, 0.41568628f, 0.28627452f , feedbackAlpha);
			textLayout.setText(game.font17, feedbackText);
			game.font17.draw(batch, feedbackText, 1500 , 760 - 60);
		}
	}

	/**
	 * Sends the current score to the leaderboard chosen by gameType, with -1 passed as the high
	 * score value.
	 */
	private void submitScore() {
		int highScore = -1;
		String leaderBoardID = null;
		if (gameType.equals(game.plusSign)) {
			leaderBoardID = game.addName; 
		} else if (gameType.equals(game.minusSign)) {
			leaderBoardID = game.subName; 
		}else if (gameType.equals(game.timesSign)) {
			leaderBoardID = game.mulName; 
		}else if (gameType.equals(game.divideSign)) {
			leaderBoardID = game.divName; 
		}
		else if (gameType.equals(game.questionSign)) {
			leaderBoardID = game.randomName; 
		}
		// The first submission goes ahead only when platform.isInternetAvailable(). If it isn't ready, the
		// flag stays false and the next call tries again; later calls skip the check.
		if (!preferences.getBoolean(game.firstTimeGpgsKey, false)) 
		{
			if (platform.isInternetAvailable()) 
			{
				preferences.putBoolean(game.firstTimeGpgsKey, true);
				platform.submitScore(game.equationName , leaderBoardID , highScore, score);
			}
		} else 
		{
			platform.logMessage(game.equationName);
			platform.submitScore(game.equationName , leaderBoardID , highScore , score);
		}
		preferences.flush();
	}
	/**
	 * Advances both clocks by the frame time and formats the remaining time: at 15.3 s elapsed,
	 * (int)(120 - 15.3) = 104 gives "01:44".
	 */
	private void updateTimer() {
		elapsedTime += Gdx.graphics.getDeltaTime();
		timeSinceQuestion += Gdx.graphics.getDeltaTime();
		int remainingTime = (int) (totalTimeMs / 1000 - elapsedTime);
		int minutes = (remainingTime % 3600) / 60;
		int seconds = remainingTime % 60;
		// Once time is up, the results time is fixed at the full limit, "02:00", the first time
		// only, and the countdown shows "00:00".
		if (elapsedTime >= totalTimeMs / 1000) {
			if (!timerFinished) {
				minutes = (totalTimeMs / 1000 % 3600) / 60;
				seconds = totalTimeMs / 1000 % 60;
				elapsedTimeText = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
				timerFinished = true;
			}
			minutes = 0;
			seconds = 0;
		}

		timerText = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y)
	{
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		handleTouch(screenX , screenY);
		return false;
	}

	

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return false;
	}

	@Override
	public boolean keyUp(int keycode)
	{
		return false;
	}

	@Override
	public boolean scrolled(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyDown(int keycode)
	{
		// Back closes help if it is open, otherwise leaves for the main menu from any mode.
		if(keycode == Input.Keys.BACK)
		{
			if (helpShowing)
				helpShowing = false;
			else
			openMainMenu();
		}
		return false;
	}

	@Override
	public void show()
	{
		// Order matters: sprites must exist before layout, questions before loadQuestion, and the
		// accessor must be registered before the first tween is built in animateToResults.
		platform.setBannerVisible(true);
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		if (gameType.equals(game.plusSign)) {
			platform.logEvent("Equation " + game.addName);
		} else if (gameType.equals(game.minusSign)) {
			platform.logEvent("Equation " + game.subName);
		} else if (gameType.equals(game.timesSign)) {
			platform.logEvent("Equation " + game.mulName);
		}else if (gameType.equals(game.divideSign)) {
			platform.logEvent("Equation " + game.divName);
		}
		else if (gameType.equals(game.questionSign)) {
			platform.logEvent("Equation " + game.randomName);
		}
		// World units equal the game's logical width and height, with y pointing up, matching the
		// fixed pixel layout.
		viewport = new OrthographicCamera(game.width, game.height);
		viewport.setToOrtho(false, game.width, game.height);
		loadAssets();	
		// A one-pixel texture stretched to draw the shrinking timer bar fill.
		backgroundTexture = createSolidTexture(203 / 255.0f, 192 / 255.0f, 154 / 255.0f, 1);
		// Shows the full limit, "02:00", before the first frame.
		timerText = String.format("%02d", (totalTimeMs / 1000 % 3600) / 60) + ":" + String.format("%02d", totalTimeMs / 1000 % 60);
		questions = (questionProvider = new QuizGenerator(gameType, questionCount)).generateQuestions();
		loadQuestion();
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
	}

	@Override
	public void dispose()
	{
		// The static state outlives this instance, so it is cleared for the next screen. resetGame
		// calls questionProvider.reset(), so show() must have run first.
		gameActive =  false;
		showingResults = false;
		score = 0;
		wrongCount = 0;
		correctCount = 0;
		resetGame();
		if (viewport!=null)
		{
			viewport = null;
		}
		if (backgroundTexture != null) {
			backgroundTexture.dispose();
			backgroundTexture = null;
		}
		if (screenAtlas != null) {
			screenAtlas.dispose();
			screenAtlas = null;
		}
		disposeSafely(tweenPool);
		System.gc();
	}

	@Override
	public void pause()
	{

	}

	@Override
	public void render(SpriteBatch batch)
	{
		batch.setProjectionMatrix(viewport.combined);
		batch.begin();
		batch.draw(game.background, 0, 0, game.width, game.height);
		if (showingResults)
		{
			// The only place tweens advance, so both slide animations progress only while
			// showingResults is set.
			tweenPool.update(Gdx.graphics.getDeltaTime());
			levelBoard.draw(batch);
			tickIcon.draw(batch);
			crossIcon.draw(batch);
			resultsBackIcon.draw(batch);
			facebookIcon.draw(batch);
			socialIcon.draw(batch);
			googlePlusIcon.draw(batch);
			appInviteIcon.draw(batch);
			scoreIcon.draw(batch);
			timeIcon.draw(batch);
			resultsLabel.draw(batch);
			leaderboardIcon.draw(batch);
			gameControllerIcon.draw(batch);
			playAgainIcon.draw(batch);
			String correctLabel = "Correct    " + Integer.toString(correctCount);
			textLayout.setText(game.font8, correctLabel);
			game.font8.draw(batch, correctLabel, tickIcon.getX() + tickIcon.getRegionWidth() + 50 , tickIcon.getY() + tickIcon.getRegionHeight() / 2 + textLayout.height / 2);

			String wrongLabel = "Incorrect  " + Integer.toString(wrongCount);
			textLayout.setText(game.font8, wrongLabel);
			game.font8.draw(batch, wrongLabel, crossIcon.getX() + crossIcon.getRegionWidth() + 50 , crossIcon.getY() + crossIcon.getRegionHeight() / 2 + textLayout.height / 2);

			String scoreLabel = "Score  " + Integer.toString(score);
			textLayout.setText(game.font8, scoreLabel);
			game.font8.draw(batch, scoreLabel, scoreIcon.getX() + scoreIcon.getRegionWidth() + 30 , scoreIcon.getY() + scoreIcon.getRegionHeight() / 2 + textLayout.height / 2);

			// elapsedTimeText comes from render when the last question is answered, or from
			// updateTimer when time runs out.
			String timeLabel = "Time    " + elapsedTimeText + "s";
			textLayout.setText(game.font8, timeLabel);
			game.font8.draw(batch, timeLabel, timeIcon.getX() + timeIcon.getRegionWidth() + 50 , timeIcon.getY() + timeIcon.getRegionHeight() / 2 + textLayout.height / 2);

			textLayout.setText(game.font7, "HighScores");
			game.font7.draw(batch, "HighScores", leaderboardTextX , crossIcon.getY() - 120);

			// Picks the rank line: the known rank, a fetching notice while signed in and online,
			// or the prompt that the touch box in layoutButtons covers.
			String statusText = null;
			if (platform.hasGlobalRank()) {
				statusText = "Your global rank is " + platform.getGlobalRank();
			} else if (platform.isSignedIn() && platform.isInternetAvailable())
			{
				statusText = "Fetching your global rank ...";
			} else
			{
				statusText = "Check your global rank";
			}
			textLayout.setText(game.font9, statusText);
			game.font9.draw(batch, statusText, game.width / 2 - textLayout.width / 2, crossIcon.getY() - 120 - 50 - textLayout.height);
			String box_label = operatorLabel;
			textLayout.setText(game.font8, box_label);
			// Width of the box to the right of the label icon; the operator name is centred within
			// it.
			float label_width = resultsBox.getRegionWidth() - (resultsLabel.getX() - resultsBox.getX()) - resultsLabel.getRegionWidth();
			game.font8.draw(batch, box_label, resultsBox.getX() + resultsLabel.getRegionWidth() + (resultsLabel.getX() - resultsBox.getX()) + (label_width) / 2 - textLayout.width / 2,
					resultsBox.getY() + resultsBox.getRegionHeight() / 2 + textLayout.height / 2);
		} else if (helpShowing) 
		{		
			instructionsBoard.draw(batch);
			helpBackIcon.draw(batch);
			textLayout.setText(game.font8, "Instructions");			
			game.font8.draw(batch, "Instructions", instructionsBoard.getX() + instructionsBoard.getRegionWidth() / 2 - textLayout.width / 2,
					instructionsBoard.getY() + instructionsBoard.getHeight() - 70);
			game.font10.draw(batch, instructionLines[0],
					instructionsBoard.getX() + 100, instructionsBoard.getY() + instructionsBoard.getRegionHeight() - 210);
			game.font10.draw(batch, instructionLines[1],
					instructionsBoard.getX() + 100, instructionsBoard.getY() + instructionsBoard.getRegionHeight() - 210 - 70);
			game.font10.draw(batch, instructionLines[2],
					instructionsBoard.getX() + 100, instructionsBoard.getY() + instructionsBoard.getRegionHeight() - 210 - 140);
			game.font10.draw(batch, instructionLines[3],
					instructionsBoard.getX() + 100, instructionsBoard.getY() + instructionsBoard.getRegionHeight() - 210 - 210);
			game.font10.draw(batch, instructionLines[4],
					instructionsBoard.getX() + 100, instructionsBoard.getY() + instructionsBoard.getRegionHeight() - 210 - 280);
			game.font10.draw(batch, instructionLines[5],
					instructionsBoard.getX() + 100, instructionsBoard.getY() + instructionsBoard.getRegionHeight() - 210 - 350);
			game.font10.draw(batch, instructionLines[6],
					instructionsBoard.getX() + 100, instructionsBoard.getY() + instructionsBoard.getRegionHeight() - 210 - 420);
		} else
		{
			// Play mode. After an answer, wait questionDelay seconds, then load the next question
			// or, after the last one, open results.
			if (awaitingAnswer) 
			{
				pauseTimer += Gdx.graphics.getDeltaTime();
				if (pauseTimer > questionDelay) 
				{
					awaitingAnswer = false;
					// With questionCount 20, the last question is index 19.
					if (questionIndex < questionCount - 1) {
						questionIndex++;
						answerTexts[0] = "?";
						answerTexts[1] = "?";
						loadQuestion();
					} else
					{
						// The time taken becomes mm:ss, for example 75.4 s gives "01:15".
						int minutes = (int) (elapsedTime % 3600) / 60;
						int seconds = (int) (elapsedTime % 60);
						elapsedTimeText = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
						animateToResults();
					}
				}
			}
			// Called only in play mode, so the countdown and the answer clock stop while help or
			// results are showing.
			updateTimer();
			if (!timerFinished) {
				questionBoard.draw(batch);

				timerBox.draw(batch);
				timerOn.draw(batch);
				timerBar.draw(batch);
				// The fill shrinks linearly from 1846 px to 0 over the limit: at 30 s it is 1846 -
				// 0.25 * 1846 = 1384.5 px.
				batch.draw(backgroundTexture, timerBar.getX() + 2, timerBar.getY() + 1.5f, 1846 - elapsedTime * 1000  / totalTimeMs * 1846, 7);

				scoreBox.draw(batch);
				helpIcon.draw(batch);
				backButton.draw(batch);
				for (Sprite questionPointer : questionPointers)
				{
					questionPointer.draw(batch);
				}
				for (int i = 0; i < keypadBoxes.length; i++)
				{
					keypadBoxes[i].draw(batch);
					if(i < keypadBoxes.length - 1) {
						String keypadNumberText = Integer.toString(keypadValues[i]);
						textLayout.setText(game.font5, keypadNumberText);
						game.font5.draw(batch, keypadNumberText,
								keypadPositions.get(i).x + keypadBoxes[i].getRegionWidth() / 2 - textLayout.width / 2,
								keypadPositions.get(i).y + keypadBoxes[i].getRegionHeight() / 2 + textLayout.height / 2);
					}
				}

				textLayout.setText(game.font1, timerText);
				game.font1.draw(batch, timerText, timerBoxPos.x + timerBox.getRegionWidth() - textLayout.width - 30,
						timerBoxPos.y + timerBox.getRegionHeight() / 2 + textLayout.height / 2);

				textLayout.setText(game.font2, "Score : " + score);
				game.font2.draw(batch, "Score : " + score, scoreBoxPos.x + 30,
						scoreBoxPos.y + scoreBox.getRegionHeight() / 2 + textLayout.height / 2);

				// The equation is drawn as slot 0, operator, slot 1, "=" and answer, each centred
				// on a fixed x from 750 to 1175.
				textLayout.setText(game.font3, answerTexts[0]);
				game.font3.setColor(0.4f, 0.4f, 0.4f, 1);
				game.font3.draw(batch, answerTexts[0], 750 - textLayout.width / 2,
						questionBoardPos.y + questionBoard.getRegionHeight() / 2 + textLayout.height / 2);

				textLayout.setText(game.font3, questions.get(questionIndex).getText());
				game.font3.setColor(0.4f, 0.4f, 0.4f, 1);
				game.font3.draw(batch, questions.get(questionIndex).getText(), 850 - textLayout.width / 2,
						questionBoardPos.y + questionBoard.getRegionHeight() / 2 + textLayout.height / 2);

				textLayout.setText(game.font3, answerTexts[1]);
				game.font3.setColor(0.4f, 0.4f, 0.4f, 1);
				game.font3.draw(batch, answerTexts[1], 950 - textLayout.width / 2,
						questionBoardPos.y + questionBoard.getRegionHeight() / 2 + textLayout.height / 2);

				textLayout.setText(game.font3, "=");
				game.font3.setColor(0.4f, 0.4f, 0.4f, 1);
				game.font3.draw(batch, "=", 1050 - textLayout.width / 2,
						questionBoardPos.y + questionBoard.getRegionHeight() / 2 + textLayout.height / 2);

				textLayout.setText(game.font3, Integer.toString(expectedAnswer));
				game.font3.setColor(0.4f, 0.4f, 0.4f, 1);
				game.font3.draw(batch, Integer.toString(expectedAnswer), 1175 - textLayout.width / 2,
						questionBoardPos.y + questionBoard.getRegionHeight() / 2 + textLayout.height / 2);
				drawFeedback(scoreChangeText, batch);

			} else {
				// Time ran out. animateToResults sets showingResults, so from the next frame
				// render takes the results branch and this runs only once.
				awaitingAnswer = false;
				animateToResults();
			}
		}
		batch.end();
	}

	@Override
	public void resize(int width, int height)
	{

	}
	@Override
	public void resume()
	{
	}

	@Override
	public void update()
	{
		// Recomputes the camera matrices that render passes to the batch.
		viewport.update();
	}

	/**
	 * Builds a managed one-pixel RGBA texture of the given colour without mipmaps; nearest
	 * filtering keeps the stretched pixel a flat colour.
	 */
	private Texture createSolidTexture(float r, float g, float b , float a) {
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(r, g, b, a);
		pixmap.fill();
		PixmapTextureData textureData = new PixmapTextureData(
				pixmap, Pixmap.Format.RGBA8888, false, false, true);
		Texture tmpTexture = new Texture(textureData);
		tmpTexture.setFilter(Texture.TextureFilter.Nearest,
				Texture.TextureFilter.Nearest);
		return tmpTexture;
	}
	/**
	 * Starts the shared static state cleared and creates the two callbacks once; they touch only
	 * static fields, so they hold no screen instance.
	 */
	static
	{
		showingResults = false;
		gameActive = false;
		correctCount = 0;
		wrongCount = 0;
		score = 0;
		resetListener = new TweenCallback()
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				if(type==TweenCallback.COMPLETE){
					gameActive = false;
					showingResults = false;
					wrongCount = 0;
					correctCount = 0;
					score=0;
				}
			}
		};
		activateListener = new TweenCallback()
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{

				if (type == TweenCallback.COMPLETE) {

					gameActive = true;

				}
			}
		};



	}
	/**
	 * Inclusive box test; rectPosition1 must be the smaller corner on both axes.
	 */
	private boolean isTouchInRect(float touchX, float touchY, GridPoint2 rectPosition1, GridPoint2 rectPosition2) {
		if (touchX >= rectPosition1.x && touchX <= rectPosition2.x && 
			touchY >= rectPosition1.y && touchY <= rectPosition2.y) {
			return true;
		}
		return false;
	}

	/**
	 * Clears per-round state and restarts both clocks; score and counts are not touched, and
	 * pointer marks are restored by the caller.
	 */
	private void resetGame()
	{
		feedbackAlpha = 0.0f;
		helpShowing = false;
		questionProvider.reset();
		answerTexts[0] = "?";
		answerTexts[1] = "?";
		questionIndex = 0;		
		awaitingAnswer = false;
		timerFinished = false;
		secondOperandSet = false;
		firstOperandSet = false;	
		elapsedTime = 0.0f;
		timeSinceQuestion = 0.0f; 
	}
	/**
	 * Must run after questions or questionIndex change, so the keypad and answer match the
	 * question being drawn.
	 */
	private void loadQuestion() {
		expectedAnswer = questions.get(questionIndex).getAnswer();
		keypadValues = questions.get(questionIndex).getChoices();
	}
	public boolean isFlagSet(String key) {
		// Missing keys read as false.
		return preferences.getBoolean(key);
	}
	/**
	 * Tests the touch against the given position using the sprite's width and height, so a sprite
	 * that is still sliding is hit-tested at its final spot.
	 */
	private boolean isTouchOnSprite(float touchX, float touchY, GridPoint2 position, Sprite sprite)
	{
		if (touchX >= position.x &&
			touchX <= position.x + sprite.getWidth() &&
			touchY >= position.y &&
			touchY <= position.y + sprite.getHeight())
		{
			return true;
	    }
		return false;
	}
}
