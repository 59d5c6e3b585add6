package app.menu;

import c.a.i;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.glutils.l;

import app.platform.PlatformBridge;
import app.quiz.position.PositionedQuestionGenerator;
import app.quiz.position.Question;
import app.game.tween.SpriteAccessor;

import app.screen.BaseScreen;
import app.screen.ScreenChanger;

import e.a.a.j;

import math.workout.math.games.MainGame;

import java.util.ArrayList;
import java.util.List;

public class MemoryGameScreen extends BaseScreen implements j{

    private boolean  firstQuestionFlipped, secondIsQuestion, firstAnswerFlipped, secondIsAnswer;

    private List<Question> cardPairs = new ArrayList<Question>() ;

    private e.a.a.q.j viewport;
    private e.a.a.q.m shapeTexture;
    private static int score;
    private static int flipCount;
    private int selectedLevel;
    private int highestUnlocked;
    private boolean helpTapped;
    private boolean levelTapped;
    private boolean startGame;

    private PlatformBridge gameListener;

    private i stage = new i();

    private PositionedQuestionGenerator cardPairsBoard;

    private k[] memoryBoxes;
    private k[] levelButtons = new k[9];
    public k[] levelStarIcons = new k[9], lockIcons =  new k[9];

    public List<com.badlogic.gdx.math.d_2> boardPositions = new ArrayList<com.badlogic.gdx.math.d_2>(), levelButtonPositions = new ArrayList<com.badlogic.gdx.math.d_2>();
    private float elapsedTime, levelElapsed;
    private com.badlogic.gdx.graphics.g2d.d_2 layout = new com.badlogic.gdx.graphics.g2d.d_2();
    private String timeLabel = "00:00", timeText, operation, operationLabel, scoreDelta;
    private e.a.a.m prefs;

    private int flipBonusMin = 10;
    private float flipBonusDivisor = 3;
    private int flipBonusBase = 30;

    private k backButton_fpp, helpButton_fpp, backIcon, bottomBar, scoreIcon, timeIcon, playButton, facebookIcon, socialIcon, googlePlusIcon, appInviteIcon, flipIcon, leaderboardIcon, gameControllerIcon, timeOnIcon_fpp, centerBox_fpp, rightBox_fpp, scoreBox_fpp, timeBar_fpp, questionBoard, resultsLevelBox, resultsTitleIcon;

    private com.badlogic.gdx.math.d_2 appInvitePos, facebookPos, socialPos,timerIconPos, googlePlusPos, leaderboardPos, leaderboardPos2, resultsLevelPos, resultsIconPos,backPos,scorePos,bottomBarPos, playAgainPos, flipsPos, timePos, topBarPos, timerPos, timerBarPos, flipBoxPos, scoreBoxPos, levelBoardTextPos,leftCornerPos, questionBoardPos, backPosLarge, rankLeftPos, rankRightPos;

    private k levelBoard;
    private m screenAtlas;

    private float bonusFlash;
    private int firstFlipPos;
    private int secondFlipPos;
    private int pendingCardIdx;

    private String[] instructionLines = {"1. Memory game has 9 levels in each type.", "2. Each level has n x m matrix of closed cards, with n questions and m answers.", "3. Say in 3*4 (12) matrix of cards there will be 6 question and 6 answer cards.", "4. Flip a card. If the card is a question match the answer card. if the card is answer card ", "    then match the question card.", "5. Complete the game within stipulated time.", "6. Score will be awarded based on the time consumption.", "7. Complete the game and earn bonus points.","8. Get at least 3 stars and unlock the next level."};

	private float flipTimer;
	private float flipDelay = 0.750f ;
	
	/**
	 * These flags, score and flipCount are static so the static tween listeners below can change
	 * them. They outlive the screen, which is why j() clears them.
	 */
	private static boolean flipBackPending ;
	private static boolean timeUp ;
	private static boolean resultsShown ;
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
    private int levelIndex, operationIndex = 0;

    //Time limits in milliseconds, one row per operation and one column per level

    private int[][] levelTimeLimits = new int[][]{
        {40000, 60000, 60000, 80000, 100000, 120000, 170000, 230000, 240000},
        {40000, 60000, 60000, 90000, 120000, 150000, 150000, 240000, 270000},
        {40000, 50000, 50000, 70000, 85000, 120000, 120000, 200000, 250000},
        {40000, 60000, 65000, 70000, 130000, 150000, 150000, 250000, 270000},
        {40000, 40000, 60000, 70000, 130000, 130000, 150000, 190000, 300000},

    };

    public MemoryGameScreen(PlatformBridge gameListener, MainGame game, String operation){
        super(game);
        this.gameListener = gameListener;
        this.operation = operation;

        this.prefs = e.a.a.g.a.l("My_state");
    }

    //Marks the card at the given box position as the first flipped card.
    private void selectCard(int cardPos){
    	
    	for(int i = 0; i < cardPairs.size(); i++){
    		// Only unpaired cards are searched. The first one whose question or answer sits at
    		// cardPos becomes the first flip.
    		if(!cardPairs.get(i).isHidden()){
    			
    			if(cardPairs.get(i).getLeftPos() == cardPos){
    				memoryBoxes[cardPos].i(screenAtlas.r("memory_box_selected"));
    				firstQuestionFlipped = true;
    				firstFlippedIdx = i;
    				cardPairs.get(i).setHighlighted(true);
    				break;
    			}else if(cardPairs.get(i).getRightPos() == cardPos){
    				memoryBoxes[cardPos].i(screenAtlas.r("memory_box_selected"));
    				firstAnswerFlipped = true;
    				firstFlippedIdx = i;
    				cardPairs.get(i).setMarked(true);
    				break;

    			}
    		}
    	}
    	
    }


    private int firstFlippedIdx;

    private void refreshStars(boolean icons)
    {
        // With icons true, existing star sprites get new regions. With false, the sprites are
        // created, which the first load needs because the array starts with null entries.
        if (icons) {
            for (int i = 0; i < levelButtons.length; i++) {
                // stageTargets[op][level][0..4] are the thresholds for 1 to 5 stars. They are
                // tested from the highest down, so a score gets the most stars it reaches.
                if (prefs.c(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][4])
                {
                    levelStarIcons[i].i(game.atlas.r("workout_levels_5_star"));
                    // Three or more stars clears the lock of the next level. Index 8 has no next
                    // level and is excluded. Nothing here locks a level again.
                    if (i <= (levelButtons.length - 2)) {
                        prefs.e(game.memoryLevelLockKey + operation +  Integer.toString(i + 1), false);
                    }
                }
                else if (prefs.c(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][3])
                {
                    levelStarIcons[i].i(game.atlas.r("workout_levels_4_star"));
                    if (i <= (levelButtons.length - 2)) {
                        prefs.e(game.memoryLevelLockKey + operation +  Integer.toString(i + 1), false);
                    }
                } 
                else if (prefs.c(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][2])
                {
                	levelStarIcons[i].i(game.atlas.r("workout_levels_3_star"));
                    if (i <= (levelButtons.length - 2)) {
                        prefs.e(game.memoryLevelLockKey + operation + Integer.toString(i + 1), false);
                    }
                }
                else if (prefs.c(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][1])
                {
                	levelStarIcons[i].i(game.atlas.r("workout_levels_2_star"));
                 
                }
                else if (prefs.c(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][0])
                {
                	levelStarIcons[i].i(game.atlas.r("workout_levels_1_star"));
                   
                } else {
                   levelStarIcons[i].i(game.atlas.r("workout_levels_0_star"));
                }
            }
        } else {

            for (int i = 0; i < levelButtons.length; i++) {
                if (prefs.c(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][4])
                {
                    levelStarIcons[i] = new k(game.atlas.r("workout_levels_5_star"));
                    if (i <= (levelButtons.length - 2)) {
                        prefs.e(game.memoryLevelLockKey + operation +  Integer.toString(i + 1), false);
                    }
                }
                else if (prefs.c(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][3])
                {
                    levelStarIcons[i] = new k(game.atlas.r("workout_levels_4_star"));
                    if (i <= (levelButtons.length - 2)) {
                        prefs.e(game.memoryLevelLockKey + operation + Integer.toString(i + 1), false);
                    }
                }
                else if (prefs.c(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][2])
                {
                    levelStarIcons[i] = new k(game.atlas.r("workout_levels_3_star"));
                    if (i <= (levelButtons.length - 2)) {
                        prefs.e(game.memoryLevelLockKey + operation +  Integer.toString(i + 1), false);
                    }
                }
                else if (prefs.c(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][1])
                {
                    levelStarIcons[i] = new k(game.atlas.r("workout_levels_2_star"));
                }
                else if (prefs.c(game.memoryHighScoreKey + operation + Integer.toString(i), 0) >= game.memoryThresholds[operationIndex][i][0])
                {
                    levelStarIcons[i] = new k(game.atlas.r("workout_levels_1_star"));
                }
                else {
                    levelStarIcons[i] = new k(game.atlas.r("workout_levels_0_star"));
                }
            }
        }
        // Written once after the loop, so the unlocks from all levels are saved together.
        prefs.flush();
    }
    
