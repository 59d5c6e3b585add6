/*
 * Runs a timed memory card game for one arithmetic operation: the player picks one of nine levels,
 * then taps cards to join each question card with its answer card before the level's time limit
 * runs out. The screen's mode is held in flags that touchUp, keyDown and render all read:
 * levelTapped shows the level grid, startGame the card board, helpTapped the instructions, and the
 * static resultsShown and resultPending the results panel. startLevel builds the pairs with
 * PositionedQuestionGenerator, tapBoxes and the two checkPair methods judge each tap, and render
 * turns mismatches back after a delay and advances the timer. Finishing or timing out calls
 * showResults, which saves and submits the score and slides the results panel in through the
 * TweenManager; showResultButtons slides it out again. show() must run before render, since it
 * creates the camera, textures and sprites.
 */
package app.menu;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

import app.platform.PlatformBridge;
import app.quiz.position.PositionedQuestionGenerator;
import app.quiz.position.Question;
import app.game.tween.SpriteAccessor;

import app.screen.BaseScreen;
import app.screen.ScreenChanger;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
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
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector3;

import math.workout.math.games.MainGame;

import java.util.ArrayList;
import java.util.List;

public class MemoryGameScreen extends BaseScreen implements InputProcessor{

    /**
     * Attempt state. firstQuestionFlipped or firstAnswerFlipped says which side of the pair at
     * firstFlippedIdx was tapped first; at most one is set, and while either is set the next
     * accepted tap is the second card. secondIsQuestion and secondIsAnswer record which face of a
     * mismatched second card is showing, so the flip-back in render knows which flag of
     * pendingCardIdx to clear.
     */
    private boolean  firstQuestionFlipped, secondIsQuestion, firstAnswerFlipped, secondIsAnswer;

    /**
     * One entry per pair: getLeftPos is the box of the question face and getRightPos the box of
     * the answer face. A pair is finished once setHidden(true), and render draws its question text
     * while it is highlighted and its answer text while it is marked.
     */
    private List<Question> cardPairs = new ArrayList<Question>() ;

    private OrthographicCamera viewport;
    private Texture shapeTexture;
    private static int score;
    /**
     * Counts accepted card taps, first and second cards alike; a tap on a finished card or on the
     * attempt's first card again is not counted.
     */
    private static int flipCount;
    /**
     * Index of the level button pressed on touch down; the next touch up restores its unpressed
     * image whether or not the press becomes a selection.
     */
    private int selectedLevel;
    /**
     * Zero-based index of the level before the first locked one, read only to build the
     * locked-level message.
     */
    private int highestUnlocked;
    /**
     * helpTapped shows the instructions over any mode and swallows taps except on the close
     * button; levelTapped shows the level grid; startGame shows the board and lets render run the
     * timer.
     */
    private boolean helpTapped;
    private boolean levelTapped;
    private boolean startGame;

    /**
     * Platform callbacks for banners, toasts, analytics events, sharing, leaderboards and score
     * submission.
     */
    private PlatformBridge gameListener;

    /**
     * Drives only the results panel tweens; render updates it only while resultsShown is true.
     */
    private TweenManager stage = new TweenManager();

    private PositionedQuestionGenerator cardPairsBoard;

    /**
     * One sprite per board cell, rebuilt for each level; index i is box position i, the same
     * number a card's left or right position refers to, and its region switches between
     * memory_box, memory_box_selected and memory_box_paired.
     */
    private Sprite[] memoryBoxes;
    /**
     * Nine level buttons with star and lock overlays; each array index is the level number minus
     * one.
     */
    private Sprite[] levelButtons = new Sprite[9];
    public Sprite[] levelStarIcons = new Sprite[9], lockIcons =  new Sprite[9];

    /**
     * boardPositions holds one corner per box in gridPositions order, top row first and left to
     * right within a row; levelButtonPositions does the same for the 3 by 3 level grid.
     */
    public List<GridPoint2> boardPositions = new ArrayList<GridPoint2>(), levelButtonPositions = new ArrayList<GridPoint2>();
    /**
     * elapsedTime counts seconds since the level started and feeds the countdown, the time bar and
     * the finish time; levelElapsed counts seconds since the last match, or since the start, and
     * feeds the per-match score.
     */
    private float elapsedTime, levelElapsed;
    /**
     * Shared measuring object; each setText replaces the last measure, so width and height must be
     * read right after the setText they belong to.
     */
    private GlyphLayout layout = new GlyphLayout();
    /**
     * timeLabel is the countdown shown in the timer box as mm:ss; timeText is the time shown on
     * the results panel; scoreDelta is the last match bonus text that fades out on the board.
     */
    private String timeLabel = "00:00", timeText, operation, operationLabel, scoreDelta;
    /**
     * Holds high scores, level lock flags and settings flags under keys built from game fields,
     * the operation string and the level index.
     */
    private Preferences prefs;

    /**
     * Per-match scoring constants used by both checkPair methods: the bonus is flipBonusBase
     * scaled by how fast the match came, flipBonusDivisor seconds earns exactly the base, and the
     * result never goes below flipBonusMin.
     */
    private int flipBonusMin = 10;
    private float flipBonusDivisor = 3;
    private int flipBonusBase = 30;

    private Sprite backButton_fpp, helpButton_fpp, backIcon, bottomBar, scoreIcon, timeIcon, playButton, facebookIcon, socialIcon, googlePlusIcon, appInviteIcon, flipIcon, leaderboardIcon, gameControllerIcon, timeOnIcon_fpp, centerBox_fpp, rightBox_fpp, scoreBox_fpp, timeBar_fpp, questionBoard, resultsLevelBox, resultsTitleIcon;

    private GridPoint2 appInvitePos, facebookPos, socialPos,timerIconPos, googlePlusPos, leaderboardPos, leaderboardPos2, resultsLevelPos, resultsIconPos,backPos,scorePos,bottomBarPos, playAgainPos, flipsPos, timePos, topBarPos, timerPos, timerBarPos, flipBoxPos, scoreBoxPos, levelBoardTextPos,leftCornerPos, questionBoardPos, backPosLarge, rankLeftPos, rankRightPos;

    private Sprite levelBoard;
    private TextureAtlas screenAtlas;

    /**
     * Alpha of the match bonus text: set to 1 on each match and lowered by drawFadingText on each
     * frame it draws.
     */
    private float bonusFlash;
    /**
     * firstFlipPos and secondFlipPos hold the box of a mismatched second card, set by
     * checkPairByAnswer and checkPairByQuestion respectively; pendingCardIdx is the index in
     * cardPairs of the pair that card belongs to.
     */
    private int firstFlipPos;
    private int secondFlipPos;
    private int pendingCardIdx;

    /**
     * Nine lines drawn on the instructions board, 70 pixels apart going down from its top.
     */
    private String[] instructionLines = {"1. Memory game has 9 levels in each type.", "2. Each level has n x m matrix of closed cards, with n questions and m answers.", "3. Say in 3*4 (12) matrix of cards there will be 6 question and 6 answer cards.", "4. Flip a card. If the card is a question match the answer card. if the card is answer card ", "    then match the question card.", "5. Complete the game within stipulated time.", "6. Score will be awarded based on the time consumption.", "7. Complete the game and earn bonus points.","8. Get at least 3 stars and unlock the next level."};

	/**
	 * Seconds since a mismatch; once it passes flipDelay, render turns both cards face down and
	 * clears flipBackPending.
	 */
	private float flipTimer;
	private float flipDelay = 0.750f ;
	
	/**
	 * These flags, score and flipCount are static so the static tween listeners below can change
	 * them. They outlive the screen, which is why dispose() clears them.
	 */
	private static boolean flipBackPending ;
	/**
	 * Set by updateTimer when the countdown reaches zero; render then shows the results.
	 */
	private static boolean timeUp ;
	/**
	 * True from showResults until the slide-out completes; while it is set render draws only the
	 * results panel.
	 */
	private static boolean resultsShown ;
    /**
     * True while the results panel is fully in place; it routes touches to the panel's buttons
     * instead of the game.
     */
    private static boolean resultPending ;

    //Number of rows and columns of cards for each level
    private int[][] gridSizes = new int[][]{
            {3,4},{4,4},{3,6},{4,5},{4,6},
            {4,7},{5,6},{6,6},{7,6}
    };

    //Horizontal and vertical margin of the card grid for each level
    private int[][] gridPixelSizes = new int[][]{

        {320, 190},{320, 140},{100, 190},
        {250, 120},{120, 100},
        {50, 100}, {120, 100},{120, 30},
        {120, 21}
    };
    /**
     * levelIndex is the zero-based level being played or last selected and picks the column of the
     * per-level tables; operationIndex picks the row of levelTimeLimits and the operation slot of
     * game.memoryThresholds, in the order plus, minus, times, divide, question.
     */
    private int levelIndex, operationIndex = 0;

    //Time limits in milliseconds, one row per operation and one column per level

    private int[][] levelTimeLimits = new int[][]{
        {40000, 60000, 60000, 80000, 100000, 120000, 170000, 230000, 240000},
        {40000, 60000, 60000, 90000, 120000, 150000, 150000, 240000, 270000},
        {40000, 50000, 50000, 70000, 85000, 120000, 120000, 200000, 250000},
        {40000, 60000, 65000, 70000, 130000, 150000, 150000, 250000, 270000},
        {40000, 40000, 60000, 70000, 130000, 130000, 150000, 190000, 300000},

    };

    /**
     * Stores the operation symbol, which later code compares against the game's sign strings, and
     * opens the preferences; all graphics are created later, in show().
     */
    public MemoryGameScreen(PlatformBridge gameListener, MainGame game, String operation){
        super(game);
        this.gameListener = gameListener;
        this.operation = operation;

        this.prefs = Gdx.app.getPreferences("My_state");
    }

