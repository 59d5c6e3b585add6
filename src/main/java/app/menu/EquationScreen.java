package app.menu;

import app.screen.BaseScreen;
import app.screen.ScreenChanger;
import app.platform.PlatformBridge;
import app.platform.game.quiz.Question;
import app.platform.game.quiz.QuizGenerator;
import app.game.tween.SpriteAccessor;

import c.a.BaseTween;
import c.a.Timeline;
import c.a.Tween;
import c.a.TweenCallback;
import c.a.TweenEquations;
import c.a.TweenManager;
import c.a.l.a_2;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector3;

import e.a.a.Gdx;
import e.a.a.InputProcessor;
import e.a.a.Preferences;
import e.a.a.q.OrthographicCamera;
import e.a.a.q.Pixmap;
import e.a.a.q.Texture;
import math.workout.math.games.MainGame;

import java.util.ArrayList;
import java.util.List;

public class EquationScreen extends BaseScreen implements InputProcessor
{
	private Sprite backButton , questionBoard , levelBoard , gameControllerIcon , leaderboardIcon , facebookIcon , socialIcon , googlePlusIcon , appInviteIcon , timerBox;
	private Sprite scoreBox , instructionsBoard , helpIcon , helpBackIcon , timerOn , timerBar , scoreIcon , timeIcon , resultsLabel , playAgainIcon , resultsBox;
	private Sprite tickIcon , crossIcon , resultsBackIcon , questionPointers[] , keypadBoxes[];
	private GridPoint2 instructionsBoardPos , playAgainPos , helpBackPos, backButtonPos, questionBoardPos, levelBoardPos, 
	gameControllerPos , leaderboardPos , facebookPos , appInvitePos, socialPos, googlePlusPos , resultsLabelPos , resultsBoxPos , helpIconPos, timerBoxPos , timerOnPos;
	private GridPoint2 timerBarPos , scoreBoxPos , tickPos, crossPos, scoreIconPos, timeIconPos, rankLineMin, rankLineMax;
	private GridPoint2 resultsBackPos;
	private boolean firstOperandSet , secondOperandSet , helpShowing , timerFinished;
	private TextureAtlas screenAtlas;
	private OrthographicCamera viewport;
	private TweenManager tweenPool;
	private List<Question> questions = new ArrayList<Question>();
	private QuizGenerator questionProvider;
	private int questionIndex , keypadValues[] , expectedAnswer, questionCount;
	private Texture backgroundTexture;
	private float timeSinceQuestion, timeBonusFactor, feedbackAlpha;
	private String scoreChangeText;
	private String[] answerTexts , instructionLines;
	private int leaderboardTextX;
	private float questionDelay = 0.75f; 
	private boolean awaitingAnswer;
	private float pauseTimer;
	private int minPoints,wrongPenalty,maxBonus;
	public List<GridPoint2> keypadPositions = new ArrayList<GridPoint2>();
	private String elapsedTimeText;
	/**
	 * Results and score state are static, so every EquationScreen instance shares it. Only
	 * dispose, the static block and resetListener clear it.
	 */
	private static boolean showingResults;
	private GlyphLayout textLayout = new GlyphLayout();
	private String timerText="00:00";
	private int operands[] = new int[2] ,totalTimeMs,selectedKeypadIndex;
	private static boolean gameActive;
	private static int correctCount,wrongCount,score;
	private static TweenCallback resetListener;
	private static TweenCallback activateListener;
	private Preferences preferences;
	private float elapsedTime;
	private PlatformBridge platform;
	private String gameType,operatorLabel;
	public EquationScreen(PlatformBridge platform, MainGame game, String type) {
		super(game);
		this.platform = platform;
		this.preferences = Gdx.a.l("My_state");
		// Must match the length of questionPointers in loadAssets.
		this.questionCount = 20;
		// Seconds after which a correct answer earns exactly maxBonus; see the formula in
		// checkKeypadTouch.
		this.timeBonusFactor = 4.0f;
		this.minPoints = 10;
		this.wrongPenalty = 10;
		this.maxBonus = 30;
		this.answerTexts = new String[]{"?" , "?"};
		this.instructionLines = new String[]{"1. Equation game has 15 questions."
				, "2. Solve the equation by choosing the correct number in the option." , "3. If the question is ? + ? = 17 and the options are 10,1,5,7."
				, "4. Pick 10 and 7 which will solve the equation." , "5. Complete the game within stipulated time." , "6. Score will be awarded based on the time consumption."
				, "7. Earn bonus points for game completion."};
		tweenPool = new TweenManager();
		// 120000 ms, a two-minute round. All timer math divides this back into seconds.
		this.totalTimeMs = 2 * 60 * 1000;
		this.gameType = type;
	}
	private void openMainMenu() {
		ScreenChanger.setScreen(new MainMenuScreen(platform, game));
	}
	private void handleTouch(int screenX, int screenY)
	{
		Vector3 touchPosition = new Vector3(screenX, screenY, 0);
		// Touches that arrive before show() has created the viewport are ignored.
		if (viewport != null) { 
			viewport.a(touchPosition);
			// Share text defaults to "Random", which is kept for the random type. Any gameType
			// outside the five signs puts "null" into the message.
			String gameTypeString = "Random";
			if (!awaitingAnswer) {
				// gameActive is set only by activateListener once the results timeline ends, so
				// the results buttons answer only after the slide-in has finished.
				if (gameActive) {
					if (!isTouchOnSprite(touchPosition.l, touchPosition.m, resultsBackPos, resultsBackIcon)) 
					{
						if (isTouchOnSprite(touchPosition.l, touchPosition.m, facebookPos, facebookIcon)) 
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
							if (platform.hasGlobalRank()) {
								message = "Score " + score + ". " + "Global Rank - " + platform.getGlobalRank() ;
							} else {
								message = "Score " + score;
							}
							platform.shareOnFacebook("Equations - " + gameTypeString + "." ,  message + ".");
						}
						else 
							if (isTouchOnSprite(touchPosition.l, touchPosition.m, socialPos, socialIcon)) 
							{
								platform.logEvent("Equation Facebook Share Clicked");
								playButtonSound();
								platform.shareApp();
							} else if (isTouchOnSprite(touchPosition.l, touchPosition.m, googlePlusPos, googlePlusIcon)) 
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
									message = System.getProperty("line.separator") + "Score " + score + ". " + System.getProperty("line.separator") + "Global Rank - " + platform.getGlobalRank() ;
								} else 
								{
									message = System.getProperty("line.separator") + "Score " + score;
								}
								platform.shareOnGooglePlus("Equations - " + gameTypeString + "." + message + ".");
							} else if (isTouchOnSprite(touchPosition.l, touchPosition.m, appInvitePos, appInviteIcon)) {
								platform.logEvent("Equation Google App Invite Clicked");
								playButtonSound();
								platform.sendGoogleInvite();
							} else if (isTouchOnSprite(touchPosition.l, touchPosition.m, leaderboardPos, leaderboardIcon)) 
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
							} else if (isTouchOnSprite(touchPosition.l, touchPosition.m, gameControllerPos, gameControllerIcon)) 
							{
								platform.logEvent("Equation LeaderBoard Game Controller Clicked");
								playButtonSound();
								if (platform.isInternetAvailable()) 
								{
									platform.showLeaderboard();
								} else {
									platform.showToast(game.internetMessage);
								}
							} else if (isTouchInRect(touchPosition.l, touchPosition.m, rankLineMin, rankLineMax)) 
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
								if (isTouchOnSprite(touchPosition.l, touchPosition.m, playAgainPos, playAgainIcon)) 
								{
									platform.logEvent("Equation Play Again Clicked");
									playButtonSound();
									// Order matters here. gameActive drops at once, so the results
									// buttons stop responding. Score, the counts and
									// showingResults are only cleared by resetListener when the
									// slide-out finishes, so the results stay drawn until then.
									animateToGame();
									// Per-round state is reset right away. The pointer sprites go
									// back to the neutral image, and a fresh question set is
									// generated before the first question loads.
									resetGame();
									for (int i = 0; i < questionPointers.length; i++) {
										questionPointers[i].i(game.sprite2.r("workout_question_pointer"));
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
					// While help is open, only its back icon responds; the keypad and the other
					// buttons are ignored.
					if (helpShowing) {
						if (isTouchOnSprite(touchPosition.l, touchPosition.m, helpBackPos, helpBackIcon)) 
						{
							playButtonSound();
							helpShowing = false;
						}
					} else if (!showingResults && checkKeypadTouch(touchPosition.l, touchPosition.m))
					{
						playButtonSound();
					} else if (isTouchOnSprite(touchPosition.l, touchPosition.m, timerBoxPos, timerBox)) 
					{
					} else if (isTouchOnSprite(touchPosition.l, touchPosition.m, helpIconPos, helpIcon)) 
					{
						platform.logEvent("Equation Help Clicked");
						playButtonSound();
						helpShowing = true;
					} else if (isTouchOnSprite(touchPosition.l, touchPosition.m, backButtonPos, backButton)) 
					{
						playButtonSound();
						openMainMenu();
					}
				}
			}
		}
	}

	/**
	 * Returns true for any keypad box hit, clear key included, so handleTouch plays the button
	 * sound for both. Returns false when no box was touched.
	 */
	private boolean checkKeypadTouch(float x, float y) {
		for (int i = 0; i < keypadBoxes.length; i++) {
			if (isTouchOnSprite(x, y, keypadPositions.get(i), keypadBoxes[i])) {
				selectedKeypadIndex = i;
				int result = 0;
				// The last box is the clear key, not a number, and it drops both picks.
				// answerTexts[1] needs no reset here: a second pick is always evaluated and
				// cleared at once, and the next question sets it back to "?".
				if (i == keypadBoxes.length - 1) {
					firstOperandSet = false;
					secondOperandSet = false;
					answerTexts[0] = "?";
				} else 
				{
					// The first tap fills the left operand and the second fills the right. The
					// same box may be picked twice, giving the same value for both.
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
				if (firstOperandSet && secondOperandSet) {
					// The current question's getText() is compared with the operator signs. If it
					// matches none, result stays 0.
					if (questions.get(questionIndex).getText().equals(game.plusSign)) {
						result = operands[0] + operands[1];
					} else if (questions.get(questionIndex).getText().equals(game.minusSign)) {
						result = operands[0] - operands[1];

					} else
						if (questions.get(questionIndex).getText().equals(game.timesSign)) {
							result = operands[0] * operands[1];

						} else if (questions.get(questionIndex).getText().equals(game.divideSign)) {
							// Integer division truncates, so 7 / 2 gives 3, and only an
							// expectedAnswer of 3 counts as correct.
							result = operands[0] / operands[1];

						}

					if (expectedAnswer == result) {
						// Points fall linearly with timeSinceQuestion, as maxBonus * (2 - t /
						// timeBonusFactor). With 30 and 4 s, t = 0 gives 60, t = 4 gives 30 and t
						// = 6 gives 15. From about 6.67 s on, the result drops under minPoints and
						// the next line raises it to 10.
						float points = maxBonus * (1 - (timeSinceQuestion - timeBonusFactor) / timeBonusFactor);
						points = points <= minPoints ? minPoints : points;
						score+=(int)points;
						timeSinceQuestion = 0;
						correctCount++;
						questionPointers[questionIndex].i(game.sprite2.r("workout_question_pointer_correct"));
						feedbackAlpha = 1.0f;
						// The int cast is widened back to float, so the text reads like "+ 45.0",
						// not "+ 45".
						scoreChangeText = "+ " + Float.toString((int) points);
					} else {
						// The penalty is skipped, with no feedback text, when it would take score
						// below zero, but wrongCount still grows. With score 6 and penalty 10, the
						// score stays 6.
						if (score - wrongPenalty >= 0) {
							score -=wrongPenalty;
							feedbackAlpha = 1.0f;
							scoreChangeText = "- " + Float.toString(wrongPenalty);
						}
						wrongCount++;
						questionPointers[questionIndex].i(game.sprite2.r("workout_question_pointer_wrong"));
					}
					// Blocks every touch in handleTouch until render has waited questionDelay
					// (0.75 s) and moved on.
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
	private void disposeSafely(TweenManager tweenPool) {
		if (tweenPool != null) {
			tweenPool.b();
		}
	}
	private void playButtonSound()
	{
		if (isFlagSet(game.musicToggleKey)) {
			game.assets.j();
		}
	}

	private void addTimeBonus() {
		// A flat completion bonus of 10, added before the stored high score is compared, so the
		// bonus counts toward it.
		score += 10;
		String scoreString = game.equationHighScoreKey + gameType;
		// The high score is kept per game type under equationHighScoreKey plus gameType, defaults
		// to 0, and is written only when beaten.
		if (score >  preferences.c(scoreString , 0)) {
			preferences.b(scoreString , score);
			preferences.flush();
		}
		submitScore();
	}

	private void loadAssets()
	{
		screenAtlas = new TextureAtlas("data/workoutscreenatlas.pack");
		if(game.sprite2 == null)
		game.sprite2 = new TextureAtlas("data/commonitems.pack");

		questionBoard = new Sprite(screenAtlas.r("workout_screen_question_board"));

		timerBox = new Sprite(game.sprite2.r("common_box"));
		timerOn = new Sprite(game.sprite2.r("timer_on"));
		timerBar  = new Sprite(game.sprite2.r("timer_bar"));
		scoreBox = new Sprite(game.sprite2.r("common_box"));
		helpIcon = new Sprite(game.sprite2.r("game_help"));
		instructionsBoard = new Sprite(game.atlas.r("workout_level_board")); 
		helpBackIcon = new Sprite(game.atlas.r("back"));

		backButton = new Sprite(game.atlas.r("back"));		
		// The length must stay equal to questionCount (20), because pointers are indexed by
		// questionIndex, which runs up to questionCount - 1.
		questionPointers = new Sprite[20];
		int freeSpace = 0;
		for (int i = 0; i < questionPointers.length; i++) {
			questionPointers[i] = new Sprite(game.sprite2.r("workout_question_pointer"));
			if(i == 0) {
				questionPointers[i].E(300, 989);
				
				// Spreads the pointers evenly between 300 px margins. With game.width 1920 and c()
				// returning 50: 1920 - 600 - 1000 = 320, and dividing by 19 gaps gives 16 (integer
				// division), so pointer i sits at 300 + 66 * i.
				freeSpace = game.width - 300 - 300 - (questionPointers.length * questionPointers[i].c());
				freeSpace /= questionPointers.length - 1;
			} else {
				questionPointers[i].E(300  + (freeSpace + questionPointers[i].c()) * i, 989);
			}
		}

		// Four number boxes plus the clear key at the last index. keypadValues must hold at least
		// four entries, since render and checkKeypadTouch read keypadValues[i] for every box
		// except the last.
		keypadBoxes = new Sprite[5];
		for (int i = 0; i < keypadBoxes.length; i++) {
			if(i == keypadBoxes.length - 1) {
				keypadBoxes[i] = new Sprite(game.sprite2.r("keypad_number_back"));
			}else {
				keypadBoxes[i] = new Sprite(game.sprite2.r("keypad_number_box"));
			}

			if(i == 0) {
				keypadPositions.add(new GridPoint2(500 , 270));
				
				// Same even spacing, with 500 px margins and 4 gaps. With game.width 1920 and c()
				// returning 150: 1920 - 1000 - 750 = 170, and 170 / 4 = 42.
				freeSpace = game.width - 500 - 500 - (keypadBoxes.length * keypadBoxes[i].c());
				freeSpace /= keypadBoxes.length - 1;
			} else {
				keypadPositions.add(new GridPoint2(500 + (freeSpace + keypadBoxes[i].c()) * i , 270));
			}
			keypadBoxes[i]
					.E(keypadPositions.get(i).l, keypadPositions.get(i).m);
		}

		resultsBackIcon = new Sprite(game.atlas.r("back"));
		levelBoard = new Sprite(game.atlas.r("workout_level_board"));
		tickIcon = new Sprite(game.sprite2.r("tick"));
		crossIcon = new Sprite(game.sprite2.r("cross"));
		scoreIcon = new Sprite(game.sprite2.r("icon_score"));
		timeIcon = new Sprite(game.sprite2.r("icon_time"));
		

		resultsBox = new Sprite(game.sprite2.r("resultslevelbox"));
		if (gameType.equals(game.plusSign)) {
			resultsLabel = new Sprite(game.sprite2.r("resultsadd"));
			operatorLabel = "  Add";
		} else if (gameType.equals(game.minusSign)) {
			resultsLabel = new Sprite(game.sprite2.r("resultssub"));
			operatorLabel = "Subtract";
		} else if (gameType.equals(game.timesSign)) {
			resultsLabel = new Sprite(game.sprite2.r("resultsmultiply"));
			operatorLabel = "Multiply";
		} else if (gameType.equals(game.divideSign)) {
			resultsLabel = new Sprite(game.sprite2.r("resultsdivide"));
			operatorLabel = " Divide";
		} else if (gameType.equals(game.questionSign)) {
			resultsLabel = new Sprite(game.sprite2.r("resultsrandom"));
			operatorLabel = " Random";
		}
		facebookIcon = new Sprite(game.atlas.r("icon_facebook"));
		socialIcon = new Sprite(game.atlas.r("icon_social"));
		googlePlusIcon = new Sprite(game.atlas.r("icon_google_plus_post"));
		appInviteIcon = new Sprite(game.atlas.r("icon_google_app_invite"));
		leaderboardIcon = new Sprite(game.sprite2.r("icon_leaderboard"));
		gameControllerIcon = new Sprite(game.sprite2.r("gameccontroller"));
		playAgainIcon = new Sprite(game.sprite2.r("game_play"));

		layoutButtons();
	}

	private void animateToResults() {
		addTimeBonus();
		platform.setBannerVisible(true);
		showingResults = true;

		// Each results sprite is first placed game.height above its resting spot. The timeline
		// below brings it back to the position computed in layoutButtons, and activateListener
		// enables the buttons at the end.
		levelBoard.E(levelBoardPos.l, game.height);
		tickIcon.E(tickPos.l, game.height + tickPos.m);
		crossIcon.E(crossPos.l, game.height + crossPos.m);
		resultsBackIcon.E(resultsBackPos.l, game.height + resultsBackPos.m);
		scoreIcon.E(scoreIconPos.l, game.height + scoreIconPos.m);
		timeIcon.E(timeIconPos.l, game.height + timeIconPos.m);
		facebookIcon.E(facebookPos.l, game.height + facebookPos.m);
		socialIcon.E(socialPos.l, game.height + socialPos.m);
		googlePlusIcon.E(googlePlusPos.l, game.height + googlePlusPos.m);
		appInviteIcon.E(appInvitePos.l, game.height + appInvitePos.m);
		leaderboardIcon.E(leaderboardPos.l, game.height + leaderboardPos.m);
		gameControllerIcon.E(gameControllerPos.l, game.height + gameControllerPos.m);
		playAgainIcon.E(playAgainPos.l, game.height + playAgainPos.m);
		resultsBox.E(resultsBoxPos.l, game.height + resultsBoxPos.m);
		resultsLabel.E(resultsLabelPos.l, game.height + resultsLabelPos.m);
		Timeline sequence = Timeline.D();
		sequence.B();

		Tween tween = Tween.M(levelBoard, 3, 0.41f);
		tween.K(levelBoardPos.l, levelBoardPos.m);
		a_2 c = TweenEquations.b;
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(tickIcon, 3, 0.41f);
		tween.K(tickPos.l, tickPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(crossIcon, 3, 0.41f);
		tween.K(crossPos.l, crossPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(leaderboardIcon, 3, 0.41f);
		tween.K(leaderboardPos.l, leaderboardPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(gameControllerIcon, 3, 0.41f);
		tween.K(gameControllerPos.l, gameControllerPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(scoreIcon, 3, 0.41f);
		tween.K(scoreIconPos.l, scoreIconPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(timeIcon, 3, 0.41f);
		tween.K(timeIconPos.l, timeIconPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(resultsBackIcon, 3, 0.41f);
		tween.K(resultsBackPos.l, resultsBackPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(facebookIcon, 3, 0.41f);
		tween.K(facebookPos.l, facebookPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(socialIcon, 3, 0.41f);
		tween.K(socialPos.l, socialPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(googlePlusIcon, 3, 0.41f);
		tween.K(googlePlusPos.l, googlePlusPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(appInviteIcon, 3, 0.41f);
		tween.K(appInvitePos.l, appInvitePos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(playAgainIcon, 3, 0.41f);
		tween.K(playAgainPos.l, playAgainPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(resultsBox, 3, 0.41f);
		tween.K(resultsBoxPos.l, resultsBoxPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(resultsLabel, 3, 0.41f);
		tween.K(resultsLabelPos.l, resultsLabelPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		sequence.E();
		sequence.s(activateListener);
		sequence.t(8);
		sequence.v(tweenPool);
	}
	private void animateToGame() {
		gameActive = false;
		Timeline sequence = Timeline.D();
		sequence.B();

		// Mirror of animateToResults: each sprite moves from its resting spot up by game.height,
		// and resetListener clears the round state at the end.
		Tween tween = Tween.M(levelBoard, 3, 0.41f);
		tween.K(levelBoardPos.l, game.height);
		a_2 c = TweenEquations.a;
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(tickIcon, 3, 0.41f);
		tween.K(tickPos.l, game.height + tickPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(crossIcon, 3, 0.41f);
		tween.K(crossPos.l, game.height + crossPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(leaderboardIcon, 3, 0.41f);
		tween.K(leaderboardPos.l, game.height + leaderboardPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(gameControllerIcon, 3, 0.41f);
		tween.K(gameControllerPos.l, game.height + gameControllerPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(scoreIcon, 3, 0.41f);
		tween.K(scoreIconPos.l, game.height + scoreIconPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(timeIcon, 3, 0.41f);
		tween.K(timeIconPos.l, game.height  + timeIconPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(resultsBackIcon, 3, 0.41f);
		tween.K(resultsBackPos.l, game.height + resultsBackPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(facebookIcon, 3, 0.41f);
		tween.K(facebookPos.l, game.height + facebookPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(socialIcon, 3, 0.41f);
		tween.K(socialPos.l, game.height  + socialPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(googlePlusIcon, 3, 0.41f);
		tween.K(googlePlusPos.l, game.height + googlePlusPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(appInviteIcon, 3, 0.41f);
		tween.K(appInvitePos.l, game.height + appInvitePos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(playAgainIcon, 3, 0.41f);
		tween.K(playAgainPos.l, game.height + playAgainPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(resultsBox, 3, 0.41f);
		tween.K(resultsBoxPos.l, game.height + resultsBoxPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		tween = Tween.M(resultsLabel, 3, 0.41f);
		tween.K(resultsLabelPos.l, game.height + resultsLabelPos.m);
		c.b(1);
		tween.C(c);
		sequence.F(tween);

		sequence.E();
		sequence.s(resetListener);
		sequence.t(8);
		sequence.v(tweenPool);
	}
	private void layoutButtons()
	{
		timerBoxPos = new GridPoint2(50, 761);
		timerOnPos = new GridPoint2(timerBoxPos.l + 30, timerBoxPos.m + timerBox.b() / 2 - timerOn.b() / 2);
		timerBarPos = new GridPoint2((game.width - timerBar.c())/ 2, 950);
		scoreBoxPos = new GridPoint2(50, 627);
		questionBoardPos = new GridPoint2(game.width/2 - questionBoard.c()/2, timerBoxPos.m + timerBox.b() - questionBoard.b());
		backButtonPos = new GridPoint2(30, game.height - backButton.b() - 30);

		levelBoardPos = new GridPoint2(game.width / 2 - levelBoard.c() / 2, game.height - levelBoard.b() - 59);
		resultsBackPos = new GridPoint2(levelBoardPos.l + 30, levelBoardPos.m + levelBoard.b() - resultsBackIcon.b() - 30);
		helpIconPos = new GridPoint2(game.width - helpIcon.c() - 50 , timerBoxPos.m - 3);
		instructionsBoardPos = new GridPoint2(levelBoardPos.l , levelBoardPos.m);
		helpBackPos = new GridPoint2(instructionsBoardPos.l + 17, instructionsBoardPos.m + instructionsBoard.b() - helpBackIcon.b() - 17);
		tickPos = new GridPoint2(levelBoardPos.l + levelBoard.c() / 2 - 460 - tickIcon.c() / 2, levelBoardPos.m + levelBoard.b() - 170 - tickIcon.b() / 2);
		crossPos = new GridPoint2(tickPos.l, tickPos.m - crossIcon.b() - 45);
		scoreIconPos = new GridPoint2(tickPos.l + 600, tickPos.m + tickIcon.b() / 2 - scoreIcon.b() / 2);
		timeIconPos = new GridPoint2(scoreIconPos.l , crossPos.m + crossIcon.b() / 2 - timeIcon.b() / 2);
		facebookPos = new GridPoint2(levelBoardPos.l + levelBoard.c() - 30 - facebookIcon.c() , levelBoardPos.m + levelBoard.b() - 30 - facebookIcon.b());
		socialPos = new GridPoint2(facebookPos.l , facebookPos.m - 30 - socialIcon.b());
		googlePlusPos = new GridPoint2(facebookPos.l , socialPos.m - 30 - googlePlusIcon.b());
		appInvitePos = new GridPoint2(facebookPos.l  , googlePlusPos.m - 30 - appInviteIcon.b());

		textLayout.d(game.texture7, "HighScores");
		leaderboardTextX = game.width / 2 - (int) (textLayout.b + leaderboardIcon.c() + gameControllerIcon.c()) / 2;
		leaderboardPos = new GridPoint2((int)(leaderboardTextX + textLayout.b + 30), (int) (crossPos.m - 120 - textLayout.c / 2 - leaderboardIcon.b() / 2));
		gameControllerPos = new GridPoint2(leaderboardPos.l + leaderboardIcon.c() + 30, (int)(crossPos.m - 120 - textLayout.c / 2 - leaderboardIcon.b() / 2));

		playAgainPos = new GridPoint2(game.width/2 - playAgainIcon.c()/2, levelBoardPos.m + 30);
		resultsBoxPos = new GridPoint2(levelBoardPos.l + levelBoard.c() / 2 - resultsBox.c()/2, levelBoardPos.m + levelBoard.b() - resultsBox.b() - 10);
		resultsLabelPos = new GridPoint2(resultsBoxPos.l + 12, resultsBoxPos.m + resultsBox.b() / 2 - resultsLabel.b() / 2);
		
		questionBoard.E(questionBoardPos.l , questionBoardPos.m);
		timerBox.E(timerBoxPos.l , timerBoxPos.m);
		timerOn.E(timerOnPos.l , timerOnPos.m);
		timerBar.E(timerBarPos.l , timerBarPos.m);
		scoreBox.E(scoreBoxPos.l , scoreBoxPos.m);
		helpIcon.E(helpIconPos.l , helpIconPos.m);
		instructionsBoard.E(instructionsBoardPos.l , instructionsBoardPos.m);
		helpBackIcon.E(helpBackPos.l , helpBackPos.m);
		backButton.E(backButtonPos.l , backButtonPos.m);
		playAgainIcon.E(playAgainPos.l , playAgainPos.m);

		// This call must follow the leaderboard layout. From here on, textLayout.b and
		// textLayout.c belong to the rank text, so leaderboardTextX and leaderboardPos above have
		// to be computed first.
		textLayout.d(game.texture9, "Check your global Rank");
		// Touch box for the rank text. It spans y from crossPos.m - 170 - 2h to crossPos.m - 170 -
		// h, where h is textLayout.c of the rank text, matching the 120 + 50 offset render uses.
		// rankLineMin must be the smaller corner on both axes.
		rankLineMin = new GridPoint2((int) (game.width / 2 - textLayout.b / 2), (int) (crossPos.m - 120 - 50 - textLayout.c - textLayout.c));
		rankLineMax = new GridPoint2((int) (game.width / 2 + textLayout.b / 2), (int) (crossPos.m - 120 - 50 - textLayout.c));
	}

	private void drawFeedback(String feedbackText, com.badlogic.gdx.graphics.g2d.l batch) {
		if (feedbackAlpha > 0) {
			// Fades per frame, not per second. From 1.0 it takes about 143 frames, roughly 2.4 s
			// at 60 frames per second.
			feedbackAlpha -= 0.007f;
			feedbackAlpha = feedbackAlpha <= 0? 0 : feedbackAlpha;
			game.texture17.y(0.44705883f, 0.41568628f, 0.28627452f , feedbackAlpha);
			textLayout.d(game.texture17, feedbackText);
			game.texture17.o(batch, feedbackText, 1500 , 760 - 60);
		}
	}

	private void submitScore() {
		// Always -1; the stored high score is not passed on.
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
		if (!preferences.a(game.firstTimeGpgsKey, false)) 
		{
			if (platform.isInternetAvailable()) 
			{
				preferences.e(game.firstTimeGpgsKey, true);
				platform.submitScore(game.equationName , leaderBoardID , highScore, score);
			}
		} else 
		{
			platform.logMessage(game.equationName);
			platform.submitScore(game.equationName , leaderBoardID , highScore , score);
		}
		preferences.flush();
	}
	private void updateTimer() {
		elapsedTime += Gdx.b.a();
		timeSinceQuestion += Gdx.b.a();
		// Remaining whole seconds, truncated. Out of the 120 s total, 45.3 s elapsed gives 74,
		// shown as "01:14".
		int remainingTime = (int) (totalTimeMs / 1000 - elapsedTime);
		int minutes = (remainingTime % 3600) / 60;
		int seconds = remainingTime % 60;
		// On the first frame past the limit, the results time is fixed at the full duration
		// ("02:00"). After that the countdown shows "00:00" for good.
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
	public boolean a(int x, int y, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean b(int x, int y)
	{
		return false;
	}

	@Override
	public boolean c(int screenX, int screenY, int pointer, int button)
	{
		handleTouch(screenX , screenY);
		return false;
	}

	

	@Override
	public boolean d(char character)
	{
		return false;
	}

	@Override
	public boolean e(int screenX, int screenY, int pointer)
	{
		return false;
	}

	@Override
	public boolean f(int keycode)
	{
		return false;
	}

	@Override
	public boolean g(int keycode)
	{
		return false;
	}

	@Override
	public boolean h(int keycode)
	{
		// 4 is the back key
		if(keycode == 4)
		{
			// Back closes help first, and leaves the screen only when help is not showing.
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
		platform.setBannerVisible(true);
		Gdx.d.c(this);
		Gdx.d.a(true);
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
		viewport = new OrthographicCamera(game.width, game.height);
		viewport.c(false, game.width, game.height);
		loadAssets();	
		backgroundTexture = createSolidTexture(203 / 255.0f, 192 / 255.0f, 154 / 255.0f, 1);
		timerText = String.format("%02d", (totalTimeMs / 1000 % 3600) / 60) + ":" + String.format("%02d", totalTimeMs / 1000 % 60);
		// The generator is kept so that resetGame and Play again can reuse it.
		questions = (questionProvider = new QuizGenerator(gameType, questionCount)).generateQuestions();
		loadQuestion();
		Tween.G(Sprite.class, new SpriteAccessor());
	}

	@Override
	public void dispose()
	{
		// Cleared here because static state would otherwise carry into the next EquationScreen.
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
			backgroundTexture.a();
			backgroundTexture = null;
		}
		if (screenAtlas != null) {
			screenAtlas.a();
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
	public void render(com.badlogic.gdx.graphics.g2d.l batch)
	{
		batch.x(viewport.f);
		batch.o();
		batch.t(game.background, 0, 0, game.width, game.height);
		if (showingResults)
		{
			tweenPool.c(Gdx.b.a());
			levelBoard.k(batch);
			tickIcon.k(batch);
			crossIcon.k(batch);
			resultsBackIcon.k(batch);
			facebookIcon.k(batch);
			socialIcon.k(batch);
			googlePlusIcon.k(batch);
			appInviteIcon.k(batch);
			scoreIcon.k(batch);
			timeIcon.k(batch);
			resultsLabel.k(batch);
			leaderboardIcon.k(batch);
			gameControllerIcon.k(batch);
			playAgainIcon.k(batch);
			String correctLabel = "Correct    " + Integer.toString(correctCount);
			textLayout.d(game.texture8, correctLabel);
			game.texture8.o(batch, correctLabel, tickIcon.u() + tickIcon.c() + 50 , tickIcon.v() + tickIcon.b() / 2 + textLayout.c / 2);

			String wrongLabel = "Incorrect  " + Integer.toString(wrongCount);
			textLayout.d(game.texture8, wrongLabel);
			game.texture8.o(batch, wrongLabel, crossIcon.u() + crossIcon.c() + 50 , crossIcon.v() + crossIcon.b() / 2 + textLayout.c / 2);

			String scoreLabel = "Score  " + Integer.toString(score);
			textLayout.d(game.texture8, scoreLabel);
			game.texture8.o(batch, scoreLabel, scoreIcon.u() + scoreIcon.c() + 30 , scoreIcon.v() + scoreIcon.b() / 2 + textLayout.c / 2);

			String timeLabel = "Time    " + elapsedTimeText + "s";
			textLayout.d(game.texture8, timeLabel);
			game.texture8.o(batch, timeLabel, timeIcon.u() + timeIcon.c() + 50 , timeIcon.v() + timeIcon.b() / 2 + textLayout.c / 2);

			textLayout.d(game.texture7, "HighScores");
			game.texture7.o(batch, "HighScores", leaderboardTextX , crossIcon.v() - 120);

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
			textLayout.d(game.texture9, statusText);
			game.texture9.o(batch, statusText, game.width / 2 - textLayout.b / 2, crossIcon.v() - 120 - 50 - textLayout.c);
			String box_label = operatorLabel;
			textLayout.d(game.texture8, box_label);
			float label_width = resultsBox.c() - (resultsLabel.u() - resultsBox.u()) - resultsLabel.c();
			game.texture8.o(batch, box_label, resultsBox.u() + resultsLabel.c() + (resultsLabel.u() - resultsBox.u()) + (label_width) / 2 - textLayout.b / 2,
					resultsBox.v() + resultsBox.b() / 2 + textLayout.c / 2);
		} else if (helpShowing) 
		{		
			instructionsBoard.k(batch);
			helpBackIcon.k(batch);
			textLayout.d(game.texture8, "Instructions");			
			game.texture8.o(batch, "Instructions", instructionsBoard.u() + instructionsBoard.c() / 2 - textLayout.b / 2,
					instructionsBoard.v() + instructionsBoard.m() - 70);
			game.texture10.o(batch, instructionLines[0],
					instructionsBoard.u() + 100, instructionsBoard.v() + instructionsBoard.b() - 210);
			game.texture10.o(batch, instructionLines[1],
					instructionsBoard.u() + 100, instructionsBoard.v() + instructionsBoard.b() - 210 - 70);
			game.texture10.o(batch, instructionLines[2],
					instructionsBoard.u() + 100, instructionsBoard.v() + instructionsBoard.b() - 210 - 140);
			game.texture10.o(batch, instructionLines[3],
					instructionsBoard.u() + 100, instructionsBoard.v() + instructionsBoard.b() - 210 - 210);
			game.texture10.o(batch, instructionLines[4],
					instructionsBoard.u() + 100, instructionsBoard.v() + instructionsBoard.b() - 210 - 280);
			game.texture10.o(batch, instructionLines[5],
					instructionsBoard.u() + 100, instructionsBoard.v() + instructionsBoard.b() - 210 - 350);
			game.texture10.o(batch, instructionLines[6],
					instructionsBoard.u() + 100, instructionsBoard.v() + instructionsBoard.b() - 210 - 420);
		} else
		{
			if (awaitingAnswer) 
			{
				pauseTimer += Gdx.b.a();
				if (pauseTimer > questionDelay) 
				{
					awaitingAnswer = false;
					// Advances until the last of questionCount questions, then fixes the time used
					// and opens the results.
					if (questionIndex < questionCount - 1) {
						questionIndex++;
						answerTexts[0] = "?";
						answerTexts[1] = "?";
						loadQuestion();
					} else
					{
						// Time actually used when all questions were answered before the limit;
						// 83.6 s gives "01:23".
						int minutes = (int) (elapsedTime % 3600) / 60;
						int seconds = (int) (elapsedTime % 60);
						elapsedTimeText = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
						animateToResults();
					}
				}
			}
			updateTimer();
			if (!timerFinished) {
				questionBoard.k(batch);

				timerBox.k(batch);
				timerOn.k(batch);
				timerBar.k(batch);
				// The fill width shrinks linearly with elapsed time. At 60 s of 120 s it is 1846 -
				// 0.5 * 1846 = 923.
				batch.s(backgroundTexture, timerBar.u() + 2, timerBar.v() + 1.5f, 1846 - elapsedTime * 1000  / totalTimeMs * 1846, 7);

				scoreBox.k(batch);
				helpIcon.k(batch);
				backButton.k(batch);
				for (Sprite questionPointer : questionPointers)
				{
					questionPointer.k(batch);
				}
				for (int i = 0; i < keypadBoxes.length; i++)
				{
					keypadBoxes[i].k(batch);
					if(i < keypadBoxes.length - 1) {
						String keypadNumberText = Integer.toString(keypadValues[i]);
						textLayout.d(game.texture5, keypadNumberText);
						game.texture5.o(batch, keypadNumberText,
								keypadPositions.get(i).l + keypadBoxes[i].c() / 2 - textLayout.b / 2,
								keypadPositions.get(i).m + keypadBoxes[i].b() / 2 + textLayout.c / 2);
					}
				}

				textLayout.d(game.texture1, timerText);
				game.texture1.o(batch, timerText, timerBoxPos.l + timerBox.c() - textLayout.b - 30,
						timerBoxPos.m + timerBox.b() / 2 + textLayout.c / 2);

				textLayout.d(game.texture2, "Score : " + score);
				game.texture2.o(batch, "Score : " + score, scoreBoxPos.l + 30,
						scoreBoxPos.m + scoreBox.b() / 2 + textLayout.c / 2);

				textLayout.d(game.texture3, answerTexts[0]);
				game.texture3.y(0.4f, 0.4f, 0.4f, 1);
				game.texture3.o(batch, answerTexts[0], 750 - textLayout.b / 2,
						questionBoardPos.m + questionBoard.b() / 2 + textLayout.c / 2);

				textLayout.d(game.texture3, questions.get(questionIndex).getText());
				game.texture3.y(0.4f, 0.4f, 0.4f, 1);
				game.texture3.o(batch, questions.get(questionIndex).getText(), 850 - textLayout.b / 2,
						questionBoardPos.m + questionBoard.b() / 2 + textLayout.c / 2);

				textLayout.d(game.texture3, answerTexts[1]);
				game.texture3.y(0.4f, 0.4f, 0.4f, 1);
				game.texture3.o(batch, answerTexts[1], 950 - textLayout.b / 2,
						questionBoardPos.m + questionBoard.b() / 2 + textLayout.c / 2);

				textLayout.d(game.texture3, "=");
				game.texture3.y(0.4f, 0.4f, 0.4f, 1);
				game.texture3.o(batch, "=", 1050 - textLayout.b / 2,
						questionBoardPos.m + questionBoard.b() / 2 + textLayout.c / 2);

				textLayout.d(game.texture3, Integer.toString(expectedAnswer));
				game.texture3.y(0.4f, 0.4f, 0.4f, 1);
				game.texture3.o(batch, Integer.toString(expectedAnswer), 1175 - textLayout.b / 2,
						questionBoardPos.m + questionBoard.b() / 2 + textLayout.c / 2);
				drawFeedback(scoreChangeText, batch);

			} else {
				awaitingAnswer = false;
				// Runs only once: animateToResults sets showingResults, so the next frame takes
				// the results branch instead.
				animateToResults();
			}
		}
		batch.u();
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
		viewport.d();
	}

	/**
	 * One-pixel RGBA8888 texture in a single colour. It serves as the timer fill and is released
	 * in dispose.
	 */
	private Texture createSolidTexture(float r, float g, float b , float a) {
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.E(r, g, b, a);
		pixmap.u();
		PixmapTextureData textureData = new PixmapTextureData(
				pixmap, Pixmap.Format.RGBA8888, false, false, true);
		Texture tmpTexture = new Texture(textureData);
		tmpTexture.w(Texture.TextureFilter.Nearest,
				Texture.TextureFilter.Nearest);
		return tmpTexture;
	}
	static
	{
		showingResults = false;
		gameActive = false;
		correctCount = 0;
		wrongCount = 0;
		score = 0;
		// These listeners are built in a static block, so they can only touch static fields. That
		// is why gameActive, showingResults, the counts and score are static.
		resetListener = new TweenCallback()
		{
			@Override
			public void a(int type, BaseTween<?> source)
			{
				if(type==8){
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
			public void a(int type, BaseTween<?> source)
			{

				if (type == 8) {

					gameActive = true;

				}
			}
		};



	}
	/**
	 * Inclusive on all edges. rectPosition1 must be the smaller corner on both axes.
	 */
	private boolean isTouchInRect(float touchX, float touchY, GridPoint2 rectPosition1, GridPoint2 rectPosition2) {
		if (touchX >= rectPosition1.l && touchX <= rectPosition2.l && 
			touchY >= rectPosition1.m && touchY <= rectPosition2.m) {
			return true;
		}
		return false;
	}

	private void resetGame()
	{
		feedbackAlpha = 0.0f;
		helpShowing = false;
		// Needs questionProvider, so this works only after show() has run; dispose relies on that
		// too.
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
	 * Called whenever questionIndex changes, so expectedAnswer and keypadValues always belong to
	 * the question on screen.
	 */
	private void loadQuestion() {
		expectedAnswer = questions.get(questionIndex).getAnswer();
		keypadValues = questions.get(questionIndex).getChoices();
	}
	public boolean isFlagSet(String key) {
		return preferences.d(key);
	}
	/**
	 * Touches exactly on an edge count as hits.
	 */
	private boolean isTouchOnSprite(float touchX, float touchY, GridPoint2 position, Sprite sprite)
	{
		if (touchX >= position.l &&
			touchX <= position.l + sprite.t() &&
			touchY >= position.m &&
			touchY <= position.m + sprite.m())
		{
			return true;
	    }
		return false;
	}
}