    private void switchToMenu()
    {
        ScreenChanger.setScreen(new MainMenuScreen(gameListener, game));
    }


    /**
     * Runs when the results slide-in sequence reports type 8, the mask set by t(8) in showResults.
     * resultPending is set here rather than when the sequence starts, so touches reach the result
     * buttons only after they have arrived.
     */
    private static c.a.f secondFlipBackListener = new c.a.f() {
        @Override
        public void a(int type, c.a.a_2<?> source) {
            if (type == 8) {
                flipBackPending = false;
                resultPending = true;
            }
        }
    };
    /**
     * Runs when the slide-out started by showResultButtons reports type 8. resultsShown stays true
     * until then, so the results keep being drawn while they leave the screen. Score, flipCount
     * and timeUp are cleared only at this point.
     */
    private static c.a.f winDeller = new c.a.f() {
        @Override
        public void a(int actionType, c.a.a_2<?> event) {
            if (actionType == 8) {
                resultPending = false;
                resultsShown = false;
                score = 0;
                flipCount = 0;
                timeUp = false;
            }
        }
    };


    /**
     * Builds a 1x1 texture of the given colour with Nearest filtering. draw stretches it as the
     * time bar fill. The screen owns it and releases it in j().
     */
    private e.a.a.q.m createSolidTexture(float r, float g, float b, float a) {
        e.a.a.q.k fbo = new e.a.a.q.k(1, 1, e.a.a.q.k.c_2.RGBA8888);
        fbo.E(r, g, b, a);
        fbo.u();
        l d = new l(fbo, e.a.a.q.k.c_2.RGBA8888, false, false, true);
        e.a.a.q.m solid = new e.a.a.q.m(d);
        solid.w(e.a.a.q.m.b_2.Nearest, e.a.a.q.m.b_2.Nearest);
        return solid;
    }
    