    //Marks the card at the given box position as the first flipped card.
    private void selectCard(int cardPos){
    	
    	// Finds the first unfinished pair that owns the tapped box. If it is the pair's left box,
    	// highlighting shows the question face; if it is the right box, marking shows the answer
    	// face. firstFlippedIdx then points at that pair until the attempt ends. If no unfinished
    	// pair owns the box, nothing changes.
    	for(int i = 0; i < cardPairs.size(); i++){
    		if(!cardPairs.get(i).isHidden()){
    			
    			if(cardPairs.get(i).getLeftPos() == cardPos){
    				memoryBoxes[cardPos].setRegion(screenAtlas.findRegion("memory_box_selected"));
    				firstQuestionFlipped = true;
    				firstFlippedIdx = i;
    				cardPairs.get(i).setHighlighted(true);
    				break;
    			}else if(cardPairs.get(i).getRightPos() == cardPos){
    				memoryBoxes[cardPos].setRegion(screenAtlas.findRegion("memory_box_selected"));
    				firstAnswerFlipped = true;
    				firstFlippedIdx = i;
    				cardPairs.get(i).setMarked(true);
    				break;

    			}
    		}
    	}
    	
    }


    private int firstFlippedIdx;

    /**
     * For each level, reads the stored high score and compares it with the five thresholds in
     * game.memoryThresholds for this operation, highest first, choosing an icon from 5 stars down
     * to 0. Three stars or more also clears the lock flag of the next level. With icons false, new
     * sprites are made, which the first call in loadAssets needs because the array starts empty;
     * with icons true, the existing sprites keep their positions and only their region changes.
     * Example: thresholds of 50, 100, 150, 200, 250 and a best of 160 give three stars and unlock
     * the next level.
     */
    private void refreshStars(boolean icons)
    {
        if (icons) {
            for (int i = 0; i < levelButtons.length; i++) {
                if (prefs.getInteger(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][4])
                {
                    levelStarIcons[i].setRegion(game.atlas.findRegion("workout_levels_5_star"));
                    // i at most 7 keeps i + 1 within the nine levels, so the last level unlocks
                    // nothing.
                    if (i <= (levelButtons.length - 2)) {
                        prefs.putBoolean(game.memoryLevelLockKey + operation +  Integer.toString(i + 1), false);
                    }
                }
                else if (prefs.getInteger(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][3])
                {
                    levelStarIcons[i].setRegion(game.atlas.findRegion("workout_levels_4_star"));
                    if (i <= (levelButtons.length - 2)) {
                        prefs.putBoolean(game.memoryLevelLockKey + operation +  Integer.toString(i + 1), false);
                    }
                } 
                else if (prefs.getInteger(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][2])
                {
                	levelStarIcons[i].setRegion(game.atlas.findRegion("workout_levels_3_star"));
                    if (i <= (levelButtons.length - 2)) {
                        prefs.putBoolean(game.memoryLevelLockKey + operation + Integer.toString(i + 1), false);
                    }
                }
                else if (prefs.getInteger(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][1])
                {
                	levelStarIcons[i].setRegion(game.atlas.findRegion("workout_levels_2_star"));
                 
                }
                else if (prefs.getInteger(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][0])
                {
                	levelStarIcons[i].setRegion(game.atlas.findRegion("workout_levels_1_star"));
                   
                } else {
                   levelStarIcons[i].setRegion(game.atlas.findRegion("workout_levels_0_star"));
                }
            }
        } else {

            for (int i = 0; i < levelButtons.length; i++) {
                if (prefs.getInteger(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][4])
                {
                    levelStarIcons[i] = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
                    if (i <= (levelButtons.length - 2)) {
                        prefs.putBoolean(game.memoryLevelLockKey + operation +  Integer.toString(i + 1), false);
                    }
                }
                else if (prefs.getInteger(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][3])
                {
                    levelStarIcons[i] = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
                    if (i <= (levelButtons.length - 2)) {
                        prefs.putBoolean(game.memoryLevelLockKey + operation + Integer.toString(i + 1), false);
                    }
                }
                else if (prefs.getInteger(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][2])
                {
                    levelStarIcons[i] = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
                    if (i <= (levelButtons.length - 2)) {
                        prefs.putBoolean(game.memoryLevelLockKey + operation +  Integer.toString(i + 1), false);
                    }
                }
                else if (prefs.getInteger(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][1])
                {
                    levelStarIcons[i] = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
                }
                else if (prefs.getInteger(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][0])
                {
                    levelStarIcons[i] = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
                }
                else {
                    levelStarIcons[i] = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
                }
            }
        }
        // Writes any unlock stored above to disk.
        prefs.flush();
    }
    
    /**
     * Replaces this screen with the main menu through ScreenChanger.
     */
    private void switchToMenu()
    {
        ScreenChanger.setScreen(new MainMenuScreen(gameListener, game));
    }


    /**
     * Runs when the results slide-in sequence reports COMPLETE, the trigger set in showResults.
     * resultPending is set here rather than when the sequence starts, so touches reach the result
     * buttons only after they have arrived.
     */
    private static TweenCallback secondFlipBackListener = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            if (type == TweenCallback.COMPLETE) {
                // Time can run out during a flip-back delay, and the flip-back code in render
                // never runs while the results show. Clearing the flag here is what lets touchUp
                // pass touches to onTouchUp again.
                flipBackPending = false;
                resultPending = true;
            }
        }
    };
    /**
     * Runs when the slide-out started by showResultButtons reports COMPLETE. resultsShown stays true
     * until then, so the results keep being drawn while they leave the screen. Score, flipCount
     * and timeUp are cleared only at this point.
     */
    private static TweenCallback winDeller = new TweenCallback() {
        @Override
        public void onEvent(int actionType, BaseTween<?> event) {
            if (actionType == TweenCallback.COMPLETE) {
                resultPending = false;
                resultsShown = false;
                // These statics feed the panel's score and flip text in render, so zeroing them
                // only now keeps the panel's figures unchanged while it slides away.
                score = 0;
                flipCount = 0;
                timeUp = false;
            }
        }
    };


    /**
     * Builds a 1x1 texture of the given colour with Nearest filtering. draw stretches it as the
     * time bar fill. The screen owns it and releases it in dispose().
     */
    private Texture createSolidTexture(float r, float g, float b, float a) {
        Pixmap fbo = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        fbo.setColor(r, g, b, a);
        fbo.fill();
        // Arguments: no mipmaps, the texture data does not dispose the pixmap, and the texture is
        // managed, so it can be rebuilt from that pixmap after a GL context loss.
        PixmapTextureData d = new PixmapTextureData(fbo, Pixmap.Format.RGBA8888, false, false, true);
        Texture solid = new Texture(d);
        solid.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        return solid;
    }
    
    /**
     * Clears every mode flag, the attempt flags and both clocks; callers then set levelTapped or
     * startGame for the mode they want. It leaves score, flipCount, resultsShown and the level
     * choice alone. Because it also clears resultPending, touches go to the game handling again
     * afterwards.
     */
    private void resetState() {
	    	bonusFlash = 0f;
	        helpTapped = false;
	        levelTapped = false;
	        startGame = false;
	        
	        firstQuestionFlipped = false;
	        firstAnswerFlipped = false;
	        
	        secondIsQuestion = false;
	        secondIsAnswer = false;
	        
	        flipBackPending = false;
	        timeUp = false;
	        resultPending = false;
	        elapsedTime = 0f;
	        levelElapsed = 0f;
    }

    @Override
    public void show() {
    	// Sets this screen as the input processor and catches the back key so keyDown receives it,
    	// then starts in level-select mode.
    	gameListener.setBannerVisible(false);
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
        viewport = new OrthographicCamera(game.width, game.height);
        viewport.setToOrtho(false, game.width, game.height);
        levelTapped = true;
        startGame = false;
        // Maps the operation symbol to the row used by levelTimeLimits and the thresholds; an
        // unmatched symbol leaves the previous value, 0 on a new screen.
        if(operation.equals(game.plusSign)){
        	operationIndex = 0;
        }else if(operation.equals(game.minusSign)){
        	operationIndex = 1;
        }else if(operation.equals(game.timesSign)){
        	operationIndex = 2;
        }else if(operation.equals(game.divideSign)){
        	operationIndex = 3;
        }else if(operation.equals(game.questionSign)){
        	operationIndex = 4;
        }
        // Formats the limit of the current level as mm:ss. Example: 40000 ms is 40 s, so 0 minutes
        // and 40 seconds, "00:40"; 240000 ms gives "04:00".
        timeLabel = String.format("%02d", (levelTimeLimits[operationIndex][levelIndex] / 1000) % 3600 / 60) + ":" + String.format("%02d", (levelTimeLimits[operationIndex][levelIndex] / 1000) % 60);
        // Colour of the time bar fill; a new texture is made on each show.
        shapeTexture = createSolidTexture(0.79607844f, 0.7529412f, 0.6039216f, 1);
        loadAssets();
        restoreLevelSelection();
        // Registers SpriteAccessor for Sprite so the results tweens can drive sprites; it must be
        // in place before showResults starts any tween.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

    }

    /**
     * Creates every sprite from the screen atlas, the shared common atlas and game.atlas, sets the
     * star icons through refreshStars(false), then lays out the fixed buttons and the 3 by 3 level
     * grid. The order matters: refreshStars must create the star sprites before the last loop
     * positions them, and layoutButtons must place questionBoard before its corner and size feed
     * gridPositions.
     */
    private void loadAssets() {
       
    	// A new atlas on each call; dispose() releases it.
    	screenAtlas = new TextureAtlas("data/memoryscreen.pack");
        // game.commonAtlas is held by the game object and is loaded here only while it is still null.
        if(game.commonAtlas == null){
            game.commonAtlas = new TextureAtlas("data/commonitems.pack");
        }
        questionBoard = new Sprite(screenAtlas.findRegion("memoryscreenquestionboard"));
        centerBox_fpp = new Sprite(game.commonAtlas.findRegion("common_box"));
        rightBox_fpp = new Sprite(game.commonAtlas.findRegion("common_box"));
        scoreBox_fpp = new Sprite(game.commonAtlas.findRegion("common_box"));
        timeOnIcon_fpp = new Sprite(game.commonAtlas.findRegion("timer_on"));
        timeBar_fpp = new Sprite(game.commonAtlas.findRegion("timer_bar"));
        backButton_fpp = new Sprite(game.atlas.findRegion("back"));
        helpButton_fpp = new Sprite(game.commonAtlas.findRegion("game_help"));
        levelBoard = new Sprite(game.atlas.findRegion("workout_level_board"));
        backButtonLarge = new Sprite(game.atlas.findRegion("back"));

        for (int i = 0; i < levelButtons.length; i++) {
            levelButtons[i] = new Sprite(game.commonAtlas.findRegion("icon_insidegame_level_unpressed"));
        }
        refreshStars(false);
        backIcon = new Sprite(game.atlas.findRegion("back"));
        bottomBar = new Sprite(game.atlas.findRegion("workout_level_board"));
        scoreIcon = new Sprite(game.commonAtlas.findRegion("icon_score"));
        timeIcon = new Sprite(game.commonAtlas.findRegion("icon_time"));
        flipIcon = new Sprite(game.commonAtlas.findRegion("icon_flip"));
        
        timeIcon = new Sprite(game.commonAtlas.findRegion("icon_time"));
        resultsLevelBox = new Sprite(game.commonAtlas.findRegion("resultslevelbox"));
        // Picks the results title image and label for the operation; with no match, both keep
        // their earlier values, null on a new screen.
        if(operation.equals(game.plusSign)){
        	resultsTitleIcon = new Sprite(game.commonAtlas.findRegion("resultsadd"));
        	operationLabel = "Add";
        }else if(operation.equals(game.minusSign)){
        	resultsTitleIcon = new Sprite(game.commonAtlas.findRegion("resultssub"));
        	operationLabel = "Subtract";
        }else if(operation.equals(game.timesSign)){
        	resultsTitleIcon = new Sprite(game.commonAtlas.findRegion("resultsmultiply"));
        	operationLabel = "Multiply";
        }else if(operation.equals(game.divideSign)){
        	resultsTitleIcon = new Sprite(game.commonAtlas.findRegion("resultsdivide"));
        	operationLabel = "Divide";
        }else if(operation.equals(game.questionSign)){
        	resultsTitleIcon = new Sprite(game.commonAtlas.findRegion("resultsrandom"));
        	operationLabel = "Random";
        }
        
        facebookIcon = new Sprite(game.atlas.findRegion("icon_facebook"));
        socialIcon = new Sprite(game.atlas.findRegion("icon_social"));

        googlePlusIcon = new Sprite(game.atlas.findRegion("icon_google_plus_post"));
        appInviteIcon = new Sprite(game.atlas.findRegion("icon_google_app_invite"));
        leaderboardIcon = new Sprite(game.commonAtlas.findRegion("icon_leaderboard"));
        gameControllerIcon = new Sprite(game.commonAtlas.findRegion("gameccontroller"));

        playButton = new Sprite(game.commonAtlas.findRegion("game_play"));

        for (int i = 0; i < lockIcons.length; i++) {
            lockIcons[i] = new Sprite(game.atlas.findRegion("lock"));
        }

        layoutButtons();

        // The level grid fills the question board with a 120-pixel margin on each side; positions
        // come back top row first, so level 1 is top left.
        levelButtonPositions = gridPositions(3, 3, questionBoard.getX(), questionBoard.getY(), questionBoard.getRegionWidth(), questionBoard.getRegionHeight(), levelButtons[0].getRegionWidth(), levelButtons[0].getRegionHeight(), 120f, 120f);

        for (int i = 0; i < levelButtons.length; i++) {

            levelButtons[i].setPosition(levelButtonPositions.get(i).x, levelButtonPositions.get(i).y);
            // Star icon centred across the button with its top 5 pixels below the button's
            // vertical middle; lock icon in the top right corner, 5 pixels in from each edge.
            levelStarIcons[i].setPosition(levelButtons[i].getX() + levelButtons[i].getRegionWidth() / 2 - levelStarIcons[i].getRegionWidth() / 2, levelButtons[i].getY() + levelButtons[i].getRegionHeight() / 2 - levelStarIcons[i].getRegionHeight() - 5.f);
            lockIcons[i].setPosition(levelButtons[i].getX() + levelButtons[i].getRegionWidth() - lockIcons[i].getRegionWidth() - 5.f, levelButtons[i].getY() + levelButtons[i].getRegionHeight() - lockIcons[i].getRegionHeight() - 5.f);
        }
    }
    
    /**
     * Called from a checkPair method when the last pair is matched, or from render once time has
     * run out. saveScore runs first, so the stored high score includes the 10-point completion
     * bonus before the panel appears. The text positions are measured here. Every panel sprite is
     * then put one screen height above its resting place and tweened down together in one parallel
     * block.
     */
    private void showResults() {
    	gameListener.setBannerVisible(true);
        saveScore();
        // Set before the tweens start so render switches to the results branch, which is also the
        // only place the tween manager is updated.
        resultsShown = true;
        layout.setText(game.font7, "HighScores");
        float heading = layout.width;

        String scoreScore = "Score  " + Integer.toString(score);
        layout.setText(game.font8, scoreScore);
        // Centres the score icon and its text as one row across the screen and puts the icon 30
        // pixels below the top of the bottom bar; the time and flip rows follow, each 50 pixels
        // below the one above.
        scorePos = new GridPoint2(game.width / 2 - (int) (layout.width + scoreIcon.getRegionWidth()) / 2, bottomBarPos.y + bottomBar.getRegionHeight() - 30 - scoreIcon.getRegionHeight());

        String time = "Time    " + timeText + "s" ;
        layout.setText(game.font8, time);
        timePos = new GridPoint2(game.width / 2 - (int) (layout.width + timeIcon.getRegionWidth()) / 2, scorePos.y - 50 - timeIcon.getRegionHeight());

        
        String flips = "Flip    " + flipCount;
        layout.setText(game.font8, flips);
        flipsPos = new GridPoint2(game.width / 2 - (int) (layout.width + flipIcon.getRegionWidth()) / 2, timePos.y -50 - flipIcon.getRegionHeight());

        // layout.height still holds the height measured for the flips text above. layout is shared, so
        // each setText() call replaces the previous measure, which is why heading keeps the "HighScores"
        // width separately.
        leaderboardPos = new GridPoint2((int) (highScoresX + heading + 30), (int) (timePos.y - 180 - layout.height / 2 - leaderboardIcon.getRegionHeight() / 2));
        leaderboardPos2 = new GridPoint2(leaderboardPos.x + leaderboardIcon.getRegionWidth() + 30, (int) (timePos.y - 180 - layout.height / 2 - leaderboardIcon.getRegionHeight() / 2));

        layout.setText(game.font9, "Check your global Rank");
        rankLeftPos  = new GridPoint2((int)(game.width / 2 - layout.width / 2), (int)(timePos.y - 120 - 140 -  layout.height - layout.height));
        rankRightPos  = new GridPoint2(( int) (game.width / 2 +  layout.width / 2), (int)(timePos.y - 120 - 140 - layout.height));
       
        // Each sprite starts at its resting position shifted up by game.height, so it begins fully
        // above the visible area.
        bottomBar.setPosition(bottomBarPos.x,game.height);
        backIcon.setPosition(backPos.x, game.height+backPos.y);
        scoreIcon.setPosition(scorePos.x, game.height+scorePos.y);
        timeIcon.setPosition(timePos.x, game.height+timePos.y);
        flipIcon.setPosition(flipsPos.x, game.height+flipsPos.y);
        facebookIcon.setPosition(facebookPos.x, game.height+facebookPos.y);
        socialIcon.setPosition(socialPos.x, game.height+socialPos.y);
        googlePlusIcon.setPosition(googlePlusPos.x, game.height+googlePlusPos.y);
        appInviteIcon.setPosition(appInvitePos.x, game.height+appInvitePos.y);
        leaderboardIcon.setPosition(leaderboardPos.x, game.height+leaderboardPos.y);
        gameControllerIcon.setPosition(leaderboardPos2.x, game.height+leaderboardPos2.y);
        playButton.setPosition(playAgainPos.x, game.height+playAgainPos.y);
        resultsLevelBox.setPosition(resultsLevelPos.x, game.height+resultsLevelPos.y);
        resultsTitleIcon.setPosition(resultsIconPos.x, game.height+resultsIconPos.y);

        // One parallel block inside a sequence: all fourteen tweens run together for 0.41 s, and
        // the sequence completes when every one of them has finished.
        Timeline sequence = Timeline.createSequence();
        sequence.beginParallel();

        // Tween type 3 of SpriteAccessor, driven toward the two values given to target();
        // easeOutBack overshoots slightly before settling.
        Tween tws = Tween.to(bottomBar, 3, 0.41F);
        tws.target(bottomBarPos.x, bottomBarPos.y);
        Back win = TweenEquations.easeOutBack;
        // s(1.0F) sets the overshoot on the shared easeOutBack object; each tween sets it again
        // before using it.
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);
        tws = Tween.to(leaderboardIcon, 3, 0.41F);
        tws.target(leaderboardPos.x, leaderboardPos.y);
        win = TweenEquations.easeOutBack;
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);
        tws = Tween.to(gameControllerIcon, 3, 0.41F);
        tws.target(leaderboardPos2.x, leaderboardPos2.y);
        win = TweenEquations.easeOutBack;
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);
        tws = Tween.to(scoreIcon, 3, 0.41F);
        tws.target(scorePos.x, scorePos.y);
        win = TweenEquations.easeOutBack;
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);
        tws = Tween.to(timeIcon, 3, 0.41F);
        tws.target(timePos.x, timePos.y);
        win = TweenEquations.easeOutBack;
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);
        tws = Tween.to(flipIcon, 3, 0.41F);
        tws.target(flipsPos.x, flipsPos.y);
        win = TweenEquations.easeOutBack;
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);

        tws = Tween.to(backIcon, 3, 0.41F);
        tws.target(backPos.x,backPos.y);
        win = TweenEquations.easeOutBack;
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);

        tws = Tween.to(facebookIcon, 3, 0.41F);
        tws.target(facebookPos.x,facebookPos.y);
        win = TweenEquations.easeOutBack;
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);
        tws = Tween.to(socialIcon, 3, 0.41F);
        tws.target(socialPos.x,socialPos.y);
        win = TweenEquations.easeOutBack;
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);
        tws = Tween.to(googlePlusIcon, 3, 0.41F);
        tws.target(googlePlusPos.x,googlePlusPos.y);
        win = TweenEquations.easeOutBack;
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);
        tws = Tween.to(appInviteIcon, 3, 0.41F);
        tws.target(appInvitePos.x,appInvitePos.y);
        win = TweenEquations.easeOutBack;
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);
        tws = Tween.to(playButton, 3, 0.41F);
        tws.target(playAgainPos.x,playAgainPos.y);
        win = TweenEquations.easeOutBack;
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);
        tws = Tween.to(resultsLevelBox, 3, 0.41F);
        tws.target(resultsLevelPos.x,resultsLevelPos.y);
        win = TweenEquations.easeOutBack;
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);
        tws = Tween.to(resultsTitleIcon, 3, 0.41F);
        tws.target(resultsIconPos.x,resultsIconPos.y);
        win = TweenEquations.easeOutBack;
        win.s(1.0F);
        tws.ease(win);
        sequence.push(tws);
        
        sequence.end();

        // Only COMPLETE triggers the callback, which then lets the panel's buttons take touches.
        sequence.setCallback(secondFlipBackListener);
        sequence.setCallbackTriggers(TweenCallback.COMPLETE);
        sequence.start(this.stage);


    }

    private int highScoresX;
    /**
     * Slides the results panel back up by one screen height with easeInBack, the reverse of
     * showResults. resultPending is cleared at once, so touches go back to the game handling;
     * resultsShown stays set, and winDeller clears it and the totals when the slide completes.
     * Callers set the next mode themselves: the back button returns to level select, and play
     * again starts a new board.
     */
    private void showResultButtons()
    {
        resultPending = false;
        Timeline sequence = Timeline.createSequence();
        sequence.beginParallel();

        Tween tws = Tween.to(bottomBar, 3, 0.41F);
        tws.target(bottomBarPos.x,game.height);
        Back alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);

        tws = Tween.to(leaderboardIcon, 3, 0.41F);
        tws.target(leaderboardPos.x,game.height+leaderboardPos.y);
        alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);

        tws = Tween.to(gameControllerIcon, 3, 0.41F);
        tws.target(leaderboardPos2.x,game.height+leaderboardPos2.y);
        alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);

        tws = Tween.to(scoreIcon, 3, 0.41F);
        tws.target(scorePos.x,game.height+scorePos.y);
        alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);

        tws = Tween.to(timeIcon, 3, 0.41F);
        tws.target(timePos.x,game.height+timePos.y);
        alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);

        tws = Tween.to(flipIcon, 3, 0.41F);
        tws.target(flipsPos.x,game.height+flipsPos.y);
        alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);

        tws = Tween.to(backIcon, 3, 0.41F);
        tws.target(backPos.x,game.height+backPos.y);
        alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);

        tws = Tween.to(facebookIcon, 3, 0.41F);
        tws.target(facebookPos.x,game.height+facebookPos.y);
        alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);
        tws = Tween.to(socialIcon, 3, 0.41F);
        tws.target(socialPos.x,game.height+socialPos.y);
        alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);

        tws = Tween.to(googlePlusIcon, 3, 0.41F);
        tws.target(googlePlusPos.x,game.height+googlePlusPos.y);
        alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);
        tws = Tween.to(appInviteIcon, 3, 0.41F);
        tws.target(appInvitePos.x,game.height+appInvitePos.y);

        alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);
        tws = Tween.to(playButton, 3, 0.41F);
        tws.target(playAgainPos.x,game.height+playAgainPos.y);
        alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);

        tws = Tween.to(resultsLevelBox, 3, 0.41F);
        tws.target(resultsLevelPos.x,game.height+resultsLevelPos.y);

        alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);
        tws = Tween.to(resultsTitleIcon, 3, 0.41F);
        tws.target(resultsIconPos.x,game.height+resultsIconPos.y);
        alpha = TweenEquations.easeInBack;
        alpha.s(1.0F);
        tws.ease(alpha);
        sequence.push(tws);

        sequence.end();

        sequence.setCallback(winDeller);
        sequence.setCallbackTriggers(TweenCallback.COMPLETE);
        sequence.start(this.stage);

    }
    
    /**
     * Fixed world-coordinate layout for the game and level-select views, then the results
     * positions that depend only on the bottom bar. It needs the sprites from loadAssets;
     * showResults later adds the results positions that depend on text.
     */
    private void layoutButtons() {
        topBarPos = new GridPoint2(338, 19);

        timerPos = new GridPoint2(39 ,808);
        scoreBoxPos = new GridPoint2(timerPos.x, timerPos.y - 150);
        flipBoxPos = new GridPoint2( timerPos.x, scoreBoxPos.y - 150);
        timerIconPos = new GridPoint2( timerPos.x + 30, timerPos.y + centerBox_fpp.getRegionHeight() / 2 - timeOnIcon_fpp.getRegionHeight() / 2);
        // Time bar centred across the screen at y 950; render draws the fill 2 pixels in from
        // here.
        timerBarPos = new GridPoint2((game.width - timeBar_fpp.getRegionWidth()) / 2, 950);
        backPosLarge = new GridPoint2( 30, game.height - backButton_fpp.getRegionHeight() - 30);

        leftCornerPos = new GridPoint2(flipBoxPos.x, flipBoxPos.y - 150);

        // The help board is centred across the screen and sits 10 pixels below the time bar; its
        // close button goes 17 pixels in from the board's top left corner.
        questionBoardPos = new GridPoint2(game.width / 2 - levelBoard.getRegionWidth() / 2, timerBarPos.y - 10 - levelBoard.getRegionHeight());
        levelBoardTextPos = new GridPoint2(questionBoardPos.x + 17, questionBoardPos.y + levelBoard.getRegionHeight() - backButtonLarge.getRegionHeight() - 17);


        questionBoard.setPosition(topBarPos.x, topBarPos.y);
        scoreBox_fpp.setPosition(scoreBoxPos.x, scoreBoxPos.y);
        rightBox_fpp.setPosition(flipBoxPos.x, flipBoxPos.y);
        centerBox_fpp.setPosition(timerPos.x, timerPos.y);
        timeOnIcon_fpp.setPosition(timerIconPos.x, timerIconPos.y);
        timeBar_fpp.setPosition(timerBarPos.x, timerBarPos.y);
        backButton_fpp.setPosition(backPosLarge.x, backPosLarge.y);
        helpButton_fpp.setPosition(leftCornerPos.x, leftCornerPos.y);

        levelBoard.setPosition(questionBoardPos.x, questionBoardPos.y);
        backButtonLarge.setPosition(levelBoardTextPos.x, levelBoardTextPos.y);


        //Results Layout


        bottomBarPos = new GridPoint2(game.width / 2 - bottomBar.getRegionWidth() / 2, game.height - bottomBar.getRegionHeight() - 59 );
        backPos = new GridPoint2(bottomBarPos.x + 30, bottomBarPos.y + bottomBar.getRegionHeight() - backIcon.getRegionHeight() - 30);
        facebookPos = new GridPoint2(bottomBarPos.x + bottomBar.getRegionWidth() - 30 - facebookIcon.getRegionWidth(), bottomBarPos.y + bottomBar.getRegionHeight() - 30 - facebookIcon.getRegionHeight());
        socialPos = new GridPoint2(facebookPos.x, facebookPos.y - 30 - socialIcon.getRegionHeight());
        googlePlusPos = new GridPoint2(facebookPos.x, socialPos.y - 30 - googlePlusIcon.getRegionHeight());
        appInvitePos = new GridPoint2( facebookPos.x, googlePlusPos.y - 30 - appInviteIcon.getRegionHeight());

        layout.setText(game.font7, "HighScores");
        // Left x of the HighScores heading, chosen so the heading and the two leaderboard icons
        // are centred as one row; showResults places the icons after the heading.
        highScoresX = game.width / 2 - (int) (layout.width + leaderboardIcon.getRegionWidth() + gameControllerIcon.getRegionWidth() + 30) / 2;

        // Subtracting -30 puts the play button 30 above bottomBarPos.y.
        playAgainPos = new GridPoint2(game.width / 2  - playButton.getRegionWidth() / 2, bottomBarPos.y - (-30));

        // Level box 70 pixels in from the bar's left edge with its bottom 30 pixels above the
        // bar's middle; the title icon sits 12 pixels into it, centred vertically.
        resultsLevelPos = new GridPoint2( bottomBarPos.x + 70, bottomBarPos.y + (bottomBar.getRegionHeight()/2) + 30);
        resultsIconPos = new GridPoint2(resultsLevelPos.x + 12, resultsLevelPos.y + resultsLevelBox.getRegionHeight() / 2 - resultsTitleIcon.getRegionHeight() / 2);
        
    }
    private Sprite backButtonLarge;
    /**
     * Draws the latest match bonus at a fixed spot while bonusFlash is above zero, lowering alpha
     * by 0.007 per drawn frame, so a fresh match stays visible for about 143 frames (1 / 0.007).
     * Only render's board branch calls it.
     */
    private void drawFadingText(String delta, SpriteBatch sb) {
        if (bonusFlash > 0) {
            bonusFlash -= 0.007f;
            if (bonusFlash <= 0.0) {
                bonusFlash = 0f;
            }
            game.font17.setColor(0.44705883f, 0.41568628f, 0.28627452f, bonusFlash);
            layout.setText(game.font17, delta);
            game.font17.draw(sb, delta, 100, 200);
        }
    }
    /**
     * Adds the 10-point completion bonus to score, stores the result as the level's high score
     * when it is higher, then submits it. The key is the one refreshStars reads, so a new best can
     * raise the star count and unlock the next level on the next refreshStars call. Example: a
     * stored best of 120 and a run of 115 become 125, which replaces it.
     */
    private void saveScore() {
    	score = score +10;
    	//if score is greater than high score, save it.
        String keyForLevelNumber = game.memoryHighScoreKey + operation + Integer.toString(levelIndex);
        if (score > prefs.getInteger(keyForLevelNumber, 0)) {
            prefs.putInteger(keyForLevelNumber, score);
            prefs.flush();
        }
        submitScore();

    }
    
    
    
    /**
     * Kills every tween still held by the manager; a null manager is skipped.
     */
    private void disposeStage(TweenManager stage) {
        if (stage != null) {
            stage.killAll();
        }
    }

    //Plays the click sound when it is enabled.
    private void dismissHelp() {
    	// The flag reads false when its key was never stored.
    	if (hasFlag(game.musicToggleKey))
            game.clickSound.play();

    }

    /**
     * Makes one box sprite per cell of the level's grid and places them inside the question board
     * with gridPositions, using the level's margins. Example: level 1 is 3 by 4, so 12 boxes with
     * margins of 320 and 190.
     */
    private void layoutBoxes(){
    		memoryBoxes = new Sprite[gridSizes[levelIndex][0] * gridSizes[levelIndex][1]];
    	
    		for(int i = 0; i < memoryBoxes.length; i++){
    			memoryBoxes[i] = new Sprite(screenAtlas.findRegion("memory_box"));
    		}
    		 boardPositions = gridPositions(gridSizes[levelIndex][0], gridSizes[levelIndex][1], questionBoard.getX(), questionBoard.getY(), questionBoard.getRegionWidth(), questionBoard.getRegionHeight(), memoryBoxes[0].getRegionWidth(), memoryBoxes[0].getRegionHeight(), gridPixelSizes[levelIndex][0], gridPixelSizes[levelIndex][1]);

	        for (int i = 0; i < memoryBoxes.length; i++) {
	            memoryBoxes[i].setPosition(boardPositions.get(i).x, boardPositions.get(i).y);
	        }
    }
    private void startLevel(){
    	
	    	// Asks the generator for questions sized to the level's box count, so level 1 has 12
	    	// positions to fill, then lays out the boxes for the same level.
	    	cardPairsBoard = new PositionedQuestionGenerator(operation, levelIndex, gridSizes[levelIndex][0]*gridSizes[levelIndex][1]);
	    	cardPairs = cardPairsBoard.buildQuestions();
	    	layoutBoxes();
    }

    //Remembers the level before the first locked one.
    private void restoreLevelSelection()
    {
        // If no level is locked, highestUnlocked keeps its previous value (0 on a new screen); if
        // level 1 is locked it becomes -1. Example: a first locked index of 3 gives 2, and the
        // lock message reads "clear level 3". It runs again before that message, so it names
        // the level as it stands after unlocks by refreshStars(true).
        for(int i = 0; i < 9; i++)
        {
            
            if (prefs.getBoolean(game.memoryLevelLockKey + operation + Integer.toString(i))) {
                highestUnlocked = i - 1;
                break;
            }

        }
      
    }

    /**
     * Inclusive bounds test of a point against a sprite's current size placed at pos; callers pass
     * the stored resting positions, not the sprite's moving position.
     */
    private boolean hitSprite(float x, float y, GridPoint2 pos, Sprite sprite) {
        return (x >= pos.x) && (x <= (pos.x + sprite.getWidth()))
                && (y >= pos.y) && (y <= (pos.y + sprite.getHeight()));
    }
    /**
     * Inclusive test against the rectangle spanned by a lower-left corner pos and an upper-right
     * corner pos1.
     */
    private boolean inRect(float x, float y, GridPoint2 pos, GridPoint2 pos1) {
        return (x >= pos.x) && (x <= (pos1.x))
                && (y >= pos.y) && (y <= (pos1.y));
    }
    /**
     * Finds the box under the touch; a finished pair's box or the attempt's first box is skipped
     * and the search goes on. With no first card up, the tap opens an attempt through selectCard;
     * otherwise it is the second card, and the check for the first card's side runs:
     * checkPairByAnswer after a question face, checkPairByQuestion after an answer face. Returns
     * true only for an accepted tap, which stops onTouchUp from also testing the back and help
     * buttons.
     */
    private boolean tapBoxes(float x, float y)
    {
        for(int i = 0; i < boardPositions.size(); i++){
        	 if (hitTestBox(x, y, new int[]{(int) memoryBoxes[i].getX(), (int) memoryBoxes[i].getY()}, memoryBoxes[i])) {
        		Question fetchCard = findCardAt(i);
        		if(fetchCard.isHidden()){
        			continue;
        		}
        		// The first card of an attempt takes no second tap.
        		if((firstQuestionFlipped && cardPairs.get(firstFlippedIdx).getLeftPos() == i) || (firstAnswerFlipped && cardPairs.get(firstFlippedIdx).getRightPos() == i)){
        			continue;
        		}
        		if(firstQuestionFlipped || firstAnswerFlipped){
        			if(firstQuestionFlipped){
        				// Shows the second box as selected; a match in the check below replaces it
        				// with the paired image.
        				memoryBoxes[i].setRegion(screenAtlas.findRegion("memory_box_selected"));
            			checkPairByAnswer(i);
        			}else if(firstAnswerFlipped){
        				memoryBoxes[i].setRegion(screenAtlas.findRegion("memory_box_selected"));
        				checkPairByQuestion(i);
        				
        			}
        		}else{
        			
        			selectCard(i);
        		}
        		flipCount++;
        		
        		return true;
        	}
        }
        
        return false;

    }

    /**
     * Linear search for the pair whose question or answer sits at pos, finished pairs included;
     * returns null when no pair owns it.
     */
    private Question findCardAt(int pos){

    	for(int i = 0; i < cardPairs.size(); i++){
    		if(cardPairs.get(i).getLeftPos() == pos || cardPairs.get(i).getRightPos() == pos){
    			return cardPairs.get(i);
    		}
    	}
			return null;

    }
    /**
     * On touch down, shows the pressed image on the level button under the touch and remembers it
     * in selectedLevel so the next touch up can restore it; the level itself is chosen on touch up
     * by tapLevelSelect.
     */
    private boolean tapLevelButtons(float x, float y)
    {
        boolean hit = false;
        for (int i = 0; i < levelButtons.length; i++) {
            if (hitTestBox(x, y, new int[]{(int) levelButtons[i].getX(), (int) levelButtons[i].getY()}, levelButtons[i])) {
                selectedLevel = i;
                levelButtons[i].setRegion(game.commonAtlas.findRegion("icon_insidegame_level_pressed"));
                hit = true;
                break;
            }
        }

        return hit;
    }
    
    /**
     * On touch up, sets levelIndex to the level under the touch whether it is locked or not;
     * onTouchUp checks the lock afterwards.
     */
    private boolean tapLevelSelect(float x, float y)
    {
        boolean hit = false;
        for (int i = 0; i < levelButtons.length; i++) {
            if (hitTestBox(x, y, new int[]{(int) levelButtons[i].getX(), (int) levelButtons[i].getY()}, levelButtons[i])) {
                levelIndex = i;
                hit = true;
                break;
            }
        }

        return hit;
    }
    
    private void onTouchDown(int x, int y)
    {
        // Converts screen pixels to world coordinates through the camera, which also turns the
        // screen's downward y into the world's upward y; only level-select mode acts on touch
        // down.
        Vector3 touch = new Vector3(x, y, 0);
        if (viewport != null) {
            viewport.unproject(touch);
            if (levelTapped) {

                tapLevelButtons(touch.x, touch.y);
            }
        }
    }
    /**
     * Main tap dispatcher, reached only when no flip-back is pending. With the results in place,
     * taps go to the panel buttons; otherwise the help overlay, then the board, then level select
     * are tried in that order. Level start and play again fall through to the end, which sets
     * startGame; every other handled case returns first.
     */
    private void onTouchUp(int x, int y)
    {
    	Vector3 touch = new Vector3(x, y, 0);
        if (viewport != null) {
        	
            viewport.unproject(touch);
            if(!resultPending){
            	if(helpTapped){
            		
            		// While help is up only its close button works; every other tap is swallowed.
            		if(hitSprite(touch.x, touch.y, levelBoardTextPos, backButtonLarge)){
            			dismissHelp();
            			helpTapped = false;
            			
            		}
            		return;
            	}
            	if(startGame){
            		// Board taps are ignored while resultsShown is set, so taps made during the
            		// slide-out cannot flip cards.
            		if(!resultsShown && tapBoxes(touch.x, touch.y)){
            			return;
            		}
            		if(hitSprite(touch.x, touch.y, backPosLarge, backButton_fpp)){
            			dismissHelp();
            			// Back during play abandons the level: the mode returns to level select,
            			// totals are zeroed and star icons refreshed.
            			resetState();
            			refreshStars(true);
            			levelTapped = true;
            			startGame = false;
            			flipCount = 0;
            			score = 0;
            			elapsedTime = 0f;
            			levelElapsed = 0f;
            			timeLabel = "00:00";
            			return;
            		}
            		if(hitSprite(touch.x, touch.y, leftCornerPos, helpButton_fpp)){
            			helpTapped = true;
            		}
            		return;
            	}
            	if(!levelTapped){
            		return;
            	}
            	// Releases the button pressed on touch down, whether or not this touch lands on a
            	// level.
            	levelButtons[selectedLevel].setRegion(game.commonAtlas.findRegion("icon_insidegame_level_unpressed"));
            	if (!tapLevelSelect(touch.x, touch.y)) {
            		if (hitSprite(touch.x, touch.y, backPosLarge, backButton_fpp)) {
            			dismissHelp();
            			switchToMenu();
            			return;
            		}
            		if (hitSprite(touch.x, touch.y, leftCornerPos, helpButton_fpp)) {
            			gameListener.logEvent("Memory  Help Clicked");
            			dismissHelp();
            			helpTapped = true;
            		}
            		return;
            	}
            	dismissHelp();
            	// A level counts as locked only when its flag is stored as true; a missing key
            	// reads false, so that level is playable.
            	if(prefs.getBoolean(game.memoryLevelLockKey + operation + Integer.toString(levelIndex))){
            		restoreLevelSelection();
            		gameListener.showToast("Please clear level "+ (highestUnlocked+1) +" with 3 stars" );
            		return;
            	}
            	if(operation.equals(game.plusSign)){
            		gameListener.logEvent("Memory "+ game.addName +" "+ (levelIndex+1));
            	}else if(operation.equals(game.minusSign)){
            		gameListener.logEvent("Memory "+ game.subName +" "+ (levelIndex+1));
            	}else if(operation.equals(game.timesSign)){
            		gameListener.logEvent("Memory "+ game.mulName +" "+ (levelIndex+1));
            	}else if(operation.equals(game.divideSign)){
            		gameListener.logEvent("Memory "+ game.divName +" "+ (levelIndex+1));
            	}else if(operation.equals(game.questionSign)){
            		gameListener.logEvent("Memory "+ game.randomName +" "+ (levelIndex+1));
            	}
            	// Builds the board; startGame is set at the end of the method.
            	startLevel();
            	levelTapped = false;
            	
            }else{
            	// Back on the results panel returns to level select and slides the panel out;
            	// winDeller zeroes score and flipCount when the slide ends.
            	if(hitSprite(touch.x, touch.y, backPos, backIcon))
                {
                	dismissHelp();
                	gameListener.setBannerVisible(false);
            		resetState();
            		refreshStars(true);
            		levelTapped = true;
            		startGame = false;
            		showResultButtons();
            		return;
                } else if (hitSprite(touch.x, touch.y, facebookPos, facebookIcon)) {
                	gameListener.logEvent("Memory  Facebook Share Clicked");
                	dismissHelp();
                	// The share title names the operation in full, with Random for the question
                	// sign.
                	String opName = "Random";
            		if(operation.equals(game.plusSign)){
    					opName = "Addition";
    				}else if(operation.equals(game.minusSign)){
    					opName = "Subtraction";
    				}else if(operation.equals(game.timesSign)){
    					opName = "Multiplication";
    				}else if(operation.equals(game.divideSign)){
    					opName = "Division";
    				}else if(!operation.equals(game.questionSign)){
    					opName = null;
    				}
                	String message;
                	// Adds the global rank to the message when the platform has one.
                	if(gameListener.hasGlobalRank())
                	{
                		message = "Score " + score +". Global Rank - "+gameListener.getGlobalRank();
                	}else{
                		message = "Score " + score;
                	}
                	message = message +".";
                	gameListener.shareOnFacebook("Memory Maths - "+opName +" - Level "+(levelIndex+1)+".", message);
                	return;
                } else if (hitSprite(touch.x, touch.y, socialPos, socialIcon)) {
                    gameListener.logEvent("Memory  Facebook App Invite Clicked");

                    dismissHelp();
                    gameListener.shareApp();
                    return;
                }else if (hitSprite(touch.x, touch.y, googlePlusPos, googlePlusIcon)) {
                    gameListener.logEvent("Memory  Google Plus Clicked");
                    dismissHelp();
                    String opName = "Random";
            		if(operation.equals(game.plusSign)){
    					opName = "Addition";
    				}else if(operation.equals(game.minusSign)){
    					opName = "Subtraction";
    				}else if(operation.equals(game.timesSign)){
    					opName = "Multiplication";
    				}else if(operation.equals(game.divideSign)){
    					opName = "Division";
    				}else if(!operation.equals(game.questionSign)){
    					opName = null;
    				}
                	String message;
                	if(gameListener.hasGlobalRank())
                	{
                		// Same text as the Facebook share, but with the system line separator
                		// before the score and before the rank.
                		message = System.getProperty("line.separator")+"Score " + score +". "+System.getProperty("line.separator")+"Global Rank - "+gameListener.getGlobalRank();
                	}else{
                		message = System.getProperty("line.separator")+"Score " + score;
                	}
                	message = message +".";
                    gameListener.shareOnGooglePlus("Memory Maths - "+opName +" - Level "+(levelIndex+1)+"."+message);
                    return;

                } else if (hitSprite(touch.x, touch.y, appInvitePos, appInviteIcon)) {
                    gameListener.logEvent("Memory  Google Plus Clicked");
                    dismissHelp();
                    gameListener.sendGoogleInvite();
                    return;

                }else if (hitSprite(touch.x, touch.y, leaderboardPos, leaderboardIcon)) {
                    gameListener.logEvent("Memory  LeaderBoard icon Clicked");
                    dismissHelp();
                    if(gameListener.isInternetAvailable()){
            			gameListener.showLeaderboard();
            		}else{
            			gameListener.showToast(game.internetMessage );

            		}
                    return;
                }else if (hitSprite(touch.x, touch.y, leaderboardPos2, gameControllerIcon)) {
                    gameListener.logEvent("Memory  LeaderBoard icon Clicked");
                    dismissHelp();
                    if(gameListener.isInternetAvailable()){
            			gameListener.showLeaderboard();
            		}else{
            			gameListener.showToast(game.internetMessage );

            		}
                    return;
                }else if (inRect(touch.x, touch.y, rankLeftPos, rankRightPos)) {
                    gameListener.logEvent("Memory  LeaderBoard icon Clicked");
                    dismissHelp();
                    if(gameListener.isInternetAvailable()){
            			if(!gameListener.hasGlobalRank()){
            				
            				submitScore();
            			}else{
                			gameListener.showLeaderboard();

            			}
            		}else{
            			gameListener.showToast(game.internetMessage );

            		}
                    return;
                }else if (hitSprite(touch.x, touch.y, playAgainPos, playButton)) {
                	gameListener.logEvent("Memory  Play Again Clicked");
                	dismissHelp();
                	gameListener.setBannerVisible(false);
                	// Slides the panel out, clears the attempt state and builds a fresh board for
                	// the same level, then falls through to set startGame; winDeller zeroes score
                	// and flipCount once the slide ends.
                	showResultButtons();
                	resetState();
            		startLevel();
                }else{
                	return;
                }
            }
            // Reached after a level start or play again; turns on the board view and the timer in
            // render.
            startGame = true;

        }

    }
    /**
     * Submits under the operation's name and the one-based level number. Until firstTimeGpgsKey is
     * stored as true, a submit happens only when the internet is available, and that submit stores
     * the key; afterwards every call submits at once.
     */
    private void submitScore() {
    	String opName = null;
		if(operation.equals(game.plusSign)){
			opName = game.addName;
		}else if(operation.equals(game.minusSign)){
			opName = game.subName;
		}else if(operation.equals(game.timesSign)){
			opName = game.mulName;
		}else if(operation.equals(game.divideSign)){
			opName = game.divName;
		}else if(operation.equals(game.questionSign)){
			opName = game.randomName;
		}
		if(prefs.getBoolean(game.firstTimeGpgsKey, false))
	    {
	    	gameListener.logMessage(game.memoryName);
	    	gameListener.submitScore(game.memoryName,opName, (levelIndex+1), score);

	    }else{
	    	if(gameListener.isInternetAvailable()){
	    		prefs.putBoolean(game.firstTimeGpgsKey,true);
		    	gameListener.submitScore(game.memoryName,opName,levelIndex+1, score);
	    	}
	    }
		prefs.flush();
    }

    /**
     * Reads a stored boolean, false when the key is missing.
     */
    public boolean hasFlag(String key) {
        return prefs.getBoolean(key);
    }

    /** Generate layout positions for a number of grid items, spacing them
     * evenly in the available space.
     */
    private List<GridPoint2> gridPositions(final int cols, final int rows, final float spaceX, final float spaceY, final int spaceWidth, final int spaceHeight, final float width, final float height, final float gridHorizMargin, final float gridVertMargin) {
        final List<GridPoint2> btnPositions = new ArrayList<GridPoint2>();


        // rows sets how many x positions there are and cols how many y positions, so a call with 3
        // and 4 gives a grid 4 wide and 3 high.
        float btnPositionsX[] = new float[rows];
        float btnPositionsY[] = new float[cols];
        

        // The space left after the items and both margins is shared equally among the gaps.
        // Example: a board 1200 wide with items 150 wide, rows 4 and margin 120 gives (1200 - 600
        // - 240) / 3 = 120 between items. Every call passes at least 3 per side, so the divisors
        // stay above zero.
        final float horizIntervals = (spaceWidth - (width*rows) - (gridHorizMargin * 2)) / (float) (rows-1);
        final float vertIntervals = (spaceHeight - (height*cols) - (gridVertMargin * 2)) / (float) (cols-1);
        
        btnPositionsX[0] = gridHorizMargin + spaceX;
        btnPositionsY[0] = gridVertMargin + spaceY;

        for (int x = 1; x < rows; x++) {

            btnPositionsX[x] =  btnPositionsX[x - 1] + width + horizIntervals;
        }
        
        for (int x = 1; x < cols; x++) {
            btnPositionsY[x] =  btnPositionsY[x - 1] + height  + vertIntervals;
        }
        
        // Rows are emitted from the highest y down, so index 0 is the top left item and indexes
        // run left to right, then downward.
        for (int y = cols-1; y >= 0; y--) {

            for (int x = 0; x < rows; x++) {
                    btnPositions.add(new GridPoint2((int)btnPositionsX[x], (int)btnPositionsY[y]));
            }
        }
        return btnPositions;
    }
    
    
    /**
     * Called once per frame during play; advances both clocks by the frame time and rebuilds the
     * countdown. Example: a 60000 ms limit after 12.4 s leaves (int)(60 - 12.4) = 47 seconds,
     * shown as "00:47". Once the limit is reached the label stays at 00:00, and on the first such
     * frame timeText gets the full limit and timeUp is set, which makes render show the results.
     */
    private void updateTimer()
    {
       
            elapsedTime += Gdx.graphics.getDeltaTime();
            levelElapsed += Gdx.graphics.getDeltaTime() ;
            int leftTimeInSeconds = (int) ((levelTimeLimits[operationIndex][levelIndex] / 1000) - elapsedTime);
            int minutes = (leftTimeInSeconds % 3600) / 60;
            int seconds = leftTimeInSeconds % 60;

            if (elapsedTime >= (levelTimeLimits[operationIndex][levelIndex] / 1000)) {
                if(!timeUp)
                {
                	int minutes2 = ((levelTimeLimits[operationIndex][levelIndex] / 1000) % 3600) / 60;
                    int seconds2 = (levelTimeLimits[operationIndex][levelIndex] / 1000) % 60;
                    timeText = String.format("%02d", minutes2) + ":" + String.format("%02d", seconds2);
                	timeUp = true;

                	
                }
                minutes = 0;
                seconds = 0;
                
                
            }
            
            timeLabel = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    /**
     * Same inclusive test as hitSprite, with the corner passed as a two-int array of x then y.
     */
    private boolean hitTestBox(float x, float y, int[] index, Sprite button) {
        return (x >= index[0]) && (x <= (index[0] + button.getWidth())) && (y >= index[1]) && (y <= (index[1] + button.getHeight()));
    }

    /**
     * Second-card check when the first card showed a question: pos matches only if it is the
     * answer box of that same pair. A match pairs both boxes, finishes the pair, scores it and
     * shows the results when no pair is left. A mismatch reveals the second card and starts the
     * flip-back delay, keeping firstQuestionFlipped set so render knows which first card to turn
     * back.
     */
    private void checkPairByAnswer(int pos){
    	
    	
    	if(cardPairs.get(firstFlippedIdx).getRightPos() == pos){
    		
    		memoryBoxes[cardPairs.get(firstFlippedIdx).getRightPos()].setRegion(screenAtlas.findRegion("memory_box_paired"));
    		memoryBoxes[cardPairs.get(firstFlippedIdx).getLeftPos()].setRegion(screenAtlas.findRegion("memory_box_paired"));
    		cardPairs.get(firstFlippedIdx).setHighlighted(true);
    		cardPairs.get(firstFlippedIdx).setMarked(true);
    		cardPairs.get(firstFlippedIdx).setHidden(true);
    		firstQuestionFlipped = false;
    		flipTimer =0 ;
    		
    		// Faster matches score more. Example: levelElapsed 1.5 s gives a factor of 1 - (1.5 -
    		// 3) / 3 = 1.5, so 45 points; 3 s gives exactly 30; an instant match gives 60; from
    		// about 5 s on the result is at most 10, and the floor holds it at 10.
    		int scoreForMatch = (int) (flipBonusBase * ( 1 - ((levelElapsed - flipBonusDivisor) / flipBonusDivisor)));

            scoreForMatch = scoreForMatch <= flipBonusMin ? flipBonusMin : scoreForMatch;

            score = score + scoreForMatch;
            bonusFlash = 1f;
            // Float.toString on the int gives text such as "+ 45.0".
            scoreDelta = "+ "+ Float.toString(scoreForMatch);
    	
    		// Restarts the per-match clock; mismatches do not restart it.
    		levelElapsed = 0f ;
    		// The results are shown straight from here, so the time shown is the finish time
    		// rather than the limit. Example: 75.8 s formats as "01:15".
    		if(allCardsPaired()){
    			int minutes = ((int)elapsedTime % 3600) / 60;
                int seconds = (int)elapsedTime % 60;

                timeText = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    			showResults();
    		}
    	}else{
    		
    		// touchUp drops all touches until render clears this after flipDelay.
    		flipBackPending = true;
    		flipTimer = 0;
    		
    		firstFlipPos = pos;
    		// Looks up the unfinished pair that owns the second box and shows its face: the
    		// question side by highlighting, the answer side by marking.
    		for(int i = 0; i < cardPairs.size(); i++){
        		if(!cardPairs.get(i).isHidden()){
        			if(cardPairs.get(i).getLeftPos() == pos){
        				pendingCardIdx = i;
        				secondIsQuestion = true;
        				cardPairs.get(i).setHighlighted(true);
        				break;
        			}else if (cardPairs.get(i).getRightPos() == pos){
        				pendingCardIdx = i;
        				secondIsAnswer = true;
        				cardPairs.get(i).setMarked(true);
        				break;
        			}
        		}
    		}
    		
    		
    	}
    }
    
    /**
     * Mirror of checkPairByAnswer for a first card that showed an answer: pos matches only if it
     * is the question box of that same pair. On a mismatch it stores the box in secondFlipPos,
     * which the firstAnswerFlipped branch of the flip-back in render reads.
     */
    private void checkPairByQuestion(int pos){
    	
    	System.out.println("isTouchedQuestionCard  :  questionList.get(questionCardIdx).getQuestionPos() :"+ cardPairs.get(firstFlippedIdx).getLeftPos());
    	System.out.println("isTouchedQuestionCard  :  pos :"+ pos);
    	if(cardPairs.get(firstFlippedIdx).getLeftPos() == pos){
    		
    		memoryBoxes[cardPairs.get(firstFlippedIdx).getRightPos()].setRegion(screenAtlas.findRegion("memory_box_paired"));
    		memoryBoxes[cardPairs.get(firstFlippedIdx).getLeftPos()].setRegion(screenAtlas.findRegion("memory_box_paired"));
    		cardPairs.get(firstFlippedIdx).setHighlighted(true);
    		cardPairs.get(firstFlippedIdx).setMarked(true);
    		cardPairs.get(firstFlippedIdx).setHidden(true);
    		firstAnswerFlipped = false;
    		flipTimer =0 ;
    		int scoreForMatch = (int) (flipBonusBase * (1 - ((levelElapsed - flipBonusDivisor) / flipBonusDivisor)));

            scoreForMatch = scoreForMatch <= flipBonusMin ? flipBonusMin : scoreForMatch;

            score = score + scoreForMatch;
            bonusFlash = 1f;
            scoreDelta = "+ "+ Float.toString(scoreForMatch);

    		levelElapsed = 0f ;
    		if(allCardsPaired()){
    			int minutes = ((int)elapsedTime % 3600) / 60;
                int seconds = (int)elapsedTime % 60;

                timeText = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    			showResults();
    		}
    	}else{
    		
    		flipBackPending = true;
    		flipTimer = 0;
    		
    		secondFlipPos = pos;
    		for(int i = 0; i < cardPairs.size(); i++){
        		if(!cardPairs.get(i).isHidden()){
        			if(cardPairs.get(i).getLeftPos() == pos){
        				pendingCardIdx = i;
        				secondIsQuestion = true;
        				cardPairs.get(i).setHighlighted(true);
        				break;
        			}else if (cardPairs.get(i).getRightPos() == pos){
        				pendingCardIdx = i;
        				secondIsAnswer = true;
        				cardPairs.get(i).setMarked(true);
        				break;
        			}
        		}
    		}
    		
    		
    	}
    }
    /**
     * True once every pair is finished; an empty list also gives true.
     */
    private boolean allCardsPaired() {
			
			for(int i = 0; i < cardPairs.size(); i++){
				if(!cardPairs.get(i).isHidden()){
					return false;
				}
			}
			return true;
	}
	@Override
    public boolean keyDown(int keycode) {

        if (keycode == Input.Keys.BACK) {
            if (helpTapped == true) {
                helpTapped = false;
            }else if (startGame) {
            	// With the panel in place, it slides out and winDeller zeroes the totals when the
            	// slide ends.
            	if(resultPending){
            		showResultButtons();
            	} else {
            		// Leaving a running level drops its score, as the in-play back button does.
            		score = 0;
            		flipCount = 0;
            	}
            	dismissHelp();
        		resetState();
        		refreshStars(true);
        		levelTapped = true;
        		startGame = false;
        		elapsedTime =0;
        		levelElapsed = 0;
        		timeLabel = "00:00";
        		gameListener.setBannerVisible(false);
            } else {
            	switchToMenu();
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean scrolled(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touch down only marks a pressed level button.
        onTouchDown(screenX, screenY);
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // While a mismatch waits to flip back, touch releases are dropped, so no third card can be
        // tapped mid-attempt.
        if(!flipBackPending)
        	onTouchUp(screenX, screenY);
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }
    
    @Override
    public void dispose() {
    	// Resets the static flags and totals because they outlive this instance, then frees the
    	// screen atlas, the solid texture and the tweens; game.commonAtlas belongs to the game and
    	// is left alone.
    	timeUp = false;
        flipBackPending = false;
        resultPending = false;
        resultsShown = false;
        score = 0;
        flipCount = 0;
        elapsedTime = 0;
        levelElapsed = 0;
    	resetState();
    	

        if (viewport != null)
            viewport = null;

        if (shapeTexture != null) {
            // Releases the texture made in show(), which builds a new one on each call.
            shapeTexture.dispose();
            shapeTexture = null;
        }
        if (screenAtlas != null) {
            screenAtlas.dispose();
            screenAtlas = null;
        }

        disposeStage(stage);
        // Only a request for garbage collection; the JVM may ignore it.
        System.gc();

    }

    @Override
    public void pause() {

    }

    @Override
    public void render(SpriteBatch sb) {
    	
        sb.setProjectionMatrix(viewport.combined);
        sb.begin();
        sb.draw(game.background, 0, 0, game.width, game.height);

        if (resultsShown) {

            // The only place the tween manager advances, so both slides run only while
            // resultsShown is true; that holds because only the slide-out's own completion clears
            // it.
            stage.update(Gdx.graphics.getDeltaTime());
            
            bottomBar.draw(sb);
            backIcon.draw(sb);
            facebookIcon.draw(sb);
            socialIcon.draw(sb);
            googlePlusIcon.draw(sb);
            appInviteIcon.draw(sb);
            scoreIcon.draw(sb);
            timeIcon.draw(sb);
            flipIcon.draw(sb);
            resultsLevelBox.draw(sb);
            resultsTitleIcon.draw(sb);
            leaderboardIcon.draw(sb);
            gameControllerIcon.draw(sb);
            playButton.draw(sb);

            String timePoolScoreS = "Score  " + Integer.toString(score);
            layout.setText(game.font8, timePoolScoreS);
            // Text is placed from each icon's current position, so it moves with the icon during
            // the slides.
            game.font8.draw(sb, timePoolScoreS, scoreIcon.getX() + scoreIcon.getRegionWidth() + 30, scoreIcon.getY() + scoreIcon.getRegionHeight() / 2 + layout.height / 2);

            String timepoolshead = "Time    " + timeText +"s";
            layout.setText(game.font8, timepoolshead);
            game.font8.draw(sb, timepoolshead, timeIcon.getX() + timeIcon.getRegionWidth() + 50, timeIcon.getY() + timeIcon.getRegionHeight() / 2 + layout.height / 2);

            String flipForNow = "Flips   " + flipCount;
            layout.setText(game.font8, flipForNow);
            game.font8.draw(sb, flipForNow, flipIcon.getX() + flipIcon.getRegionWidth() + 50, flipIcon.getY() + flipIcon.getRegionHeight() / 2 + layout.height / 2);

            layout.setText(game.font7, "HighScores");
            game.font7.draw(sb, "HighScores", highScoresX, timeIcon.getY() - 180);

            String globalRankStr = "";
            // Rank line: the rank if known, a fetching message when signed in and online, and
            // otherwise a prompt to check the rank.
            if (gameListener.hasGlobalRank()) {
                globalRankStr = "Your global rank is " + gameListener.getGlobalRank();
            } else if (gameListener.isSignedIn()) {
                if (gameListener.isInternetAvailable()) {
                    globalRankStr = "Fetching your global rank ...";
                } else {
                    globalRankStr = "Check your global rank";
                }
            } else {
                globalRankStr = "Check your global rank";
            }
            layout.setText(game.font9, globalRankStr);
            game.font9.draw(sb, globalRankStr, (game.width / 2 - layout.width / 2), timeIcon.getY() - 120 - 140 -  layout.height);

            String levelForResults = "Level " + Integer.toString(levelIndex + 1);
            layout.setText(game.font13, levelForResults);
            // Centres the level and operation texts in the part of the level box to the right of
            // the title icon. Example: a box 400 wide with the icon 12 in and 100 wide leaves mid
            // 288, so the text starts at box x + 112 + 144 minus half its width; the two lines sit
            // 26 above and 26 below the box's middle.
            float mid = (resultsLevelBox.getRegionWidth() - (resultsTitleIcon.getX() - resultsLevelBox.getX()) - resultsTitleIcon.getRegionWidth());
            float loc = resultsLevelBox.getX() + resultsTitleIcon.getRegionWidth() + (resultsTitleIcon.getX() - resultsLevelBox.getX()) + mid/2 - layout.width/2;

            float y = resultsLevelBox.getY() + (resultsLevelBox.getRegionHeight()/2) + (layout.height/2) + 26;
            game.font13.draw(sb, levelForResults, loc, y);

            levelForResults = operationLabel ;
            layout.setText(game.font13, levelForResults);
            mid = (resultsLevelBox.getRegionWidth() - (resultsTitleIcon.getX() - resultsLevelBox.getX()) - resultsTitleIcon.getRegionWidth());
            loc = resultsLevelBox.getX() + resultsTitleIcon.getRegionWidth() + (resultsTitleIcon.getX() - resultsLevelBox.getX()) + mid/2 - layout.width/2;

            y = resultsLevelBox.getY() + (resultsLevelBox.getRegionHeight()/2) + (layout.height/2) - 26;
            game.font13.draw(sb, levelForResults, loc, y);


        } else if (timeUp) {
            // showResults sets resultsShown, so from the next frame on the first branch runs
            // instead.
            showResults();
        } else {
        	
        	if(helpTapped){
        		

                String hText = "Instructions";

                levelBoard.draw(sb);
                backButtonLarge.draw(sb);
                layout.setText(game.font8, hText);
                game.font8.draw(sb, hText, levelBoard.getX() + levelBoard.getRegionWidth() / 2 - layout.width / 2, levelBoard.getY() + levelBoard.getHeight() - 50);

                game.font10.draw(sb, instructionLines[0], levelBoard.getX() + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 130);
                game.font10.draw(sb, instructionLines[1], levelBoard.getX() + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 130 -70);
                game.font10.draw(sb, instructionLines[2], levelBoard.getX() + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 130 -140);
                game.font10.draw(sb, instructionLines[3], levelBoard.getX() + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 130 -210);
                game.font10.draw(sb, instructionLines[4], levelBoard.getX() + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 130 -280);
                game.font10.draw(sb, instructionLines[5], levelBoard.getX() + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 130 -350);
                game.font10.draw(sb, instructionLines[6], levelBoard.getX() + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 130 -420);
                game.font10.draw(sb, instructionLines[7], levelBoard.getX() + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 130 -490);
                game.font10.draw(sb, instructionLines[8], levelBoard.getX() + 100, levelBoard.getY() + levelBoard.getRegionHeight() - 130 -560);

        	}else{
        		// Flip-back after a mismatch, checked on each frame during play.
        		if (flipBackPending) {
        			flipTimer = flipTimer + Gdx.graphics.getDeltaTime();
	    			// After 0.75 s both cards of the failed attempt turn face down: first the
	    			// first card's box and flag, then the second card's box and whichever flag
	    			// showed its face.
	    			if(flipTimer > flipDelay){
	    				
		    			if(firstQuestionFlipped){
		    				
		    				cardPairs.get(firstFlippedIdx).setHighlighted(false);
		    				memoryBoxes[cardPairs.get(firstFlippedIdx).getLeftPos()].setRegion(screenAtlas.findRegion("memory_box"));
		    				memoryBoxes[firstFlipPos].setRegion(screenAtlas.findRegion("memory_box"));
		    				firstQuestionFlipped = false;
		    				if(secondIsQuestion){
				    			cardPairs.get(pendingCardIdx).setHighlighted(false);
				        	}else if(secondIsAnswer){
				        		cardPairs.get(pendingCardIdx).setMarked(false);
				        	}
		    			}else if(firstAnswerFlipped){
		    				cardPairs.get(firstFlippedIdx).setMarked(false);    
		    				
		    				memoryBoxes[cardPairs.get(firstFlippedIdx).getRightPos()].setRegion(screenAtlas.findRegion("memory_box"));
		    				memoryBoxes[secondFlipPos].setRegion(screenAtlas.findRegion("memory_box"));
	    					firstAnswerFlipped = false;
		    				if(secondIsQuestion){
				    			cardPairs.get(pendingCardIdx).setHighlighted(false);
				        	}else if(secondIsAnswer){
				        		cardPairs.get(pendingCardIdx).setMarked(false);
				        	}
	    				}
	
		    			
			        	// Ends the attempt, so the next tap opens a new one.
			        	flipBackPending = false;
			        	secondIsQuestion = false;
			        	secondIsAnswer = false;
	    			}
				}
	
	        	
	        		questionBoard.draw(sb);
	                centerBox_fpp.draw(sb);
	                timeOnIcon_fpp.draw(sb);
	                timeBar_fpp.draw(sb);
	                backButton_fpp.draw(sb);
	
	                scoreBox_fpp.draw(sb);
	                rightBox_fpp.draw(sb);
	                helpButton_fpp.draw(sb);
	                // The fill shrinks in proportion to time used. Example: 10 s into a 40000 ms
	                // limit is 0.25 of it, so 1846 - 461.5 = 1384.5 pixels wide.
	                sb.draw(shapeTexture , timeBar_fpp.getX() + 2.f, timeBar_fpp.getY() + 1.5f , 1846 - ((elapsedTime*1000) / (levelTimeLimits[operationIndex][levelIndex]))*1846, 7);
	               
	        		layout.setText(game.font1, timeLabel);
	
	    			game.font1.draw(sb, timeLabel, timerPos.x + centerBox_fpp.getRegionWidth() - layout.width - 30 , timerPos.y + centerBox_fpp.getRegionHeight() / 2 + layout.height / 2);
	    			
	                String scores = "Score  " + score;
	                layout.setText(game.font2, scores);
	                game.font2.draw(sb, scores, + scoreBoxPos.x + 30, scoreBoxPos.y + scoreBox_fpp.getRegionHeight() / 2 + layout.height / 2);
	
	                String flips = "Flips    " + flipCount ;
	                layout.setText(game.font2, flips);
	                game.font2.draw(sb, flips, flipBoxPos.x + 30, flipBoxPos.y + rightBox_fpp.getRegionHeight() / 2 + layout.height / 2);
	
	                if (startGame) {
	                	
	                	String level = "Level " + Integer.toString(levelIndex + 1);
	
		                
	                	layout.setText(game.font8, level);
	
		                game.font8.draw(sb, level, game.width / 2 - layout.width / 2, timeBar_fpp.getY()+(timeBar_fpp.getHeight())+70);
		                // The timer advances only in this branch, so it stops while help is open
		                // and after the results appear.
		                updateTimer();
		                for(int i = 0; i < memoryBoxes.length; i++){
		                	memoryBoxes[i].draw(sb);
		                }
	
	                	// Draws the face text of every shown side, finished pairs included, since
	                	// those stay highlighted and marked.
	                	for(int i = 0; i < cardPairs.size(); i++){
	                		
	                		if(cardPairs.get(i).isHighlighted()){
	                			
	                			String question = cardPairs.get(i).getText();
	                			int qPos = cardPairs.get(i).getLeftPos();
	                			layout.setText(game.font2, question);
	                			game.font2.draw(sb, question, memoryBoxes[qPos].getX()+memoryBoxes[qPos].getRegionWidth()/2 - layout.width / 2, memoryBoxes[qPos].getY()+(memoryBoxes[qPos].getRegionHeight()/2)+layout.height/2);
	                			
	                		}
	                		if(cardPairs.get(i).isMarked()){
	                			
	                			String answer = cardPairs.get(i).getAnswer();
	                			int aPos = cardPairs.get(i).getRightPos();
	                			layout.setText(game.font2, answer);
	                			game.font2.draw(sb, answer, memoryBoxes[aPos].getX()+memoryBoxes[aPos].getRegionWidth()/2 - layout.width / 2, memoryBoxes[aPos].getY()+(memoryBoxes[aPos].getRegionHeight()/2)+layout.height/2);
	                			
	                		}
	                		
	                		
	                	}
	                    drawFadingText(scoreDelta, sb);
	                } else if (levelTapped) {
	                	
	                    for (int i = 0; i < levelButtons.length; i++) {
	                    	 	
	                            levelButtons[i].draw(sb);
	                            levelStarIcons[i].draw(sb);
	                            String levelNumber = "Level " + (i + 1);
	                            layout.setText(game.font11, levelNumber);
	                            
	                            game.font11.draw(sb, levelNumber, levelButtons[i].getX() + levelButtons[i].getRegionWidth() / 2 - layout.width / 2, levelButtons[i].getY() + levelButtons[i].getRegionHeight() / 2 + layout.height / 2 + 30);
	                            // The lock icon reads the stored flag on every frame, so unlocks
	                            // show at once.
	                            if (prefs.getBoolean(game.memoryLevelLockKey + operation + Integer.toString(i))) {
	                                lockIcons[i].draw(sb);
	                            }
	                        
	                    }
	                    
	                }
        	}
        	
            
        }

        sb.end();
    }


    @Override
    public void resume() {

    }

    @Override
    public void update() {
        // Recomputes the camera matrices; the camera exists only after show() has run.
        viewport.update();
    }

    @Override
    public void resize(int width, int height) {

    }
}