    /**
     * Clears only flags and timers. Callers or winDeller reset score and flipCount.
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
    	gameListener.setBannerVisible(false);
        e.a.a.g.d.c(this);
        e.a.a.g.d.a(true);
        viewport = new e.a.a.q.j(game.width, game.height);
        viewport.c(false, game.width, game.height);
        levelTapped = true;
        startGame = false;
        // If operation matches none of the five signs, operationIndex keeps its previous value (0
        // on a new screen).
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
        // Shows the limit for the current row and level as mm:ss, e.g. 40000 ms gives "00:40".
        // operationIndex must be set first, because it picks the row of levelTimeLimits and
        // stageTargets.
        timeLabel = String.format("%02d", (levelTimeLimits[operationIndex][levelIndex] / 1000) % 3600 / 60) + ":" + String.format("%02d", (levelTimeLimits[operationIndex][levelIndex] / 1000) % 60);
        shapeTexture = createSolidTexture(0.79607844f, 0.7529412f, 0.6039216f, 1);
        // loadAssets runs refreshStars, which may unlock levels from stored high scores. It must
        // therefore come before restoreLevelSelection reads the locks.
        loadAssets();
        restoreLevelSelection();
        c.a.d_2.G(k.class, new SpriteAccessor());

    }

    private void loadAssets() {
       
    	screenAtlas = new m("data/memoryscreen.pack");
        // game.sprite2 is held by the game object and is loaded here only while it is still null.
        if(game.sprite2 == null){
            game.sprite2 = new m("data/commonitems.pack");
        }
        questionBoard = new k(screenAtlas.r("memoryscreenquestionboard"));
        centerBox_fpp = new k(game.sprite2.r("common_box"));
        rightBox_fpp = new k(game.sprite2.r("common_box"));
        scoreBox_fpp = new k(game.sprite2.r("common_box"));
        timeOnIcon_fpp = new k(game.sprite2.r("timer_on"));
        timeBar_fpp = new k(game.sprite2.r("timer_bar"));
        backButton_fpp = new k(game.atlas.r("back"));
        helpButton_fpp = new k(game.sprite2.r("game_help"));
        levelBoard = new k(game.atlas.r("workout_level_board"));
        backButtonLarge = new k(game.atlas.r("back"));

        for (int i = 0; i < levelButtons.length; i++) {
            levelButtons[i] = new k(game.sprite2.r("icon_insidegame_level_unpressed"));
        }
        // Must come before the positioning loop below, which reads each levelStarIcons entry that
        // this call creates.
        refreshStars(false);
        backIcon = new k(game.atlas.r("back"));
        bottomBar = new k(game.atlas.r("workout_level_board"));
        scoreIcon = new k(game.sprite2.r("icon_score"));
        timeIcon = new k(game.sprite2.r("icon_time"));
        flipIcon = new k(game.sprite2.r("icon_flip"));
        
        timeIcon = new k(game.sprite2.r("icon_time"));
        resultsLevelBox = new k(game.sprite2.r("resultslevelbox"));
        // resultsTitleIcon and operationLabel are set only for the five known signs. layoutButtons
        // reads resultsTitleIcon, so operation must be one of them.
        if(operation.equals(game.plusSign)){
        	resultsTitleIcon = new k(game.sprite2.r("resultsadd"));
        	operationLabel = "Add";
        }else if(operation.equals(game.minusSign)){
        	resultsTitleIcon = new k(game.sprite2.r("resultssub"));
        	operationLabel = "Subtract";
        }else if(operation.equals(game.timesSign)){
        	resultsTitleIcon = new k(game.sprite2.r("resultsmultiply"));
        	operationLabel = "Multiply";
        }else if(operation.equals(game.divideSign)){
        	resultsTitleIcon = new k(game.sprite2.r("resultsdivide"));
        	operationLabel = "Divide";
        }else if(operation.equals(game.questionSign)){
        	resultsTitleIcon = new k(game.sprite2.r("resultsrandom"));
        	operationLabel = "Random";
        }
        
        facebookIcon = new k(game.atlas.r("icon_facebook"));
        socialIcon = new k(game.atlas.r("icon_social"));

        googlePlusIcon = new k(game.atlas.r("icon_google_plus_post"));
        appInviteIcon = new k(game.atlas.r("icon_google_app_invite"));
        leaderboardIcon = new k(game.sprite2.r("icon_leaderboard"));
        gameControllerIcon = new k(game.sprite2.r("gameccontroller"));

        playButton = new k(game.sprite2.r("game_play"));

        for (int i = 0; i < lockIcons.length; i++) {
            lockIcons[i] = new k(game.atlas.r("lock"));
        }

        // Every sprite layoutButtons measures must already exist, including the results icons
        // created above.
        layoutButtons();

        // Nine positions in a 3 x 3 grid, one per level button, with index 0 on the line with the
        // largest y.
        levelButtonPositions = gridPositions(3, 3, questionBoard.u(), questionBoard.v(), questionBoard.c(), questionBoard.b(), levelButtons[0].c(), levelButtons[0].b(), 120f, 120f);

        for (int i = 0; i < levelButtons.length; i++) {

            levelButtons[i].E(levelButtonPositions.get(i).l, levelButtonPositions.get(i).m);
            // The star icon is centred horizontally just below the button's vertical middle. The
            // lock icon sits in the upper right corner, 5 px in.
            levelStarIcons[i].E(levelButtons[i].u() + levelButtons[i].c() / 2 - levelStarIcons[i].c() / 2, levelButtons[i].v() + levelButtons[i].b() / 2 - levelStarIcons[i].b() - 5.f);
            lockIcons[i].E(levelButtons[i].u() + levelButtons[i].c() - lockIcons[i].c() - 5.f, levelButtons[i].v() + levelButtons[i].b() - lockIcons[i].b() - 5.f);
        }
    }
    
    private void showResults() {
    	gameListener.setBannerVisible(true);
        saveScore();
        resultsShown = true;
        layout.d(game.texture7, "HighScores");
        float heading = layout.b;

        String scoreScore = "Score  " + Integer.toString(score);
        layout.d(game.texture8, scoreScore);
        scorePos = new com.badlogic.gdx.math.d_2(game.width / 2 - (int) (layout.b + scoreIcon.c()) / 2, bottomBarPos.m + bottomBar.b() - 30 - scoreIcon.b());

        String time = "Time    " + timeText + "s" ;
        layout.d(game.texture8, time);
        timePos = new com.badlogic.gdx.math.d_2(game.width / 2 - (int) (layout.b + timeIcon.c()) / 2, scorePos.m - 50 - timeIcon.b());

        
        String flips = "Flip    " + flipCount;
        layout.d(game.texture8, flips);
        flipsPos = new com.badlogic.gdx.math.d_2(game.width / 2 - (int) (layout.b + flipIcon.c()) / 2, timePos.m -50 - flipIcon.b());

        // layout.c still holds the height measured for the flips text above. layout is shared, so
        // each d() call replaces the previous measure, which is why heading keeps the "HighScores"
        // width separately.
        leaderboardPos = new com.badlogic.gdx.math.d_2((int) (highScoresX + heading + 30), (int) (timePos.m - 180 - layout.c / 2 - leaderboardIcon.b() / 2));
        leaderboardPos2 = new com.badlogic.gdx.math.d_2((int) leaderboardPos.l + (int) leaderboardIcon.c() + 30, (int) (timePos.m - 180 - layout.c / 2 - leaderboardIcon.b() / 2));

        layout.d(game.texture9, "Check your global Rank");
        // rankLeftPos and rankRightPos are the lower-left and upper-right corners of the tap area
        // tested with inRect. Both are sized from the measure of "Check your global Rank".
        rankLeftPos  = new com.badlogic.gdx.math.d_2((int)(game.width / 2 - layout.b / 2), (int)(timePos.m - 120 - 140 -  layout.c - layout.c));
        rankRightPos  = new com.badlogic.gdx.math.d_2(( int) (game.width / 2 +  layout.b / 2), (int)(timePos.m - 120 - 140 - layout.c));
       
        // Every results sprite starts game.height above its target, and the sequence below slides
        // it down. showResultButtons tweens each one back to the same raised position.
        bottomBar.E(bottomBarPos.l,game.height);
        backIcon.E(backPos.l, game.height+backPos.m);
        scoreIcon.E(scorePos.l, game.height+scorePos.m);
        timeIcon.E(timePos.l, game.height+timePos.m);
        flipIcon.E(flipsPos.l, game.height+flipsPos.m);
        facebookIcon.E(facebookPos.l, game.height+facebookPos.m);
        socialIcon.E(socialPos.l, game.height+socialPos.m);
        googlePlusIcon.E(googlePlusPos.l, game.height+googlePlusPos.m);
        appInviteIcon.E(appInvitePos.l, game.height+appInvitePos.m);
        leaderboardIcon.E(leaderboardPos.l, game.height+leaderboardPos.m);
        gameControllerIcon.E(leaderboardPos2.l, game.height+leaderboardPos2.m);
        playButton.E(playAgainPos.l, game.height+playAgainPos.m);
        resultsLevelBox.E(resultsLevelPos.l, game.height+resultsLevelPos.m);
        resultsTitleIcon.E(resultsIconPos.l, game.height+resultsIconPos.m);

        c.a.c_2 sequence = c.a.c_2.D();
        sequence.B();

        c.a.d_2 tws = c.a.d_2.M(bottomBar, 3, 0.41F);
        tws.K(bottomBarPos.l, bottomBarPos.m);
        c.a.l.a_2 win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);
        tws = c.a.d_2.M(leaderboardIcon, 3, 0.41F);
        tws.K(leaderboardPos.l, leaderboardPos.m);
        win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);
        tws = c.a.d_2.M(gameControllerIcon, 3, 0.41F);
        tws.K(leaderboardPos2.l, leaderboardPos2.m);
        win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);
        tws = c.a.d_2.M(scoreIcon, 3, 0.41F);
        tws.K(scorePos.l, scorePos.m);
        win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);
        tws = c.a.d_2.M(timeIcon, 3, 0.41F);
        tws.K(timePos.l, timePos.m);
        win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);
        tws = c.a.d_2.M(flipIcon, 3, 0.41F);
        tws.K(flipsPos.l, flipsPos.m);
        win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);

        tws = c.a.d_2.M(backIcon, 3, 0.41F);
        tws.K(backPos.l,backPos.m);
        win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);

        tws = c.a.d_2.M(facebookIcon, 3, 0.41F);
        tws.K(facebookPos.l,facebookPos.m);
        win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);
        tws = c.a.d_2.M(socialIcon, 3, 0.41F);
        tws.K(socialPos.l,socialPos.m);
        win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);
        tws = c.a.d_2.M(googlePlusIcon, 3, 0.41F);
        tws.K(googlePlusPos.l,googlePlusPos.m);
        win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);
        tws = c.a.d_2.M(appInviteIcon, 3, 0.41F);
        tws.K(appInvitePos.l,appInvitePos.m);
        win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);
        tws = c.a.d_2.M(playButton, 3, 0.41F);
        tws.K(playAgainPos.l,playAgainPos.m);
        win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);
        tws = c.a.d_2.M(resultsLevelBox, 3, 0.41F);
        tws.K(resultsLevelPos.l,resultsLevelPos.m);
        win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);
        tws = c.a.d_2.M(resultsTitleIcon, 3, 0.41F);
        tws.K(resultsIconPos.l,resultsIconPos.m);
        win = c.a.h.b;
        win.b(1.0F);
        tws.C(win);
        sequence.F(tws);
        
        sequence.E();

        sequence.s(secondFlipBackListener);
        sequence.t(8);
        sequence.v(this.stage);


    }

    private int highScoresX;
    private void showResultButtons()
    {
        resultPending = false;
        c.a.c_2 sequence = c.a.c_2.D();
        sequence.B();

        c.a.d_2 tws = c.a.d_2.M(bottomBar, 3, 0.41F);
        tws.K(bottomBarPos.l,game.height);
        c.a.l.a_2 alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);

        tws = c.a.d_2.M(leaderboardIcon, 3, 0.41F);
        tws.K(leaderboardPos.l,game.height+leaderboardPos.m);
        alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);

        tws = c.a.d_2.M(gameControllerIcon, 3, 0.41F);
        tws.K(leaderboardPos2.l,game.height+leaderboardPos2.m);
        alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);

        tws = c.a.d_2.M(scoreIcon, 3, 0.41F);
        tws.K(scorePos.l,game.height+scorePos.m);
        alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);

        tws = c.a.d_2.M(timeIcon, 3, 0.41F);
        tws.K(timePos.l,game.height+timePos.m);
        alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);

        tws = c.a.d_2.M(flipIcon, 3, 0.41F);
        tws.K(flipsPos.l,game.height+flipsPos.m);
        alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);

        tws = c.a.d_2.M(backIcon, 3, 0.41F);
        tws.K(backPos.l,game.height+backPos.m);
        alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);

        tws = c.a.d_2.M(facebookIcon, 3, 0.41F);
        tws.K(facebookPos.l,game.height+facebookPos.m);
        alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);
        tws = c.a.d_2.M(socialIcon, 3, 0.41F);
        tws.K(socialPos.l,game.height+socialPos.m);
        alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);

        tws = c.a.d_2.M(googlePlusIcon, 3, 0.41F);
        tws.K(googlePlusPos.l,game.height+googlePlusPos.m);
        alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);
        tws = c.a.d_2.M(appInviteIcon, 3, 0.41F);
        tws.K(appInvitePos.l,game.height+appInvitePos.m);

        alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);
        tws = c.a.d_2.M(playButton, 3, 0.41F);
        tws.K(playAgainPos.l,game.height+playAgainPos.m);
        alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);

        tws = c.a.d_2.M(resultsLevelBox, 3, 0.41F);
        tws.K(resultsLevelPos.l,game.height+resultsLevelPos.m);

        alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);
        tws = c.a.d_2.M(resultsTitleIcon, 3, 0.41F);
        tws.K(resultsIconPos.l,game.height+resultsIconPos.m);
        alpha = c.a.h.a;
        alpha.b(1.0F);
        tws.C(alpha);
        sequence.F(tws);

        sequence.E();

        sequence.s(winDeller);
        sequence.t(8);
        sequence.v(this.stage);

    }
    
    private void layoutButtons() {
        topBarPos = new com.badlogic.gdx.math.d_2(338, 19);

        timerPos = new com.badlogic.gdx.math.d_2(39 ,808);
        scoreBoxPos = new com.badlogic.gdx.math.d_2(timerPos.l, timerPos.m - 150);
        flipBoxPos = new com.badlogic.gdx.math.d_2( timerPos.l, scoreBoxPos.m - 150);
        timerIconPos = new com.badlogic.gdx.math.d_2( timerPos.l + 30, timerPos.m + centerBox_fpp.b() / 2 - timeOnIcon_fpp.b() / 2);
        timerBarPos = new com.badlogic.gdx.math.d_2((game.width - timeBar_fpp.c()) / 2, 950);
        backPosLarge = new com.badlogic.gdx.math.d_2( 30, game.height - backButton_fpp.b() - 30);

        leftCornerPos = new com.badlogic.gdx.math.d_2(flipBoxPos.l, flipBoxPos.m - 150);

        questionBoardPos = new com.badlogic.gdx.math.d_2(game.width / 2 - levelBoard.c() / 2, timerBarPos.m - 10 - levelBoard.b());
        levelBoardTextPos = new com.badlogic.gdx.math.d_2(questionBoardPos.l + 17, questionBoardPos.m + levelBoard.b() - backButtonLarge.b() - 17);


        questionBoard.E(topBarPos.l, topBarPos.m);
        scoreBox_fpp.E(scoreBoxPos.l, scoreBoxPos.m);
        rightBox_fpp.E(flipBoxPos.l, flipBoxPos.m);
        centerBox_fpp.E(timerPos.l, timerPos.m);
        timeOnIcon_fpp.E(timerIconPos.l, timerIconPos.m);
        timeBar_fpp.E(timerBarPos.l, timerBarPos.m);
        backButton_fpp.E(backPosLarge.l, backPosLarge.m);
        helpButton_fpp.E(leftCornerPos.l, leftCornerPos.m);

        levelBoard.E(questionBoardPos.l, questionBoardPos.m);
        backButtonLarge.E(levelBoardTextPos.l, levelBoardTextPos.m);


        //Results Layout


        bottomBarPos = new com.badlogic.gdx.math.d_2(game.width / 2 - bottomBar.c() / 2, game.height - bottomBar.b() - 59 );
        backPos = new com.badlogic.gdx.math.d_2(bottomBarPos.l + 30, bottomBarPos.m + bottomBar.b() - backIcon.b() - 30);
        facebookPos = new com.badlogic.gdx.math.d_2(bottomBarPos.l + bottomBar.c() - 30 - facebookIcon.c(), bottomBarPos.m + bottomBar.b() - 30 - facebookIcon.b());
        socialPos = new com.badlogic.gdx.math.d_2(facebookPos.l, facebookPos.m - 30 - socialIcon.b());
        googlePlusPos = new com.badlogic.gdx.math.d_2(facebookPos.l, socialPos.m - 30 - googlePlusIcon.b());
        appInvitePos = new com.badlogic.gdx.math.d_2( facebookPos.l, googlePlusPos.m - 30 - appInviteIcon.b());

        layout.d(game.texture7, "HighScores");
        // Left x that centres the "HighScores" text together with both leaderboard icons and 30 px
        // of spacing.
        highScoresX = game.width / 2 - (int) (layout.b + leaderboardIcon.c() + gameControllerIcon.c() + 30) / 2;

        // Subtracting -30 puts the play button 30 above bottomBarPos.m.
        playAgainPos = new com.badlogic.gdx.math.d_2(game.width / 2  - playButton.c() / 2, bottomBarPos.m - (-30));

        resultsLevelPos = new com.badlogic.gdx.math.d_2( bottomBarPos.l + 70, bottomBarPos.m + (bottomBar.b()/2) + 30);
        resultsIconPos = new com.badlogic.gdx.math.d_2(resultsLevelPos.l + 12, resultsLevelPos.m + resultsLevelBox.b() / 2 - resultsTitleIcon.b() / 2);
        
    }
    private k backButtonLarge;
    private void drawFadingText(String delta, com.badlogic.gdx.graphics.g2d.l sb) {
        if (bonusFlash > 0) {
            // Fades by a fixed step per frame, so a full flash lasts about 1 / 0.007 = 143 frames,
            // whatever the frame time.
            bonusFlash -= 0.007f;
            if (bonusFlash <= 0.0) {
                bonusFlash = 0f;
            }
            game.texture17.y(0.44705883f, 0.41568628f, 0.28627452f, bonusFlash);
            layout.d(game.texture17, delta);
            game.texture17.o(sb, delta, 100, 200);
        }
    }
    private void saveScore() {
    	// A flat 10 points is added on every call, before the comparison with the stored best;
    	// showResults is the only caller.
    	score = score +10;
    	//if score is greater than high score, save it.
        String keyForLevelNumber = game.memoryHighScoreKey + operation + Integer.toString(levelIndex);
        if (score > prefs.c(keyForLevelNumber, 0)) {
            prefs.b(keyForLevelNumber, score);
            prefs.flush();
        }
        submitScore();

    }
    
    
    
    private void disposeStage(i stage) {
        if (stage != null) {
            stage.b();
        }
    }

    //Plays the click sound when it is enabled.
    private void dismissHelp() {
    	if (hasFlag(game.musicToggleKey))
            game.assets.j();

    }

    /**
     * One box per grid cell. gridPixelSizes for the level give the grid margins inside the
     * question board.
     */
    private void layoutBoxes(){
    		memoryBoxes = new k[gridSizes[levelIndex][0] * gridSizes[levelIndex][1]];
    	
    		for(int i = 0; i < memoryBoxes.length; i++){
    			memoryBoxes[i] = new k(screenAtlas.r("memory_box"));
    		}
    		 boardPositions = gridPositions(gridSizes[levelIndex][0], gridSizes[levelIndex][1], questionBoard.u(), questionBoard.v(), questionBoard.c(), questionBoard.b(), memoryBoxes[0].c(), memoryBoxes[0].b(), gridPixelSizes[levelIndex][0], gridPixelSizes[levelIndex][1]);

	        for (int i = 0; i < memoryBoxes.length; i++) {
	            memoryBoxes[i].E(boardPositions.get(i).l, boardPositions.get(i).m);
	        }
    }
    private void startLevel(){
    	
	    	// The generator gets the cell count. Its card positions must index memoryBoxes, which
	    	// layoutBoxes sizes to that same count.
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
            
            if (prefs.d(game.memoryLevelLockKey + operation + Integer.toString(i))) {
                highestUnlocked = i - 1;
                break;
            }

        }
      
    }

    private boolean hitSprite(float x, float y, com.badlogic.gdx.math.d_2 pos, k sprite) {
        // Bounds come from the passed position rather than the sprite's current one, and edges are
        // inclusive.
        return (x >= pos.l) && (x <= (pos.l + sprite.t()))
                && (y >= pos.m) && (y <= (pos.m + sprite.m()));
    }
    private boolean inRect(float x, float y, com.badlogic.gdx.math.d_2 pos, com.badlogic.gdx.math.d_2 pos1) {
        return (x >= pos.l) && (x <= (pos1.l))
                && (y >= pos.m) && (y <= (pos1.m));
    }
    private boolean tapBoxes(float x, float y)
    {
        for(int i = 0; i < boardPositions.size(); i++){
        	 if (hitTestBox(x, y, new int[]{(int) memoryBoxes[i].u(), (int) memoryBoxes[i].v()}, memoryBoxes[i])) {
        		// Every box index must belong to some card's question or answer position;
        		// findCardAt returns null otherwise.
        		Question fetchCard = findCardAt(i);
        		// Boxes that are already paired are skipped without counting a flip.
        		if(fetchCard.isHidden()){
        			continue;
        		}
        		// The first card of an attempt takes no second tap.
        		if((firstQuestionFlipped && cardPairs.get(firstFlippedIdx).getLeftPos() == i) || (firstAnswerFlipped && cardPairs.get(firstFlippedIdx).getRightPos() == i)){
        			continue;
        		}
        		if(firstQuestionFlipped || firstAnswerFlipped){
        			if(firstQuestionFlipped){
        				memoryBoxes[i].i(screenAtlas.r("memory_box_selected"));
            			checkPairByAnswer(i);
        			}else if(firstAnswerFlipped){
        				memoryBoxes[i].i(screenAtlas.r("memory_box_selected"));
        				checkPairByQuestion(i);
        				
        			}
        		}else{
        			
        			selectCard(i);
        		}
        		// Both the first and the second tap of an attempt count as flips.
        		flipCount++;
        		
        		return true;
        	}
        }
        
        return false;

    }

    private Question findCardAt(int pos){

    	for(int i = 0; i < cardPairs.size(); i++){
    		if(cardPairs.get(i).getLeftPos() == pos || cardPairs.get(i).getRightPos() == pos){
    			return cardPairs.get(i);
    		}
    	}
			return null;

    }
    private boolean tapLevelButtons(float x, float y)
    {
        boolean hit = false;
        for (int i = 0; i < levelButtons.length; i++) {
            if (hitTestBox(x, y, new int[]{(int) levelButtons[i].u(), (int) levelButtons[i].v()}, levelButtons[i])) {
                selectedLevel = i;
                levelButtons[i].i(game.sprite2.r("icon_insidegame_level_pressed"));
                hit = true;
                break;
            }
        }

        return hit;
    }
    
    private boolean tapLevelSelect(float x, float y)
    {
        boolean hit = false;
        for (int i = 0; i < levelButtons.length; i++) {
            if (hitTestBox(x, y, new int[]{(int) levelButtons[i].u(), (int) levelButtons[i].v()}, levelButtons[i])) {
                levelIndex = i;
                hit = true;
                break;
            }
        }

        return hit;
    }
    
    private void onTouchDown(int x, int y)
    {
        com.badlogic.gdx.math.l touch = new com.badlogic.gdx.math.l(x, y, 0);
        if (viewport != null) {
            viewport.a(touch);
            // On press, only the level grid reacts, by highlighting the pressed button.
            if (levelTapped) {

                tapLevelButtons(touch.l, touch.m);
            }
        }
    }
    private void onTouchUp(int x, int y)
    {
    	com.badlogic.gdx.math.l touch = new com.badlogic.gdx.math.l(x, y, 0);
        if (viewport != null) {
        	
            viewport.a(touch);
            if(!resultPending){
            	if(helpTapped){
            		
            		if(hitSprite(touch.l, touch.m, levelBoardTextPos, backButtonLarge)){
            			dismissHelp();
            			helpTapped = false;
            			
            		}
            		return;
            	}
            	// During play, box taps are checked first. A tap that hits a box never reaches the
            	// back or help buttons.
            	if(startGame){
            		if(!resultsShown && tapBoxes(touch.l, touch.m)){
            			return;
            		}
            		// resetState does not touch score or flipCount, so leaving a running level
            		// clears them here.
            		if(hitSprite(touch.l, touch.m, backPosLarge, backButton_fpp)){
            			dismissHelp();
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
            		if(hitSprite(touch.l, touch.m, leftCornerPos, helpButton_fpp)){
            			helpTapped = true;
            		}
            		return;
            	}
            	if(!levelTapped){
            		return;
            	}
            	// Restores the button highlighted by onTouchDown, whether or not this release
            	// lands on a level.
            	levelButtons[selectedLevel].i(game.sprite2.r("icon_insidegame_level_unpressed"));
            	if (!tapLevelSelect(touch.l, touch.m)) {
            		if (hitSprite(touch.l, touch.m, backPosLarge, backButton_fpp)) {
            			dismissHelp();
            			switchToMenu();
            			return;
            		}
            		if (hitSprite(touch.l, touch.m, leftCornerPos, helpButton_fpp)) {
            			gameListener.logEvent("Memory  Help Clicked");
            			dismissHelp();
            			helpTapped = true;
            		}
            		return;
            	}
            	dismissHelp();
            	// tapLevelSelect has already set levelIndex, even when this lock check rejects the
            	// tap.
            	if(prefs.d(game.memoryLevelLockKey + operation + Integer.toString(levelIndex))){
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
            	startLevel();
            	levelTapped = false;
            	
            }else{
            	// refreshStars(true) picks up the high score saved by showResults and any level
            	// that score unlocks.
            	if(hitSprite(touch.l, touch.m, backPos, backIcon))
                {
                	dismissHelp();
                	gameListener.setBannerVisible(false);
            		resetState();
            		refreshStars(true);
            		levelTapped = true;
            		startGame = false;
            		showResultButtons();
            		return;
                } else if (hitSprite(touch.l, touch.m, facebookPos, facebookIcon)) {
                	gameListener.logEvent("Memory  Facebook Share Clicked");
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
                		message = "Score " + score +". Global Rank - "+gameListener.getGlobalRank();
                	}else{
                		message = "Score " + score;
                	}
                	message = message +".";
                	gameListener.shareOnFacebook("Memory Maths - "+opName +" - Level "+(levelIndex+1)+".", message);
                	return;
                } else if (hitSprite(touch.l, touch.m, socialPos, socialIcon)) {
                    gameListener.logEvent("Memory  Facebook App Invite Clicked");

                    dismissHelp();
                    gameListener.shareApp();
                    return;
                }else if (hitSprite(touch.l, touch.m, googlePlusPos, googlePlusIcon)) {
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
                		message = System.getProperty("line.separator")+"Score " + score +". "+System.getProperty("line.separator")+"Global Rank - "+gameListener.getGlobalRank();
                	}else{
                		message = System.getProperty("line.separator")+"Score " + score;
                	}
                	message = message +".";
                    gameListener.shareOnGooglePlus("Memory Maths - "+opName +" - Level "+(levelIndex+1)+"."+message);
                    return;

                } else if (hitSprite(touch.l, touch.m, appInvitePos, appInviteIcon)) {
                    gameListener.logEvent("Memory  Google Plus Clicked");
                    dismissHelp();
                    gameListener.sendGoogleInvite();
                    return;

                }else if (hitSprite(touch.l, touch.m, leaderboardPos, leaderboardIcon)) {
                    gameListener.logEvent("Memory  LeaderBoard icon Clicked");
                    dismissHelp();
                    if(gameListener.isInternetAvailable()){
            			gameListener.showLeaderboard();
            		}else{
            			gameListener.showToast(game.internetMessage );

            		}
                    return;
                }else if (hitSprite(touch.l, touch.m, leaderboardPos2, gameControllerIcon)) {
                    gameListener.logEvent("Memory  LeaderBoard icon Clicked");
                    dismissHelp();
                    if(gameListener.isInternetAvailable()){
            			gameListener.showLeaderboard();
            		}else{
            			gameListener.showToast(game.internetMessage );

            		}
                    return;
                }else if (inRect(touch.l, touch.m, rankLeftPos, rankRightPos)) {
                    gameListener.logEvent("Memory  LeaderBoard icon Clicked");
                    dismissHelp();
                    if(gameListener.isInternetAvailable()){
            			// Without a rank yet, submitting again also requests one, provided the
            			// first-time key is already set.
            			if(!gameListener.hasGlobalRank()){
            				
            				submitScore();
            			}else{
                			gameListener.showLeaderboard();

            			}
            		}else{
            			gameListener.showToast(game.internetMessage );

            		}
                    return;
                }else if (hitSprite(touch.l, touch.m, playAgainPos, playButton)) {
                	gameListener.logEvent("Memory  Play Again Clicked");
                	dismissHelp();
                	gameListener.setBannerVisible(false);
                	// Score and flipCount are not cleared here; winDeller clears them when the
                	// slide-out ends.
                	showResultButtons();
                	resetState();
            		startLevel();
                }else{
                	return;
                }
            }
            // Reached only after a level is started or Play again is tapped; every other path
            // returns earlier.
            startGame = true;

        }

    }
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
		// Once this key is set by the first submission made while signed in, every submission also
		// requests the rank; that first one does not. While the key is unset and the player is
		// signed out, nothing is submitted.
		if(prefs.a(game.firstTimeGpgsKey, false))
	    {
	    	gameListener.logMessage(game.memoryName);
	    	gameListener.submitScore(game.memoryName,opName, (levelIndex+1), score);

	    }else{
	    	if(gameListener.isInternetAvailable()){
	    		prefs.e(game.firstTimeGpgsKey,true);
		    	gameListener.submitScore(game.memoryName,opName,levelIndex+1, score);
	    	}
	    }
		prefs.flush();
    }

    public boolean hasFlag(String key) {
        return prefs.d(key);
    }

    /** Generate layout positions for a number of grid items, spacing them
     * evenly in the available space.
     */
    private List<com.badlogic.gdx.math.d_2> gridPositions(final int cols, final int rows, final float spaceX, final float spaceY, final int spaceWidth, final int spaceHeight, final float width, final float height, final float gridHorizMargin, final float gridVertMargin) {
        // Builds positions for a grid with `rows` items across and `cols` lines down. Despite the
        // names, `rows` sets the count of x positions and `cols` the count of y positions. Callers
        // pass gridSizes[level][0] as cols, so {3,4} gives 3 lines of 4 boxes. The list holds
        // rows*cols entries, and its index is the box index used by memoryBoxes, levelButtons and
        // the card positions.
        final List<com.badlogic.gdx.math.d_2> btnPositions = new ArrayList<com.badlogic.gdx.math.d_2>();


        float btnPositionsX[] = new float[rows];
        float btnPositionsY[] = new float[cols];
        

        // Gap between neighbouring items once the items and both margins are taken out. Example:
        // spaceWidth 1200, four items 100 wide and margin 320 give (1200 - 400 - 640) / 3 = 53.3.
        // A single item per line divides by zero. Margins wider than the free space give a
        // negative gap, so items overlap.
        final float horizIntervals = (float) (spaceWidth - (width*rows) - (gridHorizMargin * 2)) / (float) (rows-1);
        final float vertIntervals = (float) (spaceHeight - (height*cols) - (gridVertMargin * 2)) / (float) (cols-1);
        
        btnPositionsX[0] = gridHorizMargin + spaceX;
        btnPositionsY[0] = gridVertMargin + spaceY;

        for (int x = 1; x < rows; x++) {

            btnPositionsX[x] =  btnPositionsX[x - 1] + width + horizIntervals;
        }
        
        for (int x = 1; x < cols; x++) {
            btnPositionsY[x] =  btnPositionsY[x - 1] + height  + vertIntervals;
        }
        
        // Walks y from the last (largest) entry down to the first. Index 0 is therefore the left
        // item of the line with the largest y, and indices run left to right, then line by line
        // toward smaller y. Changing this order remaps every box index. Coordinates are truncated
        // to int.
        for (int y = cols-1; y >= 0; y--) {

            for (int x = 0; x < rows; x++) {
                    btnPositions.add(new com.badlogic.gdx.math.d_2((int)btnPositionsX[x], (int)btnPositionsY[y]));
            }
        }
        return btnPositions;
    }
    
    
    private void updateTimer()
    {
       
            elapsedTime += e.a.a.g.b.a();
            levelElapsed += e.a.a.g.b.a() ;
            // elapsedTime is compared with limit / 1000, so it is kept in seconds. Example: a
            // limit of 60000 with 12.4 s elapsed gives (int)47.6 = 47, shown as "00:47".
            int leftTimeInSeconds = (int) ((levelTimeLimits[operationIndex][levelIndex] / 1000) - elapsedTime);
            int minutes = (leftTimeInSeconds % 3600) / 60;
            int seconds = leftTimeInSeconds % 60;

            // At the limit the label is held at 00:00, and timeText is set once to the full limit,
            // e.g. 60000 gives "01:00". timeUp then makes draw show the results.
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

    private boolean hitTestBox(float x, float y, int[] index, k button) {
        // Same inclusive test as hitSprite, using the sprite's own position truncated to int.
        return (x >= index[0]) && (x <= (index[0] + button.t())) && (y >= index[1]) && (y <= (index[1] + button.m()));
    }

    private void checkPairByAnswer(int pos){
    	
    	
    	// The first card was a question, so only the box holding that same pair's answer completes
    	// it.
    	if(cardPairs.get(firstFlippedIdx).getRightPos() == pos){
    		
    		memoryBoxes[cardPairs.get(firstFlippedIdx).getRightPos()].i(screenAtlas.r("memory_box_paired"));
    		memoryBoxes[cardPairs.get(firstFlippedIdx).getLeftPos()].i(screenAtlas.r("memory_box_paired"));
    		cardPairs.get(firstFlippedIdx).setHighlighted(true);
    		cardPairs.get(firstFlippedIdx).setMarked(true);
    		cardPairs.get(firstFlippedIdx).setHidden(true);
    		firstQuestionFlipped = false;
    		flipTimer =0 ;
    		
    		// The match bonus falls with the seconds since the previous match, because
    		// levelElapsed is cleared after every match. 0 s gives 30 * (1 + 1) = 60, 3 s gives 30
    		// and 4.5 s gives 15. The int cast truncates.
    		int scoreForMatch = (int) (flipBonusBase * ( 1 - ((levelElapsed - flipBonusDivisor) / flipBonusDivisor)));

            // Floor of 10 points. From 5 s on, including any negative result past 6 s, a match is
            // worth exactly 10.
            scoreForMatch = scoreForMatch <= flipBonusMin ? flipBonusMin : scoreForMatch;

            score = score + scoreForMatch;
            bonusFlash = 1f;
            // Float.toString renders the whole number with a trailing ".0", e.g. "+ 60.0".
            // bonusFlash = 1 starts the fade in drawFadingText.
            scoreDelta = "+ "+ Float.toString(scoreForMatch);
    	
    		levelElapsed = 0f ;
    		if(allCardsPaired()){
    			// Elapsed seconds are formatted as mm:ss for the results, e.g. 75.3 s gives
    			// "01:15".
    			int minutes = ((int)elapsedTime % 3600) / 60;
                int seconds = (int)elapsedTime % 60;

                timeText = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    			showResults();
    		}
    	}else{
    		
    		// On a mismatch, firstQuestionFlipped stays true until draw turns the cards back. That
    		// branch of draw reads firstFlipPos, pendingCardIdx and
    		// secondIsQuestion/secondIsAnswer, all set here.
    		flipBackPending = true;
    		flipTimer = 0;
    		
    		firstFlipPos = pos;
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
    
    private void checkPairByQuestion(int pos){
    	
    	System.out.println("isTouchedQuestionCard  :  questionList.get(questionCardIdx).getQuestionPos() :"+ cardPairs.get(firstFlippedIdx).getLeftPos());
    	System.out.println("isTouchedQuestionCard  :  pos :"+ pos);
    	// The first card was an answer, so only the box holding that same pair's question
    	// completes it.
    	if(cardPairs.get(firstFlippedIdx).getLeftPos() == pos){
    		
    		memoryBoxes[cardPairs.get(firstFlippedIdx).getRightPos()].i(screenAtlas.r("memory_box_paired"));
    		memoryBoxes[cardPairs.get(firstFlippedIdx).getLeftPos()].i(screenAtlas.r("memory_box_paired"));
    		cardPairs.get(firstFlippedIdx).setHighlighted(true);
    		cardPairs.get(firstFlippedIdx).setMarked(true);
    		cardPairs.get(firstFlippedIdx).setHidden(true);
    		firstAnswerFlipped = false;
    		flipTimer =0 ;
    		// Same scoring as checkPairByAnswer; the two must stay in step.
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
    		
    		// Mismatch counterpart of checkPairByAnswer. secondFlipPos is the field the
    		// firstAnswerFlipped branch of draw restores.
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
    private boolean allCardsPaired() {
			
			for(int i = 0; i < cardPairs.size(); i++){
				if(!cardPairs.get(i).isHidden()){
					return false;
				}
			}
			return true;
	}
	@Override
    public boolean h(int keycode) {

        // 4 is the back key
        if (keycode == 4) {
            // The back key closes help first. Otherwise it leaves a running level or the results
            // for the level grid, or else leaves the screen.
            if (helpTapped == true) {
                helpTapped = false;
            }else if (startGame) {
            	// If results are on screen, slide them out; winDeller clears the score when that
            	// finishes.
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
    public boolean f(int keycode) {
        return false;
    }

    @Override
    public boolean g(int keycode) {
        return false;
    }

    @Override
    public boolean d(char character) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {
        onTouchDown(screenX, screenY);
        return false;
    }

    @Override
    public boolean c(int screenX, int screenY, int pointer, int button) {
        // Taps are dropped while a mismatched pair is still face up. A third card cannot be turned
        // until draw flips the pair back after flipDelay.
        if(!flipBackPending)
        	onTouchUp(screenX, screenY);
        return false;
    }

    @Override
    public boolean b(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean e(int screenX, int screenY, int pointer) {
        return false;
    }
    
    @Override
    public void dispose() {
    	// Static state outlives this instance, so it is cleared for the next screen.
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
            // Releases the texture made in i(), which builds a new one on each call.
            shapeTexture.a();
            shapeTexture = null;
        }
        if (screenAtlas != null) {
            screenAtlas.a();
            screenAtlas = null;
        }

        disposeStage(stage);
        System.gc();

    }

    @Override
    public void pause() {

    }

    @Override
    public void render(com.badlogic.gdx.graphics.g2d.l sb) {
    	
        sb.x(viewport.f);
        sb.o();
        sb.t(game.background, 0, 0, game.width, game.height);

        if (resultsShown) {

            // The tween stage is advanced only in this branch, so both result sequences progress
            // only while resultsShown is true. Clearing it before winDeller runs would freeze the
            // slide-out, and winDeller would never fire.
            stage.c(e.a.a.g.b.a());
            
            bottomBar.k(sb);
            backIcon.k(sb);
            facebookIcon.k(sb);
            socialIcon.k(sb);
            googlePlusIcon.k(sb);
            appInviteIcon.k(sb);
            scoreIcon.k(sb);
            timeIcon.k(sb);
            flipIcon.k(sb);
            resultsLevelBox.k(sb);
            resultsTitleIcon.k(sb);
            leaderboardIcon.k(sb);
            gameControllerIcon.k(sb);
            playButton.k(sb);

            String timePoolScoreS = "Score  " + Integer.toString(score);
            layout.d(game.texture8, timePoolScoreS);
            game.texture8.o(sb, timePoolScoreS, scoreIcon.u() + scoreIcon.c() + 30, scoreIcon.v() + scoreIcon.b() / 2 + layout.c / 2);

            String timepoolshead = "Time    " + timeText +"s";
            layout.d(game.texture8, timepoolshead);
            game.texture8.o(sb, timepoolshead, timeIcon.u() + timeIcon.c() + 50, timeIcon.v() + timeIcon.b() / 2 + layout.c / 2);

            String flipForNow = "Flips   " + flipCount;
            layout.d(game.texture8, flipForNow);
            game.texture8.o(sb, flipForNow, flipIcon.u() + flipIcon.c() + 50, flipIcon.v() + flipIcon.b() / 2 + layout.c / 2);

            layout.d(game.texture7, "HighScores");
            game.texture7.o(sb, "HighScores", highScoresX, timeIcon.v() - 180);

            String globalRankStr = "";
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
            layout.d(game.texture9, globalRankStr);
            game.texture9.o(sb, globalRankStr, (game.width / 2 - layout.b / 2), timeIcon.v() - 120 - 140 -  layout.c);

            String levelForResults = "Level " + Integer.toString(levelIndex + 1);
            layout.d(game.texture13, levelForResults);
            // mid is the box width left over to the right of the title icon, and loc centres the
            // text in that space. Example: a box 400 wide with an icon 12 in and 100 wide gives
            // mid 288, and loc = box x + 100 + 12 + 144 - half the text width.
            float mid = (resultsLevelBox.c() - (resultsTitleIcon.u() - resultsLevelBox.u()) - resultsTitleIcon.c());
            float loc = resultsLevelBox.u() + resultsTitleIcon.c() + (resultsTitleIcon.u() - resultsLevelBox.u()) + mid/2 - layout.b/2;

            // The level line sits 26 above the box centre; the operation label below sits 26 under
            // it.
            float y = resultsLevelBox.v() + (resultsLevelBox.b()/2) + (layout.c/2) + 26;
            game.texture13.o(sb, levelForResults, loc, y);

            levelForResults = operationLabel ;
            layout.d(game.texture13, levelForResults);
            mid = (resultsLevelBox.c() - (resultsTitleIcon.u() - resultsLevelBox.u()) - resultsTitleIcon.c());
            loc = resultsLevelBox.u() + resultsTitleIcon.c() + (resultsTitleIcon.u() - resultsLevelBox.u()) + mid/2 - layout.b/2;

            y = resultsLevelBox.v() + (resultsLevelBox.b()/2) + (layout.c/2) - 26;
            game.texture13.o(sb, levelForResults, loc, y);


        } else if (timeUp) {
            // showResults sets resultsShown, so the next frame takes the branch above and this
            // runs once per time-out. Each call also adds the 10-point bonus in saveScore and
            // submits the score.
            showResults();
        } else {
        	
        	if(helpTapped){
        		

                String hText = "Instructions";

                levelBoard.k(sb);
                backButtonLarge.k(sb);
                layout.d(game.texture8, hText);
                game.texture8.o(sb, hText, levelBoard.u() + levelBoard.c() / 2 - layout.b / 2, levelBoard.v() + levelBoard.m() - 50);

                game.texture10.o(sb, instructionLines[0], levelBoard.u() + 100, levelBoard.v() + levelBoard.b() - 130);
                game.texture10.o(sb, instructionLines[1], levelBoard.u() + 100, levelBoard.v() + levelBoard.b() - 130 -70);
                game.texture10.o(sb, instructionLines[2], levelBoard.u() + 100, levelBoard.v() + levelBoard.b() - 130 -140);
                game.texture10.o(sb, instructionLines[3], levelBoard.u() + 100, levelBoard.v() + levelBoard.b() - 130 -210);
                game.texture10.o(sb, instructionLines[4], levelBoard.u() + 100, levelBoard.v() + levelBoard.b() - 130 -280);
                game.texture10.o(sb, instructionLines[5], levelBoard.u() + 100, levelBoard.v() + levelBoard.b() - 130 -350);
                game.texture10.o(sb, instructionLines[6], levelBoard.u() + 100, levelBoard.v() + levelBoard.b() - 130 -420);
                game.texture10.o(sb, instructionLines[7], levelBoard.u() + 100, levelBoard.v() + levelBoard.b() - 130 -490);
                game.texture10.o(sb, instructionLines[8], levelBoard.u() + 100, levelBoard.v() + levelBoard.b() - 130 -560);

        	}else{
        		// Flip-back runs before the boxes are drawn, so the reverted sprites show in the
        		// same frame. With flipDelay at 0.75, a mismatch stays visible for just over three
        		// quarters of a second of frame time.
        		if (flipBackPending) {
        			flipTimer = flipTimer + e.a.a.g.b.a();
	    			if(flipTimer > flipDelay){
	    				
		    			if(firstQuestionFlipped){
		    				
		    				cardPairs.get(firstFlippedIdx).setHighlighted(false);
		    				memoryBoxes[cardPairs.get(firstFlippedIdx).getLeftPos()].i(screenAtlas.r("memory_box"));
		    				// firstFlipPos is the second box of this attempt, written by
		    				// checkPairByAnswer. The first box is found from the card's question
		    				// position.
		    				memoryBoxes[firstFlipPos].i(screenAtlas.r("memory_box"));
		    				firstQuestionFlipped = false;
		    				if(secondIsQuestion){
				    			cardPairs.get(pendingCardIdx).setHighlighted(false);
				        	}else if(secondIsAnswer){
				        		cardPairs.get(pendingCardIdx).setMarked(false);
				        	}
		    			}else if(firstAnswerFlipped){
		    				cardPairs.get(firstFlippedIdx).setMarked(false);    
		    				
		    				memoryBoxes[cardPairs.get(firstFlippedIdx).getRightPos()].i(screenAtlas.r("memory_box"));
		    				// secondFlipPos is written only by checkPairByQuestion, which runs
		    				// when the first card was an answer. Each branch must read the
		    				// position its own check method stored.
		    				memoryBoxes[secondFlipPos].i(screenAtlas.r("memory_box"));
	    					firstAnswerFlipped = false;
		    				if(secondIsQuestion){
				    			cardPairs.get(pendingCardIdx).setHighlighted(false);
				        	}else if(secondIsAnswer){
				        		cardPairs.get(pendingCardIdx).setMarked(false);
				        	}
	    				}
	
		    			
			        	flipBackPending = false;
			        	secondIsQuestion = false;
			        	secondIsAnswer = false;
	    			}
				}
	
	        	
	        		questionBoard.k(sb);
	                centerBox_fpp.k(sb);
	                timeOnIcon_fpp.k(sb);
	                timeBar_fpp.k(sb);
	                backButton_fpp.k(sb);
	
	                scoreBox_fpp.k(sb);
	                rightBox_fpp.k(sb);
	                helpButton_fpp.k(sb);
	                // The time bar fill shrinks linearly from 1846 wide at the start to 0 at the
	                // limit; half the limit gives 923.
	                sb.s(shapeTexture , timeBar_fpp.u() + 2.f, timeBar_fpp.v() + 1.5f , 1846 - ((elapsedTime*1000) / (levelTimeLimits[operationIndex][levelIndex]))*1846, 7);
	               
	        		layout.d(game.texture1, timeLabel);
	
	    			game.texture1.o(sb, timeLabel, timerPos.l + centerBox_fpp.c() - layout.b - 30 , timerPos.m + centerBox_fpp.b() / 2 + layout.c / 2);
	    			
	                String scores = "Score  " + score;
	                layout.d(game.texture2, scores);
	                game.texture2.o(sb, scores, + scoreBoxPos.l + 30, scoreBoxPos.m + scoreBox_fpp.b() / 2 + layout.c / 2);
	
	                String flips = "Flips    " + flipCount ;
	                layout.d(game.texture2, flips);
	                game.texture2.o(sb, flips, flipBoxPos.l + 30, flipBoxPos.m + rightBox_fpp.b() / 2 + layout.c / 2);
	
	                if (startGame) {
	                	
	                	String level = "Level " + Integer.toString(levelIndex + 1);
	
		                
	                	layout.d(game.texture8, level);
	
		                game.texture8.o(sb, level, game.width / 2 - layout.b / 2, timeBar_fpp.v()+(timeBar_fpp.m())+70);
		                // The timer advances only while startGame is true and help is closed,
		                // because draw skips this block when helpTapped is set.
		                updateTimer();
		                for(int i = 0; i < memoryBoxes.length; i++){
		                	memoryBoxes[i].k(sb);
		                }
	
	                	for(int i = 0; i < cardPairs.size(); i++){
	                		
	                		if(cardPairs.get(i).isHighlighted()){
	                			
	                			String question = cardPairs.get(i).getText();
	                			int qPos = cardPairs.get(i).getLeftPos();
	                			layout.d(game.texture2, question);
	                			game.texture2.o(sb, question, memoryBoxes[qPos].u()+memoryBoxes[qPos].c()/2 - layout.b / 2, memoryBoxes[qPos].v()+(memoryBoxes[qPos].b()/2)+layout.c/2);
	                			
	                		}
	                		if(cardPairs.get(i).isMarked()){
	                			
	                			String answer = cardPairs.get(i).getAnswer();
	                			int aPos = cardPairs.get(i).getRightPos();
	                			layout.d(game.texture2, answer);
	                			game.texture2.o(sb, answer, memoryBoxes[aPos].u()+memoryBoxes[aPos].c()/2 - layout.b / 2, memoryBoxes[aPos].v()+(memoryBoxes[aPos].b()/2)+layout.c/2);
	                			
	                		}
	                		
	                		
	                	}
	                    drawFadingText(scoreDelta, sb);
	                } else if (levelTapped) {
	                	
	                    for (int i = 0; i < levelButtons.length; i++) {
	                    	 	
	                            levelButtons[i].k(sb);
	                            levelStarIcons[i].k(sb);
	                            String levelNumber = "Level " + (i + 1);
	                            layout.d(game.texture11, levelNumber);
	                            
	                            game.texture11.o(sb, levelNumber, levelButtons[i].u() + levelButtons[i].c() / 2 - layout.b / 2, levelButtons[i].v() + levelButtons[i].b() / 2 + layout.c / 2 + 30);
	                            if (prefs.d(game.memoryLevelLockKey + operation + Integer.toString(i))) {
	                                lockIcons[i].k(sb);
	                            }
	                        
	                    }
	                    
	                }
        	}
        	
            
        }

        sb.u();
    }


    @Override
    public void resume() {

    }

    @Override
    public void update() {
        viewport.d();
    }

    @Override
    public void resize(int width, int height) {

    }
}
