/*
 * Runs the start menu of a libGDX game. It draws the mode icons and slides in overlay boards for
 * workout levels, game types, settings and a rating prompt, and it sends touches and the BACK key
 * to whichever board is up. Touches are unprojected through the camera built in show(); a press
 * changes the icon's look on touchDown and the action runs on touchUp, according to the board
 * flags. Each board has its own TweenManager, which render() advances only while that board is
 * drawn, and static tween callbacks flip the shared flags when a slide ends. Progress, locks and
 * toggles live in one Preferences store, and sprites and layout positions live on the shared game
 * object.
 */
package app.menu;

import app.platform.PlatformBridge;
import app.game.tween.SpriteAccessor;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.equations.Back;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.GridPoint2;

import math.workout.math.games.MainGame;

import app.screen.BaseScreen;
import app.screen.ScreenChanger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * show() registers the screen as the input processor. Board state sits in static fields so the
 * static tween callbacks can change it without holding a screen reference, and dispose() resets it
 * because static fields outlive the instance. The "active" flags decide whether taps reach a
 * board. The "visible" flags decide whether it is drawn and whether its TweenManager is updated.
 * Each visible flag is cleared only when its slide-out completes, so the slide-out keeps playing
 * on screen.
 */
public class MainMenuScreen extends BaseScreen implements InputProcessor {

    // state management
    private static boolean typeSlot1Enabled;
    /**
     * These flags, with typeSlot1Enabled above, stand for the five game-type slots in the order
     * add, subtract, multiply, divide and random. configureGameTypes sets them for the chosen
     * mode. They decide which type icons are drawn, which can show a pressed look, and which can
     * be tapped. resetGameTypesListener clears all five once the board has left the screen.
     */
    private static boolean typeSlot2Enabled;
    private static boolean typeSlot3Enabled;
    private static boolean typeSlot4Enabled;
    private static boolean typeSlot5Enabled;
    /**
     * levelBoardListener and gameTypeBoardListener set these when a slide-in completes, and the
     * matching slide-out clears them at its start. A board therefore takes taps only while it
     * rests in place, never while it is moving in or out.
     */
    private static boolean levelBoardActive;
    private static boolean gameTypeBoardActive;
    /**
     * Drawing flags. Each turns true as soon as its board starts to slide in and turns false only
     * in its hide listener. render() keeps drawing the board and updating its TweenManager until
     * the slide-out has finished.
     */
    private static boolean levelBoardVisible;
    private static boolean gameBoardVisible;
    private static boolean settingsVisible;
    /**
     * True from the end of the settings slide-in until its slide-out starts. onTouchUp and keyDown
     * check this flag, not settingsVisible, when routing input to the settings panel, so the panel
     * ignores taps while it moves.
     */
    private static boolean settingsPending;
    /**
     * show() sets this from platform.shouldShowRating() and ratingHideListener clears it. While it
     * is true, onTouchUp sends every tap to handleRatingTouch before any other board gets one, and
     * keyDown treats BACK as a dismissal of the rating prompt.
     */
    private static boolean ratingVisible;

    // listeners
    private static TweenCallback gameTypeBoardListener = new TweenCallback() {
        @Override
        public void onEvent(int event, BaseTween<?> source) {
            // Each sequence hands its listener to setCallback() with the COMPLETE trigger. Only COMPLETE is
            // acted on here, and the same holds for the listeners below except ratingHideListener.
            if (event == TweenCallback.COMPLETE) {
                gameTypeBoardActive = true;
            }
        }
    };

    /**
     * Attached to the slide-out sequences of drawGameTypeBoard. The slot flags are cleared only
     * here, so the type icons stay drawn while they move off screen, and the next
     * configureGameTypes call starts from a cleared set.
     */
    private static TweenCallback resetGameTypesListener = new TweenCallback() {
        @Override
        public void onEvent(int event, BaseTween<?> source) {
            if (event == TweenCallback.COMPLETE) {
                gameBoardVisible = false;
                typeSlot5Enabled = false;
                typeSlot4Enabled = false;
                typeSlot3Enabled = false;
                typeSlot2Enabled = false;
                typeSlot1Enabled = false;
            }
        }
    };

    /**
     * Attached to the board sequence of layoutLevelBoard. From that point onTouchDown and
     * onTouchUp send taps to the level grid instead of the main icons.
     */
    private static TweenCallback levelBoardListener = new TweenCallback() {
        @Override
        public void onEvent(int event, BaseTween<?> source) {
            if (event == TweenCallback.COMPLETE) {
                levelBoardActive = true;
            }
        }
    };

    /**
     * Attached to the board sequence of drawLevelBoard. Until it fires, render() keeps drawing the
     * grid and updating fadeTweens, so the slide-out is visible.
     */
    private static TweenCallback levelBoardHideListener = new TweenCallback() {
        @Override
        public void onEvent(int event, BaseTween<?> source) {
            if (event == TweenCallback.COMPLETE) {
                levelBoardVisible = false;
            }
        }
    };

    /**
     * Attached to drawSettingsBoard. The settings buttons take taps only once every sprite has
     * reached its place.
     */
    private static TweenCallback settingsShowListener = new TweenCallback() {
        @Override
        public void onEvent(int event, BaseTween<?> source) {
            if (event == TweenCallback.COMPLETE) {
                settingsPending = true;
            }
        }
    };

    /**
     * Attached to the slide-out of drawSettingsAnimated. settingsPending was already cleared when
     * that slide began, so taps stopped at its start and drawing stops here.
     */
    private static TweenCallback settingsHideListener = new TweenCallback() {
        @Override
        public void onEvent(int event, BaseTween<?> source) {
            if (event == TweenCallback.COMPLETE) {
                settingsVisible = false;
            }
        }
    };

    /**
     * This listener does not test the event type. drawRatingBoard registers only the COMPLETE
     * trigger, so it still runs just once, after the rating board has left the screen.
     */
    private static TweenCallback ratingHideListener = new TweenCallback() {
        @Override
        public void onEvent(int event, BaseTween<?> source) {
            ratingVisible = false;
        }
    };

    /**
     * Mode flags. onTouchUp sets one of these, or mindMathSelected below, when a main-menu icon is
     * tapped. handleGameTypeTap picks the screen class to open from whichever one is true. The
     * Back button, the BACK key and the settings icon on the type board clear them all, so the
     * next board starts with no mode chosen.
     */
    private boolean optionASelected;
    private boolean optionBSelected;
    private boolean optionCSelected;
    /**
     * Together with signTextTimer, this counts frame time after resume(). render() refreshes the
     * sign label once signTextDelay seconds have passed, then stops counting.
     */
    private boolean signTextTimerRunning;
    private boolean aboutUsVisible;
    private OrthographicCamera viewport;
    private float signTextTimer;
    /**
     * findClickedLevel sets clickedLevelIndex on touchUp, and pressLevelButton sets
     * pressedLevelIndex on touchDown. Both index levelButtons and levelCells. unlockedLevel is the
     * index just before the first locked level. It appears only in the toast shown for a locked
     * level.
     */
    private int clickedLevelIndex;
    private int pressedLevelIndex;
    private int unlockedLevel;
    /**
     * Pressed-look flags for the six main icons and the five type icons. onTouchDown sets at most
     * one of them per touch. onTouchUp swaps that icon's region back and then clears them all,
     * whether or not the finger ended on the icon.
     */
    private boolean playIconPressed;
    private boolean rankIconPressed;
    private boolean settingsIconPressed;
    private boolean shareIconPressed;
    private boolean moreIconPressed;
    private boolean aboutIconPressed;
    private boolean gameType1Pressed;
    private boolean gameType2Pressed;
    private boolean gameType3Pressed;
    private boolean gameType4Pressed;
    private boolean gameType5Pressed;
    private boolean mindMathSelected;
    private boolean optionZSelected;
    /**
     * Seconds of summed frame delta that render() waits after resume() before asking the platform
     * for the sign-in state again.
     */
    private float signTextDelay = 2f;
    /**
     * There is one manager per overlay: fadeTweens for the level board, bounceTweens for the
     * game-type board, slideTweens for settings and rateTweens for the rating board. Each is
     * updated only in the render() branch that draws its board, so its tweens pause whenever an
     * earlier branch of that chain wins.
     */
    private TweenManager fadeTweens = new TweenManager();
    private TweenManager bounceTweens = new TweenManager();
    private TweenManager slideTweens = new TweenManager();
    private TweenManager rateTweens = new TweenManager();
    /**
     * signButtonText always holds one of the two labels below. handleSettingsTouch compares it
     * with equals() to choose the sign-in or the sign-out action, so the labels double as state.
     */
    private String signButtonText = "Sign-In";
    private String signInLabel = "Sign-In";
    private String signOutLabel = "Sign-Out";
    /**
     * A shared GlyphLayout used only to measure text. Each setText() call replaces the width and
     * height left by the one before, so a measurement must be read before the next setText.
     */
    private GlyphLayout font = new GlyphLayout();
    /**
     * Every progress, lock and toggle key in this class is read from and written to this one
     * Preferences store.
     */
    private Preferences prefs = Gdx.app.getPreferences("My_state");
    private PlatformBridge platform;

    /**
     * The constructor only stores references. The camera, defaults, sprites and tween accessor are
     * all set up later in show().
     */
    public MainMenuScreen(PlatformBridge platform, MainGame game) {
        super(game);
        this.platform = platform;
    }

    /**
     * Lays out the rating board, which reuses the game-type board's position, and centres
     * rateStars and the three buttons on it. It reads the region sizes of ratingBoard, rateStars
     * and ratingButtons. It therefore runs once, from ensureAssetsLoaded, right after
     * loadRatingTextures has built those sprites.
     */
    private void layoutMainMenu() {
        game.ratingBoardPos[0] = game.gameTypeBoardPos[0];
        game.ratingBoardPos[1] = game.gameTypeBoardPos[1];
        game.rateStarsPos[0] = game.gameTypeBoardPos[0] + game.ratingBoard.getRegionWidth() / 2 - game.rateStars.getRegionWidth() / 2;
        // rateStars sits 590 above the board's y. Each button sits 63 plus its own getRegionHeight() below the
        // one above it. Example: board y 100 and a getRegionHeight() of 80 on every button give stars at 690 and
        // buttons at 547, 404 and 261.
        game.rateStarsPos[1] = game.gameTypeBoardPos[1] + 590;
        game.ratingButtonPos[0][0] = game.ratingBoardPos[0] + game.ratingBoard.getRegionWidth() / 2 - game.ratingButtons[0].getRegionWidth() / 2;
        game.ratingButtonPos[0][1] = game.rateStarsPos[1] - game.ratingButtons[0].getRegionHeight() - 63;
        game.ratingButtonPos[1][0] = game.ratingButtonPos[0][0];
        game.ratingButtonPos[1][1] = game.ratingButtonPos[0][1] - game.ratingButtons[1].getRegionHeight() - 63;
        game.ratingButtonPos[2][0] = game.ratingButtonPos[1][0];
        game.ratingButtonPos[2][1] = game.ratingButtonPos[1][1] - game.ratingButtons[2].getRegionHeight() - 63;
        // The rating back button sits 30 in from the board's left edge and 30 below its top edge.
        // The sizes come from gameTypeBoard and gameTypeBack. Example: a board at (100, 100) with
        // a getRegionHeight() of 800 and a back getRegionHeight() of 60 put the back button at
        // (130, 810).
        game.ratingBackPos[0] = game.gameTypeBoardPos[0] + 30;
        game.ratingBackPos[1] = game.gameTypeBoardPos[1] + game.gameTypeBoard.getRegionHeight() - game.gameTypeBack.getRegionHeight() - 30;

    }

    /**
     * Appends rows × cols cell origins to game.levelCells, row by row from the top of the board.
     * Index i * cols + j therefore lines up with levelButtons, levelStars and levelLocks. It only
     * ever appends, so a second call would make the list twice as long; loadTextures calls it
     * once, behind its null guard. rows and cols must both be above 1, because the padding divides
     * by rows - 1 and cols - 1 in int arithmetic, which also drops any remainder. For example, 125
     * / 4 gives 31.
     */
    private void layoutLevelGrid(int rows, int cols, int startX, int startY) {
        GridPoint2 grid = new GridPoint2(45, 84);
        // The gap spreads what is left of the board after the two 45 margins and the buttons
        // themselves. Example with cols = 5: a board getRegionWidth() of 710 and a button getRegionWidth() of 100 leave 710
        // - 90 - 500 = 120, so there are 120 / 4 = 30 between columns.
        GridPoint2 padding = new GridPoint2((game.levelBoard.getRegionWidth() - grid.x * 2 - game.levelButtons[0].getRegionWidth()
                * cols) / (cols - 1), (game.levelBoard.getRegionHeight() - grid.y * 2 - game.levelButtons[0].getRegionHeight() * rows) / (rows - 1));
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                GridPoint2 cell;
                // This first-cell branch gives the same point as the general formula below with i
                // = j = 0.
                if(j== 0 && i== 0) {
                    cell = new GridPoint2(grid.x + startX, game.levelBoard.getRegionHeight() + startY - grid.y
                         - game.levelButtons[0].getRegionHeight() - 20);
                } else {
                    // Columns step by the button's getRegionWidth() plus padding, and rows by its getRegionHeight() plus
                    // padding, starting 20 past the margin. Example: j = 2, startX 40, button getRegionWidth()
                    // 100 and padding 30 give x = 45 + 40 + 260 = 345.
                    cell= new GridPoint2(grid.x + startX + (game.levelButtons[0].getRegionWidth() + padding.x) * j,
                        game.levelBoard.getRegionHeight() + startY - grid.y - game.levelButtons[0].getRegionHeight()
                                -20 - (game.levelButtons[0].getRegionHeight() + padding.y) * i);
                }
                // Rows step down in the same way as the columns step right. Example: a board
                // getRegionHeight() of 900, a startY of 50, a button getRegionHeight() of 100 and
                // a padding.y of 40 put row 1 at y = 900 + 50 - 84 - 100 - 20 - 140 = 606.
                game.levelCells.add(cell);
            }
        }
    }


    /**
     * Inclusive test in the y-up world space that the camera sets up, so top must be the larger y
     * and bottom the smaller. Its only caller is the privacy text, whose box is given as a
     * top-left point and a fixed size.
     */
    private boolean isInsideBounds(float x, float y, float left, float top, float right, float bottom) {
        return x >= left && x <= right && y <= top && y >= bottom;
    }


    /**
     * Inclusive test against the box from coordinate to coordinate plus sprite.getWidth() and sprite.getHeight().
     * coordinate is the corner with the smallest x and y.
     */
    private boolean hitsSprite(float x, float y, int[] coordinate, Sprite sprite) {
        // The box is built from the coordinate passed in, not from the sprite's current getX() and
        // getY(). A sprite that is still tweening is therefore tested at its resting layout
        // position.
        return x >= coordinate[0] && x <= coordinate[0] + sprite.getWidth()
                && y >= coordinate[1] && y <= coordinate[1] + sprite.getHeight();
    }


    /**
     * topLeft must hold the smaller x and the smaller y, and bottomRight the larger ones. The only
     * caller passes the Reach-us corners, whose start y of 81 lies below the end y.
     */
    private boolean hitsRect(float x, float y, int[] topLeft, int[] bottomRight) {
        return x >= topLeft[0] && x <= bottomRight[0] && y >= topLeft[1] && y <= bottomRight[1];
    }


    /**
     * Returns a value from 0 to size - 1. size must be positive, or nextInt throws
     * IllegalArgumentException. A new Random is created on every call.
     */
    private int randomIndex(int size) {
        Random rnd = new Random();
        return rnd.nextInt(size);
    }


    /**
     * Returns one of four fixed pairs for the notification sent from keyDown(). The list is never empty,
     * so randomIndex always gets 4.
     */
    private String[] pickRandomMessage() {
        ArrayList<String[]> sentences = new ArrayList<String[]>();

        String[] sentence1 = {"Welcome Back", "Lot more to practice. Let us try !"};
        sentences.add(sentence1);

        String[] sentence2 = {"Welcome Back","Welcome Back to Maths Games. We Missed you a lot !!!"};
        sentences.add(sentence2);

        String[] sentence3 = {"Practice makes you perfect !", "Time to practice again."};
        sentences.add(sentence3);

        String[] sentence4 = {"Play and check your Rank" , "Have you improved your rank ?"};
        sentences.add(sentence4);

        // Shuffling first and then drawing an independent random index still gives each of the
        // four pairs the same chance.
        Collections.shuffle(sentences);

        int num = randomIndex(sentences.size());

        return sentences.get(num);
    }


    // the last unlocked level is the one before the first locked one
    private void findUnlockedLevel() {

        // Scans lock keys 0 to 19 and stops at the first one that reads true. Example: keys 0 to 3
        // false and key 4 true give unlockedLevel 3, and the toast then asks to clear level 4. If
        // no key is locked, unlockedLevel keeps its previous value. If key 0 is locked, it becomes
        // -1.
        for (int i = 0; i < 20; i++) {
            if(prefs.getBoolean(game.levelLockKey + Integer.toString(i))) {
                unlockedLevel = i - 1;
                break;
            }
        }
    }


    /**
     * Gives pressed feedback only: it swaps regions and sets press flags, and the action itself
     * runs in onTouchUp. The level board has priority, then the game-type board, then the six main
     * icons. Does nothing until show() has created the camera.
     */
    private void onTouchDown(int x, int y) {

        Vector3 touched = new Vector3(x, y, 0);

        if (viewport != null) {

            // Every hit test below reads touched.x and touched.y as they stand after this call,
            // never the raw x and y.
            viewport.unproject(touched);

            if (levelBoardActive) {
                pressLevelButton(touched.x, touched.y);
            } else if (gameTypeBoardActive) {
                // Each enabled slot is tested in turn and the first hit returns. At most one type
                // flag can be set per touch, and a disabled slot never shows a pressed look.
                if (typeSlot1Enabled) {
                    if (hitsSprite(touched.x, touched.y, game.addIconPos, game.addIcon)) {
                        gameType1Pressed = true;
                        game.addIcon.setRegion(game.atlas.findRegion("icon_game_type_pressed"));
                        return;
                    }
                }

                if (typeSlot2Enabled) {
                    if (hitsSprite(touched.x, touched.y, game.subIconPos, game.subIcon)) {
                        gameType2Pressed = true;
                        game.subIcon.setRegion(game.atlas.findRegion("icon_game_type_pressed"));
                        return;
                    }
                }

                if (typeSlot3Enabled) {
                    if (hitsSprite(touched.x, touched.y, game.multiplyIconPos, game.multiplyIcon)) {
                        gameType3Pressed = true;
                        game.multiplyIcon.setRegion(game.atlas.findRegion("icon_game_type_pressed"));
                        return;
                    }
                }

                if (typeSlot4Enabled) {
                    if (hitsSprite(touched.x, touched.y, game.divisionIconPos, game.divisionIcon)) {
                        gameType4Pressed = true;
                        game.divisionIcon.setRegion(game.atlas.findRegion("icon_game_type_pressed"));
                        return;
                    }
                }

                if (typeSlot5Enabled) {
                    // The last slot is written as an early return on a miss. A hit falls through
                    // to the end of the method, which has the same effect as the returns above.
                    if (!hitsSprite(touched.x, touched.y, game.randomIconPos, game.randomIcon)) {
                        return;
                    }

                    gameType5Pressed = true;

                    game.randomIcon.setRegion(game.atlas.findRegion("icon_game_type_pressed"));
                }

            } else if (hitsSprite(touched.x, touched.y, game.workoutIconPos, game.workoutIcon)) {
                playIconPressed = true;
                game.workoutIcon.setRegion(game.atlas.findRegion("start_screen_icon_pressed"));
            } else if (hitsSprite(touched.x, touched.y, game.mindMathIconPos, game.mindMathIcon)) {
                rankIconPressed = true;
                game.mindMathIcon.setRegion(game.atlas.findRegion("start_screen_icon_pressed"));
            } else if (hitsSprite(touched.x, touched.y, game.memoryIconPos, game.memoryIcon)) {
                settingsIconPressed = true;
                game.memoryIcon.setRegion(game.atlas.findRegion("start_screen_icon_pressed"));
            } else if (hitsSprite(touched.x, touched.y, game.equationIconPos, game.equationIcon)) {
                shareIconPressed = true;
                game.equationIcon.setRegion(game.atlas.findRegion("start_screen_icon_pressed"));
            } else if (hitsSprite(touched.x, touched.y, game.popQuestIconPos, game.popQuestIcon)) {
                moreIconPressed = true;
                game.popQuestIcon.setRegion(game.atlas.findRegion("start_screen_icon_pressed"));
            } else if (hitsSprite(touched.x, touched.y, game.funPlayIconPos, game.funPlayIcon)) {
                aboutIconPressed = true;
                game.funPlayIcon.setRegion(game.atlas.findRegion("start_screen_icon_pressed"));
            }

        }
    }


    /**
     * First restores the region of whichever icon onTouchDown pressed and clears every press flag.
     * Then it hands the tap to one target, tested in this order: rating, about, level board,
     * game-type board, then the main-menu icons, settings and the bottom icons.
     */
    private void onTouchUp(int x, int y) {

        Vector3 touched = new Vector3(x, y, 0);

        if (viewport != null) {
            viewport.unproject(touched);

            if (playIconPressed) {
                game.workoutIcon.setRegion(game.atlas.findRegion("start_screen_icon_unpressed"));
            } else if (rankIconPressed) {
                game.mindMathIcon.setRegion(game.atlas.findRegion("start_screen_icon_unpressed"));
            } else if (settingsIconPressed) {
                game.memoryIcon.setRegion(game.atlas.findRegion("start_screen_icon_unpressed"));
            } else if (shareIconPressed) {
                game.equationIcon.setRegion(game.atlas.findRegion("start_screen_icon_unpressed"));
            } else if (moreIconPressed) {
                game.popQuestIcon.setRegion(game.atlas.findRegion("start_screen_icon_unpressed"));
            } else if (aboutIconPressed) {
                game.funPlayIcon.setRegion(game.atlas.findRegion("start_screen_icon_unpressed"));
            }

            aboutIconPressed = false;
            moreIconPressed = false;
            shareIconPressed = false;
            settingsIconPressed = false;
            rankIconPressed = false;
            playIconPressed = false;

            // Only one of these can be set, because onTouchDown returns after the first type-icon
            // hit.
            if (gameType1Pressed) {
                game.addIcon.setRegion(game.atlas.findRegion("icon_game_type_unpressed"));
            } else if (gameType2Pressed) {
                game.subIcon.setRegion(game.atlas.findRegion("icon_game_type_unpressed"));
            } else if (gameType3Pressed) {
                game.multiplyIcon.setRegion(game.atlas.findRegion("icon_game_type_unpressed"));
            } else if (gameType4Pressed) {
                game.divisionIcon.setRegion(game.atlas.findRegion("icon_game_type_unpressed"));
            } else if (gameType5Pressed) {
                game.randomIcon.setRegion(game.atlas.findRegion("icon_game_type_unpressed"));
            }

            gameType5Pressed = false;
            gameType4Pressed = false;
            gameType3Pressed = false;
            gameType2Pressed = false;
            gameType1Pressed = false;

            // The order of this chain decides which overlay owns a tap when several flags are set
            // at once. Rating and about come first, so the boards behind them never see a tap
            // meant for them.
            if (ratingVisible) {
                handleRatingTouch(touched.x, touched.y);
            } else if (aboutUsVisible) {
                handleAboutTouch(touched.x, touched.y);
            } else if (levelBoardActive) {
                handleLevelBoardTouch(touched.x, touched.y);
            } else if (gameTypeBoardActive) {
                handleGameTypeTap(touched.x, touched.y);
            } else if (!gameBoardVisible && hitsSprite(touched.x, touched.y,
                    game.workoutIconPos, game.workoutIcon)) {
                playClick();

                settingsVisible = false;
                settingsPending = false;

                layoutLevelBoard();
            } else if (!gameBoardVisible && hitsSprite(touched.x, touched.y,
                    game.mindMathIconPos, game.mindMathIcon)) {
                playClick();

                settingsVisible = false;
                settingsPending = false;
                // The order matters. configureGameTypes sets the slot flags and positions. The
                // refresh then creates new star sprites at (0, 0). Last, drawGameBoard places and
                // tweens whatever game.addStars and the other star fields hold. If drawGameBoard
                // ran before the refresh, the new star sprites would stay at (0, 0).
                mindMathSelected = true;

                // MindMath gets the three-slot layout. Every other mode passes "Other" and gets
                // all five slots.
                configureGameTypes("MindMath");
                refreshStarsPrefixP();
                drawGameBoard();
            } else if (!gameBoardVisible && hitsSprite(touched.x, touched.y,
                    game.memoryIconPos, game.memoryIcon)) {
                playClick();

                settingsVisible = false;
                settingsPending = false;
                optionBSelected = true;

                configureGameTypes("Other");
                refreshOverallStarsA();
                drawGameBoard();
            } else if (!gameBoardVisible && hitsSprite(touched.x, touched.y,
                    game.equationIconPos, game.equationIcon)) {
                playClick();

                configureGameTypes("Other");
                settingsVisible = false;
                settingsPending = false;
                optionCSelected = true;

                refreshStarsPrefixS();
                drawGameBoard();
            } else if (!gameBoardVisible && hitsSprite(touched.x,
                    touched.y, game.popQuestIconPos, game.popQuestIcon)) {
                playClick();

                settingsVisible = false;
                settingsPending = false;
                optionZSelected = true;

                configureGameTypes("Other");
                refreshStarsPrefixR();
                drawGameBoard();
            } else if (!gameBoardVisible && hitsSprite(touched.x, touched.y,
                    game.funPlayIconPos, game.funPlayIcon)) {
                playClick();

                settingsVisible = false;
                settingsPending = false;
                optionASelected = true;

                configureGameTypes("Other");
                refreshStarsPrefixT();
                drawGameBoard();
            } else if (settingsPending) {
                handleSettingsTouch(touched.x, touched.y);
            } else if (!gameBoardVisible && hitsSprite(touched.x, touched.y,
                    game.shareIconPos, game.shareIcon)) {
                playClick();

                settingsVisible = false;
                settingsPending = false;

                platform.shareApp();

            } else if (!gameBoardVisible && hitsSprite(touched.x, touched.y,
                    game.settingIconPos, game.settingIcon)) {
                // Share, settings and the last check here work only while no game-type board is
                // shown. Settings positions are recomputed and the sign label refreshed before the
                // panel slides in from the right, because drawSettingsBoard reads both.
                platform.logEvent("Start screen Setting clicked");

                playClick();
                updateSignButtonText();
                layoutSettingsBoard();
                drawSettingsBoard();

            } else if (!gameBoardVisible) {
                hitsSprite(touched.x, touched.y, game.moreAppsIconPos, game.moreAppsIcon);
            }
        }
    }


    /**
     * Handles taps on the about screen, which replaces the main menu in render(). Back returns to
     * the settings panel by setting settingsVisible directly, with no slide. settingsPending was
     * never cleared when about opened, so the settings buttons take taps again at once. The banner
     * was hidden when about opened and is shown again here.
     */
    private void handleAboutTouch(float touchX, float touchY) {
        if (hitsSprite(touchX, touchY, game.aboutBackPos, game.aboutBack)) {
            playClick();

            aboutUsVisible = false;
            settingsVisible = true;

            platform.setBannerVisible(true);
        } else if (hitsSprite(touchX, touchY, game.socialIconPos, game.socialIcon)) {
            platform.logEvent("About Us Screen App Invite");

            playClick();
            platform.openSocial();
        } else if (hitsSprite(touchX, touchY, game.appInviteIconPos, game.appInviteIcon)) {
            platform.logEvent("About Us Screen Google App Invite Clicked");

            playClick();
            platform.sendGoogleInvite();
        } else if (hitsRect(touchX, touchY, game.reachUsStart, game.reachUsEnd)) {

            platform.logEvent("About Us Screen Reach us Clicked");

            playClick();

            platform.sendEmail("Hello");
        }
    }


    /**
     * Runs only once the game-type board is active. Back starts the slide-out: drawGameTypeBoard
     * clears gameTypeBoardActive at once, and resetGameTypesListener clears the rest when the move
     * ends. Back clears all five mode flags, so the next board opens its own mode.
     */
    private void handleGameTypeTap(float touchX, float touchY) {
        if(hitsSprite(touchX, touchY, game.gameTypeBackPos, game.gameTypeBack)) {
            playClick();

            mindMathSelected = false;
            optionBSelected = optionCSelected = optionZSelected = optionASelected = false;

            drawGameTypeBoard();
        } else if (typeSlot1Enabled && hitsSprite(touchX, touchY,
                game.addIconPos, game.addIcon)) {
            // In each slot branch the mode flag picks the screen class, and the slot's sign field
            // from game goes to that screen's constructor. If no mode flag is set, the tap does
            // nothing.
            if (mindMathSelected) {
                playClick();
                ScreenChanger.setScreen(new MindMathsScreen(platform, game,
                        game.plusSign));
            } else if (optionBSelected) {
                playClick();
                ScreenChanger.setScreen(new MemoryGameScreen(platform, game,
                        game.plusSign));
            } else if (optionCSelected) {
                playClick();
                ScreenChanger.setScreen(new EquationScreen(platform, game,
                        game.plusSign));
            } else if (optionZSelected) {
                playClick();
                ScreenChanger.setScreen(new PopQuestScreen(platform, game,
                        game.plusSign));
            } else if (optionASelected) {
                playClick();
                ScreenChanger.setScreen(new FunAndPlayScreen(platform, game,
                        game.plusSign));
            }
        } else if (typeSlot2Enabled && hitsSprite(touchX, touchY,
                game.subIconPos, game.subIcon)) {
            if (mindMathSelected) {
                playClick();
                ScreenChanger.setScreen(new MindMathsScreen(platform, game,
                        game.minusSign));
            } else if (optionBSelected) {
                playClick();
                ScreenChanger.setScreen(new MemoryGameScreen(platform, game,
                        game.minusSign));
            } else if (optionCSelected) {
                playClick();
                ScreenChanger.setScreen(new EquationScreen(platform, game,
                        game.minusSign));
            } else if (optionZSelected) {
                playClick();
                ScreenChanger.setScreen(new PopQuestScreen(platform, game,
                        game.minusSign));
            } else if (optionASelected) {
                playClick();
                ScreenChanger.setScreen(new FunAndPlayScreen(platform, game,
                        game.minusSign));
            }
        } else if (typeSlot3Enabled && hitsSprite(touchX, touchY,
                game.multiplyIconPos, game.multiplyIcon)) {
            // Slots 3 and 4 have no MindMath branch. That matches configureGameTypes, which turns
            // those slots off in that mode.
            if (optionBSelected) {
                playClick();
                ScreenChanger.setScreen(new MemoryGameScreen(platform, game,
                        game.timesSign));
            } else if (optionCSelected) {
                playClick();
                ScreenChanger.setScreen(new EquationScreen(platform, game,
                        game.timesSign));
            } else if (optionZSelected) {
                playClick();
                ScreenChanger.setScreen(new PopQuestScreen(platform, game,
                        game.timesSign));
            } else if (optionASelected) {
                playClick();
                ScreenChanger.setScreen(new FunAndPlayScreen(platform, game,
                        game.timesSign));
            }
        } else if (typeSlot4Enabled && hitsSprite(touchX, touchY,
                game.divisionIconPos, game.divisionIcon)) {
            if (optionBSelected) {
                playClick();
                ScreenChanger.setScreen(new MemoryGameScreen(platform, game,
                    game.divideSign));
            } else if (optionCSelected) {
                playClick();
                ScreenChanger.setScreen(new EquationScreen(platform, game,
                    game.divideSign));
            } else if (optionZSelected) {
                playClick();
                ScreenChanger.setScreen(new PopQuestScreen(platform, game,
                        game.divideSign));
            } else if (optionASelected) {
                playClick();
                ScreenChanger.setScreen(new FunAndPlayScreen(platform, game,
                    game.divideSign));
            }
        } else if (typeSlot5Enabled && hitsSprite(touchX, touchY,
                game.randomIconPos, game.randomIcon)) {
            // the random type is a premium feature
            if (platform.isInstalled("premium_pro")) {
                if (mindMathSelected) {
                    playClick();
                    ScreenChanger.setScreen(new MindMathsScreen(platform, game,
                            game.questionSign));
                } else if (optionBSelected) {
                    playClick();
                    ScreenChanger.setScreen(new MemoryGameScreen(platform, game,
                            game.questionSign));
                } else if (optionCSelected) {
                    playClick();
                    ScreenChanger.setScreen(new EquationScreen(platform, game,
                            game.questionSign));
                } else if (optionZSelected) {
                    playClick();
                    ScreenChanger.setScreen(new PopQuestScreen(platform, game,
                            game.questionSign));
                } else if (optionASelected) {
                    playClick();
                    ScreenChanger.setScreen(new FunAndPlayScreen(platform, game,
                            game.questionSign));
                }
            } else {
                // Without the premium item, a tap on the random slot starts the purchase flow
                // instead of opening a screen.
                platform.purchasePremium();
            }
        } else if (hitsSprite(touchX, touchY, game.shareIconPos, game.shareIcon)) {
            playClick();

            platform.shareApp();
        } else if (hitsSprite(touchX, touchY, game.settingIconPos, game.settingIcon)) {
            playClick();

            // Jumping to settings hides the type board at once. gameBoardVisible and
            // gameTypeBoardActive are cleared here with no slide-out, so resetGameTypesListener
            // never runs, and the slot flags keep their values until configureGameTypes or dispose
            // sets them.
            gameBoardVisible = false;
            gameTypeBoardActive = false;
            mindMathSelected = optionBSelected = optionCSelected = optionZSelected = optionASelected = false;
            updateSignButtonText();
            layoutSettingsBoard();
            drawSettingsBoard();

        } else {
            hitsSprite(touchX, touchY, game.moreAppsIconPos, game.moreAppsIcon);
        }
    }


    /**
     * Back and Later both call platform.dismissRating() and start the slide-out. ratingVisible
     * stays true until ratingHideListener runs, so taps made during the slide still arrive here.
     * Rate and Feedback leave the board on screen.
     */
    private void handleRatingTouch(float touchX, float touchY) {

        if (hitsSprite(touchX, touchY, game.ratingBackPos, game.ratingBack)) {
            playClick();

            drawRatingBoard();

            platform.dismissRating();
        } else if (hitsSprite(touchX, touchY, game.ratingButtonPos[0], game.ratingButtons[0])) {
            platform.logEvent("Rating screen rate now button clicked");

            playClick();
            // Opens the app's store page through Gdx.net, then tells the platform that rating was
            // chosen.
            Gdx.net.openURI("https://play.google.com/store/apps/" +
                            "details?id=math.workout.math.games");
            platform.onRateNow();
        } else if (hitsSprite(touchX, touchY, game.ratingButtonPos[1],
                game.ratingButtons[1])) {
            platform.logEvent("Rating screen Feedback button clicked");

            playClick();
            platform.sendEmail("Feedback - Maths Games");
        } else if (hitsSprite(touchX, touchY, game.ratingButtonPos[2],
                game.ratingButtons[2])) {
            platform.logEvent("Rating screen Later button clicked");

            playClick();
            platform.dismissRating();

            drawRatingBoard();
        }
    }

    /**
     * Handles taps on the settings panel. The buttons are tested from the top of the column down
     * to the privacy text, and the first hit wins.
     */
    private void handleSettingsTouch(float touchX, float touchY) {
        if (hitsSprite(touchX, touchY, game.settingBackPos, game.settingBack)) {
            playClick();

            drawSettingsAnimated();
        } else if (hitsSprite(touchX, touchY, game.soundButtonPos, game.soundButton)) {

            // Toggles by reading the stored flag, writing its inverse with a flush, and reading it
            // back to choose the region and event name. playClick() runs after the write, so
            // turning sound on plays the click and turning it off does not.
            boolean flag = isFlagSet(game.musicToggleKey);

            saveFlag(game.musicToggleKey, !flag);
            playClick();

            if(isFlagSet(game.musicToggleKey)) {
                platform.logEvent("Setting screen Sound On");
                game.soundButton.setRegion(game.atlas.findRegion("setting_sound_on"));
            } else {
                platform.logEvent("Setting screen Sound Off");
                game.soundButton.setRegion(game.atlas.findRegion("setting_sound_off"));
            }


        } else if (hitsSprite(touchX, touchY, game.notificationButtonPos, game.notificationButton)) {

            // Same read, invert, write and read-back pattern as the sound toggle. The button
            // region and the logged event follow the value read back after the flush.
            boolean flag = isFlagSet(game.notificationKey);

            saveFlag(game.notificationKey, !flag);
            playClick();

            if(isFlagSet(game.notificationKey)) {
                platform.logEvent("Setting screen Notification On");
                game.notificationButton.setRegion(game.atlas.findRegion("setting_notification_on"));
            } else {
                platform.logEvent("Setting screen Notification Off");
                game.notificationButton.setRegion(game.atlas.findRegion("setting_notification_off"));
            }

        } else if (hitsSprite(touchX, touchY, game.shareButtonPos, game.shareButton)) {
            platform.shareApp();

            playClick();

        } else if (hitsSprite(touchX, touchY, game.noAdsButtonPos, game.noAdsButton)) {
            platform.logEvent("Setting screen Ads free clicked");

            playClick();
            // If the ad-free item is already owned, the player gets a toast instead of a second
            // purchase flow.
            if (!platform.isInstalled("remove_ads")) {
                platform.purchaseRemoveAds();
            } else {
                platform.showToast("Hurray!! your game is already Ad free ");
            }
        } else if (hitsSprite(touchX, touchY, game.premiumButtonPos, game.premiumButton)) {

            platform.logEvent("Setting screen Premium clicked");

            playClick();
            platform.purchasePremium();
        } else if (hitsSprite(touchX, touchY, game.rateButtonPos, game.rateButton)) {
            platform.logEvent("Setting screen Rate us clicked");

            playClick();
            Gdx.net.openURI("https://play.google.com/store/apps" +
                            "/details?id=math.workout.math.games");
        } else if (hitsSprite(touchX, touchY, game.googleButtonPos, game.googleButton)) {

            System.out.println("- - - in handleTouch - - - isGoogleSignedIn  : " + platform.isSignedIn());

            // The branch follows the label on screen, not a fresh check of the sign-in state.
            // After the sign-in call the label is not changed here. It is refreshed when settings
            // opens again, or signTextDelay seconds after resume().
            if (signButtonText.equals(signInLabel)) {
                platform.logEvent("Setting screen google Sign-in clicked");

                platform.rateApp();
            } else if (signButtonText.equals(signOutLabel)) {
                platform.logEvent("Setting screen google Sign-out clicked");

                platform.initialize();

                signButtonText = signInLabel;
            }

            playClick();
        } else if (hitsSprite(touchX, touchY, game.aboutButtonPos, game.aboutButton)) {
            playClick();
            platform.logEvent("Setting screen About us button clicked");

            // Opening about stops settings from being drawn but leaves settingsPending true.
            // handleAboutTouch can then hand control back by setting settingsVisible alone.
            aboutUsVisible = true;
            settingsVisible = false;

            platform.setBannerVisible(false);
        } else if (isInsideBounds(touchX, touchY, game.privacyPos[0],
                game.privacyPos[1], game.privacyPos[0] + 306, game.privacyPos[1] - 33)) {
            // The privacy box is 306 wide and reaches 33 below privacyPos. Example: a privacyPos
            // of (500, 200) accepts x from 500 to 806 and y from 167 to 200.
            playClick();
            platform.logEvent("Setting screen Privacy button clicked");

            Gdx.net.openURI("https://privacy.example/" +
                    "privacy_policy.txt");
        }
    }

    private void handleLevelBoardTouch(float touchX, float touchY) {

        // Runs on touchUp while the level board is active. Before anything else it resets the
        // button pressed on touchDown, whatever this tap hits.
        game.levelButtons[pressedLevelIndex].setRegion(game.atlas.findRegion("workout_levels_button_unpressed"));

        if (hitsSprite(touchX, touchY, game.levelBoardBackPos, game.levelBoardBack)) {
            playClick();

            drawLevelBoard();

            game.levelButtons[pressedLevelIndex].setRegion(game.atlas.findRegion("workout_levels_button_unpressed"));
        } else if (findClickedLevel(touchX, touchY)) {
            playClick();
            // A lock key reads true when the level is locked. For indexes 15 to 19, show() writes
            // the opposite of the premium check, so without premium those levels land here and
            // start the purchase. The premium test here covers the case where isInstalled now
            // reports premium but the key still reads true.
            if (prefs.getBoolean(game.levelLockKey + Integer.toString(clickedLevelIndex))) {
                // the first 15 levels unlock by play, the rest need premium
                if (clickedLevelIndex < 15) {
                    platform.showToast("Please clear level "+(unlockedLevel + 1)+" with 3 stars");
                } else if (platform.isInstalled("premium_pro")) {
                    ScreenChanger.setScreen(
                            new WorkoutLevelScreen(platform, game, clickedLevelIndex));
                } else {
                    platform.purchasePremium();
                }
            } else {
                ScreenChanger.setScreen(
                        new WorkoutLevelScreen(platform, game, clickedLevelIndex));
            }
        } else if (hitsSprite(touchX, touchY, game.shareIconPos,
                game.shareIcon)) {
            playClick();
            platform.shareApp();
        } else if (hitsSprite(touchX, touchY, game.settingIconPos,
                game.settingIcon)) {
            playClick();

            // Jumping to settings hides the level board at once, without the slide-out that
            // drawLevelBoard would play.
            levelBoardActive = false;
            levelBoardVisible = false;

            updateSignButtonText();
            layoutSettingsBoard();
            drawSettingsBoard();

        } else {
            hitsSprite(touchX, touchY, game.moreAppsIconPos, game.moreAppsIcon);
        }
    }

    /**
     * Walks levelButtons in index order and stops at the first button whose cell box holds the
     * touch. On a miss it returns false and leaves pressedLevelIndex unchanged. levelCells must
     * hold at least levelButtons.length entries.
     */
    private boolean pressLevelButton(float touchX, float touchY) {

        for (int i = 0; i < game.levelButtons.length; i++) {

            if (hitsSprite(touchX, touchY, new int[]{
                    game.levelCells.get(i).x,
                    game.levelCells.get(i).y }, game.levelButtons[i])) {
                pressedLevelIndex = i;
                game.levelButtons[i].setRegion(game.atlas.findRegion("workout_levels_button_pressed"));
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same test as pressLevelButton but only records the index. A release over a
     * different button from the one pressed opens the one under the finger at release.
     */
    private boolean findClickedLevel(float touchX, float touchY) {

        for (int i = 0; i < game.levelButtons.length; i++) {

            if (hitsSprite(touchX, touchY, new int[]{
                    game.levelCells.get(i).x,
                    game.levelCells.get(i).y }, game.levelButtons[i])) {
                clickedLevelIndex = i;
                return true;
            }
        }

        return false;
    }

    /**
     * A null manager is skipped. Otherwise killAll() marks every tween and timeline in the manager
     * as killed.
     */
    private void disposeTween(TweenManager tweenManager) {
        if (tweenManager != null) {
            tweenManager.killAll();
        }
    }


    /**
     * Plays the click only while the music toggle is on. Every button handler calls this, so that
     * one flag mutes all menu clicks.
     */
    private void playClick() {
        if (isFlagSet(game.musicToggleKey)) {
            game.clickSound.play();
        }
    }


    /**
     * show() calls this when the rating prompt is due. The rating sprites are built and laid out
     * only the first time, since game.ratingBoard stays set on the shared game object. Each call
     * then places them below the screen and starts the delayed slide-in. The single update here
     * moves rateTweens by the current frame delta; render() supplies the later updates.
     */
    private void ensureAssetsLoaded() {
        if (game.ratingBoard == null) {
            loadRatingTextures();
            layoutMainMenu();
        }

        layoutRatingBoard();
        rateTweens.update(Gdx.graphics.getDeltaTime());
    }



    /**
     * Flushes on every write, so a toggle is persisted even if the app exits right after it.
     */
    private void saveFlag(String key, boolean enabled) {
        prefs.putBoolean(key, enabled);
        prefs.flush();
    }


    /**
     * Points the type-icon positions at the layout for the chosen mode. Only the exact string
     * "MindMath" selects the three-slot layout; any other string selects five slots. The icon
     * position fields are assigned the same array objects as the layout fields, not copies, so a
     * write through one would change the other. Image and star positions are new arrays computed
     * from those layouts.
     */
    private void configureGameTypes(String mode) {
        if (mode.equals("MindMath")) {
            game.addIconPos = game.mindMathTypePos1;
            game.subIconPos = game.mindMathTypePos2;
            game.randomIconPos = game.mindMathTypePos3;

            // Each image sits 30 right of its slot, at y + 75 - k + 10, where k differs per type.
            // Example: a slot at (100, 200) puts the add image at (130, 242) and its stars at
            // (224, 218).
            game.addImagePos = new int[] {
                    game.mindMathTypePos1[0] + 30,
                    game.mindMathTypePos1[1] + 75 - 43 + 10 };
            game.subImagePos = new int[] {
                    game.mindMathTypePos2[0] + 30,
                    game.mindMathTypePos2[1] + 75 - 19 + 10 };
            game.randomImagePos = new int[] {
                    game.mindMathTypePos3[0] + 30,
                    game.mindMathTypePos3[1] + 75 - 40 + 10 };

            game.addStarsPos = new int[] {
                    game.mindMathTypePos1[0] + 124, game.mindMathTypePos1[1] + 18 };
            game.subStarsPos = new int[] {
                    game.mindMathTypePos2[0] + 124, game.mindMathTypePos2[1] + 18 };
            game.randomStarsPos = new int[] {
                    game.mindMathTypePos3[0] + 124, game.mindMathTypePos3[1] + 18 };

            typeSlot1Enabled = true;
            typeSlot2Enabled = true;
            typeSlot5Enabled = true;
            // Multiply and divide are off in this layout, so they are not drawn, pressed or
            // tapped. Their position fields keep whatever the last five-slot layout set.
            typeSlot4Enabled = false;
            typeSlot3Enabled = false;
        } else {
            game.addIconPos = game.otherTypePos1;
            game.subIconPos = game.otherTypePos2;
            game.multiplyIconPos = game.otherTypePos3;
            game.divisionIconPos = game.otherTypePos4;
            game.randomIconPos = game.otherTypePos5;

            typeSlot1Enabled = true;
            typeSlot2Enabled = true;
            typeSlot3Enabled = true;
            typeSlot4Enabled = true;
            typeSlot5Enabled = true;

            game.addImagePos = new int[] {
                    game.otherTypePos1[0] + 30,
                    game.otherTypePos1[1] + 75 - 43 + 10 };
            game.subImagePos = new int[] {
                    game.otherTypePos2[0] + 30,
                    game.otherTypePos2[1] + 75 - 19 + 10 };
            game.multiplyImagePos = new int[] {
                    game.otherTypePos3[0] + 30,
                    game.otherTypePos3[1] + 75 - 40 + 10 };
            game.divisionImagePos = new int[] {
                    game.otherTypePos4[0] + 30,
                    game.otherTypePos4[1] + 75 - 38 + 10 };
            game.randomImagePos = new int[] {
                    game.otherTypePos5[0] + 30,
                    game.otherTypePos5[1] + 75 - 40 + 10 };

            game.addStarsPos = new int[] {
                    game.otherTypePos1[0] + 124, game.otherTypePos1[1] + 18 };
            game.subStarsPos = new int[] {
                    game.otherTypePos2[0] + 124, game.otherTypePos2[1] + 18 };
            game.multiplyStarsPos = new int[] {
                    game.otherTypePos3[0] + 124, game.otherTypePos3[1] + 18 };
            game.divisionStarsPos = new int[] {
                    game.otherTypePos4[0] + 124, game.otherTypePos4[1] + 18 };
            game.randomStarsPos = new int[] {
                    game.otherTypePos5[0] + 124, game.otherTypePos5[1] + 18 };
        }
    }


    /**
     * Recomputed each time settings opens, just before drawSettingsBoard reads these positions.
     * The board x is game.width minus its getRegionWidth(), and y is 0.
     */
    private void layoutSettingsBoard() {

        game.settingBoardPos = new int[] {
                game.width - game.settingBoard.getRegionWidth(), 0 };
        // The back button is inset 30 from the right edge and 15 from the top of the screen. Every
        // button position below follows from its y.
        game.settingBackPos = new int[] {
                game.width - 30 - game.settingBack.getRegionWidth(),
                game.height - 15 - game.settingBack.getRegionHeight() };
        // Sound sits 110 below the back button's y. Each later button sits 23 plus its own getRegionHeight()
        // below the one above it. Example: sound at 900 and a notification getRegionHeight() of 70 put
        // notification at 807.
        game.soundButtonPos = new int[] {
                game.width - game.settingBoard.getRegionWidth() + game.settingBoard.getRegionWidth() / 2
                        - game.soundButton.getRegionWidth() / 2, game.settingBackPos[1] - 110 };
        game.notificationButtonPos = new int[] {
                game.soundButtonPos[0],
                game.soundButtonPos[1] - 23 - game.notificationButton.getRegionHeight() };
        game.shareButtonPos = new int[] {
                game.soundButtonPos[0],
                game.notificationButtonPos[1] - 23 - game.shareButton.getRegionHeight() };
        game.noAdsButtonPos = new int[] {
                game.soundButtonPos[0],
                game.shareButtonPos[1] - 23 - game.noAdsButton.getRegionHeight() };
        game.premiumButtonPos = new int[] {
                game.soundButtonPos[0],
                game.noAdsButtonPos[1] - 23 - game.premiumButton.getRegionHeight() };
        game.rateButtonPos = new int[] {
                game.soundButtonPos[0],
                game.premiumButtonPos[1] - 23 - game.rateButton.getRegionHeight() };
        // googleButton and aboutButton move 10 and 21 to the right of the shared button column.
        game.googleButtonPos = new int[] {
                game.soundButtonPos[0] + 10,
                game.rateButtonPos[1] - 23 - game.googleButton.getRegionHeight() };
        game.aboutButtonPos = new int[] {
                game.soundButtonPos[0] + 21,
                game.googleButtonPos[1] - 23 - game.aboutButton.getRegionHeight() };
        // privacyPos has no sprite. It sits 44 below the about button, a gap of 23 plus 21, and
        // serves as the top-left corner of the box that isInsideBounds tests.
        game.privacyPos = new int[] {
                game.soundButtonPos[0] + 21,
                game.aboutButtonPos[1] - 23 - 21 };
    }

    /**
     * Sets the five type star sprites from single high scores stored under equationHighScoreKey
     * plus each sign. Row i of equationThresholds is read from column 4 down to column 0, and the
     * first threshold the score reaches gives that many stars. Example: a row of 10, 20, 30, 40,
     * 50 and a stored 35 give the 3-star sprite, while a missing key reads as 0 and gives no
     * stars. Each call creates new sprites at (0, 0).
     */
    private void refreshStarsPrefixS() {

        int i = 0;
        String prefIndex = game.equationHighScoreKey + game.plusSign;

        if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][4]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][3]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][2]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][1]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][0]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        // i also serves as the threshold row: 0 for add, 1 subtract, 2 multiply, 3 divide and 4
        // random, matching the sign used in each key.
        i = 1;
        prefIndex = game.equationHighScoreKey + game.minusSign;

        if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][4]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][3]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][2]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][1]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][0]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        i = 2;
        prefIndex = game.equationHighScoreKey + game.timesSign;

        if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][4]) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][3]) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][2]) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][1]) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][0]) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        i = 3;
        prefIndex = game.equationHighScoreKey + game.divideSign;

        if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][4]) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][3]) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][2]) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][1]) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][0]) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        i = 4;
        prefIndex = game.equationHighScoreKey + game.questionSign;

        if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][4]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][3]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][2]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][1]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.equationThresholds[i][0]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }
    }

    /**
     * Same star rule as refreshStarsPrefixS, but it reads the funPlayHighScoreKey entries and
     * funPlayThresholds.
     */
    private void refreshStarsPrefixT() {

        int i = 0;
        String prefIndex = game.funPlayHighScoreKey + game.plusSign;

        if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][4]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][3]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][2]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][1]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][0]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        i = 1;
        prefIndex = game.funPlayHighScoreKey + game.minusSign;

        if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][4]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][3]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][2]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][1]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][0]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        i = 2;
        prefIndex = game.funPlayHighScoreKey + game.timesSign;

        if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][4]) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][3]) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][2]) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][1]) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][0]) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        i = 3;
        prefIndex = game.funPlayHighScoreKey + game.divideSign;

        if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][4]) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][3]) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][2]) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][1]) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][0]) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        i = 4;
        prefIndex = game.funPlayHighScoreKey + game.questionSign;

        if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][4]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][3]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][2]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][1]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.funPlayThresholds[i][0]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }
    }

    /**
     * Builds every menu sprite and fixed position once per game object, guarded by game.background
     * being null, because the sprites live on the shared game object and outlast this screen. The
     * star and unlock pass after the guard runs on every call. Scores set on other screens
     * therefore show up each time show() runs.
     */
    private void loadTextures() {
        if (game.background == null) {
            game.background = new Sprite(game.atlas.findRegion("background"));
            game.workoutIcon = new Sprite(game.atlas.findRegion("start_screen_icon_unpressed"));
            game.mindMathIcon = new Sprite(game.atlas.findRegion("start_screen_icon_unpressed"));
            game.memoryIcon = new Sprite(game.atlas.findRegion("start_screen_icon_unpressed"));
            game.equationIcon = new Sprite(game.atlas.findRegion("start_screen_icon_unpressed"));
            game.popQuestIcon = new Sprite(game.atlas.findRegion("start_screen_icon_unpressed"));
            game.funPlayIcon = new Sprite(game.atlas.findRegion("start_screen_icon_unpressed"));
            game.workoutImage = new Sprite(game.atlas.findRegion("image_workout"));
            game.mindMathImage = new Sprite(game.atlas.findRegion("image_mindmath"));
            game.memoryImage = new Sprite(game.atlas.findRegion("image_memory"));
            game.equationImage = new Sprite(game.atlas.findRegion("image_equation"));
            game.popQuestImage = new Sprite(game.atlas.findRegion("image_pop_quest"));
            game.funPlayImage = new Sprite(game.atlas.findRegion("image_fun_play"));
            game.addIcon = new Sprite(game.atlas.findRegion("icon_game_type_unpressed"));
            game.subIcon = new Sprite(game.atlas.findRegion("icon_game_type_unpressed"));
            game.multiplyIcon = new Sprite(game.atlas.findRegion("icon_game_type_unpressed"));
            game.divisionIcon = new Sprite(game.atlas.findRegion("icon_game_type_unpressed"));
            game.randomIcon = new Sprite(game.atlas.findRegion("icon_game_type_unpressed"));
            game.addImage = new Sprite(game.atlas.findRegion("image_game_type_add"));
            game.subImage = new Sprite(game.atlas.findRegion("image_game_type_sub"));
            game.multiplyImage = new Sprite(game.atlas.findRegion("image_game_type_multiply"));
            game.divisionImage = new Sprite(game.atlas.findRegion("image_game_type_division"));
            game.randomImage = new Sprite(game.atlas.findRegion("image_game_type_random"));
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
            game.gameTypeBoard = new Sprite(game.atlas.findRegion("game_types_board"));

            game.gameTypeBack = new Sprite(game.atlas.findRegion("back"));
            game.aboutBack = new Sprite(game.atlas.findRegion("back"));

            // The first 15 locks use the lock region and the rest the premium region. This matches
            // the 15-level split in handleLevelBoardTouch and render().
            for (int i = 0; i < game.levelLocks.length; i++) {
                if (i < 15) {
                    game.levelLocks[i] = new Sprite(game.atlas.findRegion("lock"));
                    game.levelLocks[i].setScale(12);
                } else {
                    game.levelLocks[i] = new Sprite(game.atlas.findRegion("premium"));
                    game.levelLocks[i].setScale(12);
                }
            }

            game.premiumBadge = new Sprite(game.atlas.findRegion("premium"));
            game.premiumBadge.setScale(12);

            game.heading = new Sprite(game.atlas.findRegion("maths_games_heading"));
            game.shareIcon = new Sprite(game.atlas.findRegion("icon_share"));
            game.socialIcon = new Sprite(game.atlas.findRegion("icon_social"));
            game.appInviteIcon = new Sprite(game.atlas.findRegion("icon_google_app_invite"));
            game.settingIcon = new Sprite(game.atlas.findRegion("icon_setting"));
            game.moreAppsIcon = new Sprite(game.atlas.findRegion("icon_moreapps"));
            game.levelBoard = new Sprite(game.atlas.findRegion("workout_level_board"));
            game.settingBoard = new Sprite(game.atlas.findRegion("setting_board"));
            game.settingBack = new Sprite(game.atlas.findRegion("back"));
            // The rotation changes only how the sprite is drawn. Hit tests read settingBackPos,
            // which the rotation leaves alone.
            game.settingBack.setRotation(180);
            // The starting toggle regions follow the stored flags. handleSettingsTouch swaps them
            // on every toggle after that.
            game.soundButton = new Sprite(game.atlas.findRegion(isFlagSet(game.musicToggleKey) ? "setting_sound_on" : "setting_sound_off"));
            game.notificationButton = new Sprite(game.atlas.findRegion(isFlagSet(game.notificationKey) ? "setting_notification_on" : "setting_notification_off"));
            game.shareButton = new Sprite(game.atlas.findRegion("setting_share"));
            game.noAdsButton = new Sprite(game.atlas.findRegion("setting_no_ads"));
            game.rateButton = new Sprite(game.atlas.findRegion("setting_rate_us"));
            game.googleButton = new Sprite(game.atlas.findRegion("setting_google_button"));
            game.aboutButton = new Sprite(game.atlas.findRegion("setting_about_us"));
            game.premiumButton = new Sprite(game.atlas.findRegion("setting_premium"));

            for (int i = 0; i < game.levelButtons.length; i++) {
                game.levelButtons[i] = new Sprite(game.atlas.findRegion("workout_levels_button_unpressed"));
                // Heading regions are looked up by level number starting at 1, so index 0 uses the
                // level 1 heading.
                game.levelHeadings[i] = new Sprite(game.atlas.findRegion("workout_level_" + (i + 1) + "_heading"));
            }

            game.levelBoardBack = new Sprite(game.atlas.findRegion("back"));
            game.headingPos[0] = game.width / 2 - game.heading.getRegionWidth() / 2;
            game.headingPos[1] = 978;
            // These back-button positions read levelBoardPos and gameTypeBoardPos, which must
            // already hold the board positions when this first runs. Each back button sits 30 in
            // from the left and 30 down from the top of its board.
            game.levelBoardBackPos[0] = game.levelBoardPos[0] + 30;
            game.levelBoardBackPos[1] = game.levelBoardPos[1] + game.levelBoard.getRegionHeight()
                    - game.levelBoardBack.getRegionHeight() - 30;
            game.gameTypeBackPos[0] = game.gameTypeBoardPos[0] + 30;
            game.gameTypeBackPos[1] = game.gameTypeBoardPos[1] + game.gameTypeBoard.getRegionHeight()
                    - game.gameTypeBack.getRegionHeight() - 30;
            game.aboutBackPos[0] = 30;
            game.aboutBackPos[1] = game.height - game.aboutBack.getRegionHeight() - 30;

            // Four rows of five columns make 20 cells, the same count as the 20 level lock keys
            // scanned elsewhere.
            layoutLevelGrid(4, 5, game.levelBoardPos[0], game.levelBoardPos[1]);

            game.workoutIcon.setPosition(game.workoutIconPos[0], game.workoutIconPos[1]);
            game.mindMathIcon.setPosition(game.mindMathIconPos[0], game.mindMathIconPos[1]);
            game.memoryIcon.setPosition(game.memoryIconPos[0], game.memoryIconPos[1]);
            game.equationIcon.setPosition(game.equationIconPos[0], game.equationIconPos[1]);
            game.popQuestIcon.setPosition(game.popQuestIconPos[0], game.popQuestIconPos[1]);
            game.funPlayIcon.setPosition(game.funPlayIconPos[0], game.funPlayIconPos[1]);
            game.aboutBack.setPosition(game.aboutBackPos[0], game.aboutBackPos[1]);

            // the "Reach us" tap area spans the contact text drawn on the about screen
            font.setText(game.font8, "contact@mathgames.example");
            float emailWidth = font.width;

            // Example: a screen width of 720 and a measured width of 300 give an area from x 390
            // to 690. It starts at y 81 and ends at the height of the Reach-us text plus 160.
            game.reachUsStart[0] =
                    (int) (game.width - emailWidth - 30);
            game.reachUsStart[1] = 81;

            font.setText(game.font8, "Reach Us");

            game.reachUsEnd[0] = game.reachUsStart[0] + (int) emailWidth;
            // The measured height here belongs to the heading text, so the top edge follows the
            // font8 line height.
            game.reachUsEnd[1] = (int)(font.height + 160);

            // Each mode image sits at its icon's position plus half the difference of their getRegionWidth()
            // and getRegionHeight() values. Example: an icon getRegionWidth() of 200 and an image getRegionWidth() of 120 put the image 40
            // right of the icon.
            game.workoutImage.setPosition(game.workoutIconPos[0]
                    + game.workoutIcon.getRegionWidth() / 2 - game.workoutImage.getRegionWidth() / 2
                    , game.workoutIconPos[1]
                    + game.workoutIcon.getRegionHeight() / 2 - game.workoutImage.getRegionHeight() / 2);

            game.mindMathImage.setPosition(game.mindMathIconPos[0]
                    + game.mindMathIcon.getRegionWidth() / 2 - game.mindMathImage.getRegionWidth() / 2
                    , game.mindMathIconPos[1]
                    + game.mindMathIcon.getRegionHeight() / 2 - game.mindMathImage.getRegionHeight() / 2);

            game.memoryImage.setPosition(game.memoryIconPos[0]
                    + game.memoryIcon.getRegionWidth() / 2 - game.memoryImage.getRegionWidth() / 2
                    , game.memoryIconPos[1]
                    + game.memoryIcon.getRegionHeight() / 2 - game.memoryImage.getRegionHeight() / 2);

            game.equationImage.setPosition(game.equationIconPos[0]
                    + game.equationIcon.getRegionWidth() / 2 - game.equationImage.getRegionWidth() / 2
                    , game.equationIconPos[1]
                    + game.equationIcon.getRegionHeight() / 2 - game.equationImage.getRegionHeight() / 2);

            game.popQuestImage.setPosition(game.popQuestIconPos[0]
                    + game.popQuestIcon.getRegionWidth() / 2 - game.popQuestImage.getRegionWidth() / 2
                    , game.popQuestIconPos[1]
                    + game.popQuestIcon.getRegionHeight() / 2 - game.popQuestImage.getRegionHeight() / 2);

            game.funPlayImage.setPosition(game.funPlayIconPos[0]
                    + game.funPlayIcon.getRegionWidth() / 2 - game.funPlayImage.getRegionWidth() / 2
                    , game.funPlayIconPos[1]
                    + game.funPlayIcon.getRegionHeight() / 2 - game.funPlayImage.getRegionHeight() / 2);

            game.heading.setPosition((game.headingPos[0])
                    , (game.headingPos[1]));

            game.shareIcon.setPosition((game.shareIconPos[0]), (game.shareIconPos[1]));

            game.socialIcon.setPosition((game.socialIconPos[0]), (game.socialIconPos[1]));

            game.appInviteIcon.setPosition((game.appInviteIconPos[0]), (game.appInviteIconPos[1]));

            game.settingIcon.setPosition((game.settingIconPos[0]), (game.settingIconPos[1]));
        }

        // three or more stars on a level unlock the next one
        for (int i = 0; i < game.levelStars.length; i++) {
            // Example: thresholds of 10, 20, 30, 40, 50 and a stored 35 give 3 stars and write
            // false to the next level's lock key, while 25 gives 2 stars and writes nothing. This
            // loop only ever writes false, the last level has no next key, and the flush runs once
            // per level.
            String prefIndex = game.workoutHighScoreKey + Integer.toString(i);

            if (prefs.getInteger(prefIndex, 0) >= game.workoutThresholds[i][4]) {
                game.levelStars[i] = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
                if (i <= game.levelStars.length - 2) {
                    prefIndex = game.levelLockKey + Integer.toString(i + 1);
                    prefs.putBoolean(prefIndex, false);
                }
            } else if (prefs.getInteger(prefIndex, 0) >= game.workoutThresholds[i][3]) {
                game.levelStars[i] = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
                if (i <= game.levelStars.length - 2) {
                    prefIndex = game.levelLockKey + Integer.toString(i + 1);
                    prefs.putBoolean(prefIndex, false);
                }
            } else if (prefs.getInteger(prefIndex, 0) >= game.workoutThresholds[i][2]) {
                game.levelStars[i] = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
                if (i <= game.levelStars.length - 2) {
                    prefIndex = game.levelLockKey + Integer.toString(i + 1);
                    prefs.putBoolean(prefIndex, false);
                }
            } else if (prefs.getInteger(prefIndex, 0) >= game.workoutThresholds[i][1]) {
                game.levelStars[i] = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
            } else if (prefs.getInteger(prefIndex, 0) >= game.workoutThresholds[i][0]) {
                game.levelStars[i] = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
            } else {
                game.levelStars[i] = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
            }

            prefs.flush();
        }

        // The mode star refreshes run last so the first game board shows current stars.
        // refreshStarsPrefixT is not among them; it runs when its mode icon is tapped.
        refreshStarsPrefixP();
        refreshOverallStarsA();
        refreshStarsPrefixS();
        refreshStarsPrefixR();
    }

    /**
     * Slides the game-type board and its sprites one screen height down with easeInBack over 0.41
     * seconds. gameTypeBoardActive is cleared first so taps stop reaching the board during the
     * slide. gameBoardVisible keeps it drawn, with bounceTweens updated, until
     * resetGameTypesListener fires.
     */
    private void drawGameTypeBoard() {
        gameTypeBoardActive = false;

        // This block matches the three-slot MindMath layout. In the five-slot layout, this block
        // and the one below both run. Each starts its own sequence on bounceTweens, with the same
        // targets for the sprites they share.
        if (typeSlot1Enabled && typeSlot2Enabled && typeSlot5Enabled) {
            Timeline sequence = Timeline.createSequence();
            sequence.beginParallel();

            // Each Tween.to uses the SpriteAccessor registered in show(), lasts 0.41 seconds and
            // takes its two target values from position fields.
            Tween tween = Tween.to(game.gameTypeBoard, 3, 0.41f);
            tween.target(game.gameTypeBoardPos[0], -game.height);
            // The Back easing object comes from TweenEquations and is shared by every tween in the
            // sequence. s() sets its overshoot and is set again before each ease() call.
            Back color = TweenEquations.easeInBack;
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.gameTypeBack, 3, 0.41f);
            tween.target(game.gameTypeBackPos[0], game.gameTypeBackPos[1] - game.height);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.addIcon, 3, 0.41f);
            tween.target(game.addIconPos[0], game.addIconPos[1] - game.height);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.subIcon, 3, 0.41f);
            tween.target(game.subIconPos[0], game.subIconPos[1] - game.height);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.randomIcon, 3, 0.41f);
            tween.target(game.randomIconPos[0], game.randomIconPos[1] - game.height);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.addImage, 3, 0.41f);
            tween.target(game.addImagePos[0], game.addImagePos[1] - game.height);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.subImage, 3, 0.41f);
            tween.target(game.subImagePos[0], game.subImagePos[1] - game.height);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.randomImage, 3, 0.41f);
            tween.target(game.randomImagePos[0], game.randomImagePos[1] - game.height);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.addStars, 3, 0.41f);
            tween.target(game.addStarsPos[0], game.addStarsPos[1] - game.height);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.subStars, 3, 0.41f);
            tween.target(game.subStarsPos[0], game.subStarsPos[1] - game.height);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.randomStars, 3, 0.41f);
            tween.target(game.randomStarsPos[0], game.randomStarsPos[1] - game.height);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            // end() closes the parallel group opened by beginParallel(). Every pushed tween runs
            // at once, and COMPLETE fires after all of them finish.
            sequence.end();
            sequence.setCallback(resetGameTypesListener);
            sequence.setCallbackTriggers(TweenCallback.COMPLETE);
            sequence.start(bounceTweens);
        }

        if (typeSlot1Enabled && typeSlot2Enabled) {
            if (typeSlot4Enabled && typeSlot3Enabled) {
                Timeline sequence = Timeline.createSequence();
                sequence.beginParallel();

                Tween tween = Tween.to(game.gameTypeBoard, 3, 0.41f);
                tween.target(game.gameTypeBoardPos[0], -game.height);
                Back color = TweenEquations.easeInBack;
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.gameTypeBack, 3, 0.41f);
                tween.target(game.gameTypeBackPos[0], game.gameTypeBackPos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.addIcon, 3, 0.41f);
                tween.target(game.addIconPos[0], game.addIconPos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.subIcon, 3, 0.41f);
                tween.target(game.subIconPos[0], game.subIconPos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.multiplyIcon, 3, 0.41f);
                tween.target(game.multiplyIconPos[0], game.multiplyIconPos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.divisionIcon, 3, 0.41f);
                tween.target(game.divisionIconPos[0], game.divisionIconPos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.randomIcon, 3, 0.41f);
                tween.target(game.randomIconPos[0], game.randomIconPos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.addImage, 3, 0.41f);
                tween.target(game.addImagePos[0], game.addImagePos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.subImage, 3, 0.41f);
                tween.target(game.subImagePos[0], game.subImagePos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.multiplyImage, 3, 0.41f);
                tween.target(game.multiplyImagePos[0], game.multiplyImagePos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.divisionImage, 3, 0.41f);
                tween.target(game.divisionImagePos[0], game.divisionImagePos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.randomImage, 3, 0.41f);
                tween.target(game.randomImagePos[0], game.randomImagePos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.addStars, 3, 0.41f);
                tween.target(game.addStarsPos[0], game.addStarsPos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.subStars, 3, 0.41f);
                tween.target(game.subStarsPos[0], game.subStarsPos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.multiplyStars, 3, 0.41f);
                tween.target(game.multiplyStarsPos[0], game.multiplyStarsPos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.divisionStars, 3, 0.41f);
                tween.target(game.divisionStarsPos[0], game.divisionStarsPos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.randomStars, 3, 0.41f);
                tween.target(game.randomStarsPos[0], game.randomStarsPos[1] - game.height);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                sequence.end();
                sequence.setCallback(resetGameTypesListener);
                sequence.setCallbackTriggers(TweenCallback.COMPLETE);
                sequence.start(bounceTweens);
            }
        }
    }

    /**
     * Places the board and the enabled type sprites one screen height below their targets, then
     * tweens them up with easeOutBack. gameBoardVisible turns on at once, so render() starts
     * drawing the board and updating bounceTweens. gameTypeBoardActive turns on only in
     * gameTypeBoardListener, when the slide ends. The star sprites start below the image positions
     * and move to the star positions.
     */
    private void drawGameBoard() {
        gameBoardVisible = true;

        game.gameTypeBoard.setPosition(game.gameTypeBoardPos[0], game.gameTypeBoardPos[1] - game.height);
        game.gameTypeBack.setPosition(game.gameTypeBackPos[0], game.gameTypeBackPos[1] - game.height);

        if (typeSlot1Enabled && typeSlot2Enabled && typeSlot5Enabled) {
            game.addIcon.setPosition(game.addIconPos[0], game.addIconPos[1] - game.height);
            game.subIcon.setPosition(game.subIconPos[0], game.subIconPos[1] - game.height);
            game.randomIcon.setPosition(game.randomIconPos[0], game.randomIconPos[1] - game.height);
            game.addImage.setPosition(game.addImagePos[0], game.addImagePos[1] - game.height);
            game.subImage.setPosition(game.subImagePos[0], game.subImagePos[1] - game.height);
            game.randomImage.setPosition(game.randomImagePos[0], game.randomImagePos[1] - game.height);
            game.addStars.setPosition(game.addImagePos[0], game.addImagePos[1] - game.height);
            game.subStars.setPosition(game.subImagePos[0], game.subImagePos[1] - game.height);
            game.randomStars.setPosition(game.randomImagePos[0], game.randomImagePos[1] - game.height);

            Timeline sequence = Timeline.createSequence();
            sequence.beginParallel();

            Tween tween = Tween.to(game.gameTypeBoard, 3, 0.41f);
            tween.target(game.gameTypeBoardPos[0], game.gameTypeBoardPos[1]);
            // easeOutBack with s(1) overshoots the target a little before settling. The matching
            // slide-out uses easeInBack.
            Back color = TweenEquations.easeOutBack;
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.gameTypeBack, 3, 0.41f);
            tween.target(game.gameTypeBackPos[0], game.gameTypeBackPos[1]);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.addIcon, 3, 0.41f);
            tween.target(game.addIconPos[0], game.addIconPos[1]);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.subIcon, 3, 0.41f);
            tween.target(game.subIconPos[0], game.subIconPos[1]);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.randomIcon, 3, 0.41f);
            tween.target(game.randomIconPos[0], game.randomIconPos[1]);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.addImage, 3, 0.41f);
            tween.target(game.addImagePos[0], game.addImagePos[1]);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.subImage, 3, 0.41f);
            tween.target(game.subImagePos[0], game.subImagePos[1]);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.randomImage, 3, 0.41f);
            tween.target(game.randomImagePos[0], game.randomImagePos[1]);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.addStars, 3, 0.41f);
            tween.target(game.addStarsPos[0], game.addStarsPos[1]);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.subStars, 3, 0.41f);
            tween.target(game.subStarsPos[0], game.subStarsPos[1]);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            tween = Tween.to(game.randomStars, 3, 0.41f);
            tween.target(game.randomStarsPos[0], game.randomStarsPos[1]);
            color.s(1);
            tween.ease(color);
            sequence.push(tween);

            sequence.end();
            sequence.setCallback(gameTypeBoardListener);
            sequence.setCallbackTriggers(TweenCallback.COMPLETE);
            sequence.start(bounceTweens);
        }

        // Five-slot layout only. It restarts the shared sprites from the same start points as the
        // block above.
        if (typeSlot1Enabled && typeSlot2Enabled) {
            if (typeSlot4Enabled && typeSlot3Enabled) {
                game.addIcon.setPosition(game.addIconPos[0], game.addIconPos[1]
                        - game.height);
                game.subIcon.setPosition(game.subIconPos[0], game.subIconPos[1] - game.height);
                game.randomIcon.setPosition(game.randomIconPos[0], game.randomIconPos[1] - game.height);
                game.multiplyIcon.setPosition(game.multiplyIconPos[0], game.multiplyIconPos[1] - game.height);
                game.divisionIcon.setPosition(game.divisionIconPos[0], game.divisionIconPos[1] - game.height);
                game.addImage.setPosition(game.addImagePos[0], game.addImagePos[1] - game.height);
                game.subImage.setPosition(game.subImagePos[0], game.subImagePos[1] - game.height);
                game.randomImage.setPosition(game.randomImagePos[0], game.randomImagePos[1] - game.height);
                game.multiplyImage.setPosition(game.multiplyImagePos[0], game.multiplyImagePos[1] - game.height);
                game.divisionImage.setPosition(game.divisionImagePos[0], game.divisionImagePos[1] - game.height);
                game.addStars.setPosition(game.addImagePos[0], game.addImagePos[1] - game.height);
                game.subStars.setPosition(game.subImagePos[0], game.subImagePos[1] - game.height);
                game.randomStars.setPosition(game.randomImagePos[0], game.randomImagePos[1] - game.height);
                game.multiplyStars.setPosition(game.multiplyImagePos[0], game.multiplyImagePos[1] - game.height);
                game.divisionStars.setPosition(game.divisionIconPos[0], game.divisionIconPos[1] - game.height);

                Timeline sequence = Timeline.createSequence();
                sequence.beginParallel();

                Tween tween = Tween.to(game.gameTypeBoard, 3, 0.41f);
                tween.target(game.gameTypeBoardPos[0], game.gameTypeBoardPos[1]);
                Back color = TweenEquations.easeOutBack;
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.gameTypeBack, 3, 0.41f);
                tween.target(game.gameTypeBackPos[0], game.gameTypeBackPos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.addIcon, 3, 0.41f);
                tween.target(game.addIconPos[0], game.addIconPos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.subIcon, 3, 0.41f);
                tween.target(game.subIconPos[0], game.subIconPos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.multiplyIcon, 3, 0.41f);
                tween.target(game.multiplyIconPos[0], game.multiplyIconPos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.divisionIcon, 3, 0.41f);
                tween.target(game.divisionIconPos[0], game.divisionIconPos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.randomIcon, 3, 0.41f);
                tween.target(game.randomIconPos[0], game.randomIconPos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.addImage, 3, 0.41f);
                tween.target(game.addImagePos[0], game.addImagePos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.subImage, 3, 0.41f);
                tween.target(game.subImagePos[0], game.subImagePos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.multiplyImage, 3, 0.41f);
                tween.target(game.multiplyImagePos[0], game.multiplyImagePos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.divisionImage, 3, 0.41f);
                tween.target(game.divisionImagePos[0], game.divisionImagePos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.randomImage, 3, 0.41f);
                tween.target(game.randomImagePos[0], game.randomImagePos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.addStars, 3, 0.41f);
                tween.target(game.addStarsPos[0], game.addStarsPos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.subStars, 3, 0.41f);
                tween.target(game.subStarsPos[0], game.subStarsPos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.multiplyStars, 3, 0.41f);
                tween.target(game.multiplyStarsPos[0], game.multiplyStarsPos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.divisionStars, 3, 0.41f);
                tween.target(game.divisionStarsPos[0], game.divisionStarsPos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                tween = Tween.to(game.randomStars, 3, 0.41f);
                tween.target(game.randomStarsPos[0], game.randomStarsPos[1]);
                color.s(1);
                tween.ease(color);
                sequence.push(tween);

                sequence.end();
                sequence.setCallback(gameTypeBoardListener);
                sequence.setCallbackTriggers(TweenCallback.COMPLETE);
                sequence.start(bounceTweens);
            }
        }
    }

    /**
     * Writes first-run defaults only when firstRunKey reads false, which is also what a missing
     * key reads as, and then sets that key so later runs skip this. Sound and notifications start
     * on. In each lock list, only index 0 starts unlocked (false) and the rest start locked
     * (true).
     */
    private void initDefaultPrefs() {
        if (!isFlagSet(game.firstRunKey)) {
            saveFlag(game.musicToggleKey, true);
            saveFlag(game.notificationKey, true);
            saveFlag(game.firstRunKey, true);

            prefs.putBoolean(game.firstTimeGpgsKey, false);

            // only the first entry of each list starts unlocked
            for (int i = 0; i < 20; i++) {
                if (i == 0) {
                    prefs.putBoolean(game.levelLockKey + Integer.toString(i), false);
                } else {
                    prefs.putBoolean(game.levelLockKey + Integer.toString(i), true);
                }
            }

            // Memory lock keys are the prefix, then the sign, then the index, for indexes 0 to 8
            // and each of the five signs.
            for (int i = 0; i < 9; i++) {
                if (i == 0) {
                    prefs.putBoolean(game.memoryLevelLockKey + game.plusSign + Integer.toString(i), false);
                    prefs.putBoolean(game.memoryLevelLockKey + game.minusSign + Integer.toString(i), false);
                    prefs.putBoolean(game.memoryLevelLockKey + game.timesSign + Integer.toString(i), false);
                    prefs.putBoolean(game.memoryLevelLockKey + game.divideSign + Integer.toString(i), false);
                    prefs.putBoolean(game.memoryLevelLockKey + game.questionSign + Integer.toString(i), false);
                } else {
                    prefs.putBoolean(game.memoryLevelLockKey + game.plusSign + Integer.toString(i), true);
                    prefs.putBoolean(game.memoryLevelLockKey + game.minusSign + Integer.toString(i), true);
                    prefs.putBoolean(game.memoryLevelLockKey + game.timesSign + Integer.toString(i), true);
                    prefs.putBoolean(game.memoryLevelLockKey + game.divideSign + Integer.toString(i), true);
                    prefs.putBoolean(game.memoryLevelLockKey + game.questionSign + Integer.toString(i), true);
                }
            }

            for (int i = 0; i < 6; i++) {
                if (i == 0) {
                    prefs.putBoolean(game.memoryLevelLockKey + game.plusSign + Integer.toString(i), false);
                    prefs.putBoolean(game.memoryLevelLockKey + game.minusSign + Integer.toString(i), false);
                    prefs.putBoolean(game.memoryLevelLockKey + game.timesSign + Integer.toString(i), false);
                    prefs.putBoolean(game.memoryLevelLockKey + game.divideSign + Integer.toString(i), false);
                    prefs.putBoolean(game.memoryLevelLockKey + game.questionSign + Integer.toString(i), false);
                } else {
                    prefs.putBoolean(game.memoryLevelLockKey + game.plusSign + Integer.toString(i), true);
                    prefs.putBoolean(game.memoryLevelLockKey + game.minusSign + Integer.toString(i), true);
                    prefs.putBoolean(game.memoryLevelLockKey + game.timesSign + Integer.toString(i), true);
                    prefs.putBoolean(game.memoryLevelLockKey + game.divideSign + Integer.toString(i), true);
                    prefs.putBoolean(game.memoryLevelLockKey + game.questionSign + Integer.toString(i), true);
                }
            }

            // Pop-quest lock keys follow the same pattern for indexes 0 to 5.
            for (int i = 0; i < 6; i++) {
                if (i == 0) {
                    String key = game.popquestLevelLockKey + game.plusSign + Integer.toString(i);
                    System.out.println("key : " + key);
                    prefs.putBoolean(game.popquestLevelLockKey + game.plusSign + Integer.toString(i), false);
                    prefs.putBoolean(game.popquestLevelLockKey + game.minusSign + Integer.toString(i), false);
                    prefs.putBoolean(game.popquestLevelLockKey + game.timesSign + Integer.toString(i), false);
                    prefs.putBoolean(game.popquestLevelLockKey + game.divideSign + Integer.toString(i), false);
                    prefs.putBoolean(game.popquestLevelLockKey + game.questionSign + Integer.toString(i), false);
                } else {
                    prefs.putBoolean(game.popquestLevelLockKey + game.plusSign + Integer.toString(i), true);
                    prefs.putBoolean(game.popquestLevelLockKey + game.minusSign + Integer.toString(i), true);
                    prefs.putBoolean(game.popquestLevelLockKey + game.timesSign + Integer.toString(i), true);
                    prefs.putBoolean(game.popquestLevelLockKey + game.divideSign + Integer.toString(i), true);
                    prefs.putBoolean(game.popquestLevelLockKey + game.questionSign + Integer.toString(i), true);
                }
                // This flush also persists every put made earlier in the method, since a
                // Preferences flush writes all pending changes.
                prefs.flush();
            }

            for (int i = 0; i < 6; i++) {
                String key = game.popquestLevelLockKey + game.plusSign + Integer.toString(i);
                System.out.println("key : " + key + " --- prefs.putBoolean : " + prefs.getBoolean(key));
            }
        }
    }

    /**
     * Gives each type an average star count over its nine memory levels. Each level adds 0 to 5
     * points by the same descending threshold test, the sum is divided by 9, and Math.round picks
     * the sprite. Example: sums of 30 and 41 give 3.33 and 4.56, which round to 3 and 5 stars.
     * With no stored scores the sum stays 0 and the 0-star sprite is used.
     */
    private void refreshOverallStarsA() {

        float stars;

        int j = 0;
        for (int i = 0; i < 9; i++) {
            String prefIndex = game.memoryHighScoreKey + game.plusSign + Integer.toString(i);

            // memoryThresholds is indexed by type, then level, then star count. A score below
            // column 0 adds nothing to j.
            if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[0][i][4])
                j = j + 5;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[0][i][3])
                j = j + 4;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[0][i][2])
                j = j + 3;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[0][i][1])
                j = j + 2;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[0][i][0])
                j = j + 1;

        }
        // The float division keeps the fraction so that Math.round can round it. Integer division
        // would cut 4.56 down to 4.
        stars = j / 9.0f;

        if (Math.round(stars) == 5) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (Math.round(stars) == 4) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (Math.round(stars) == 3) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (Math.round(stars) == 2) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (Math.round(stars) == 1) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }


        j = 0;
        for (int i = 0; i < 9; i++) {
            String prefIndex = game.memoryHighScoreKey + game.minusSign + Integer.toString(i);

            if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[1][i][4])
                j = j + 5;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[1][i][3])
                j = j + 4;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[1][i][2])
                j = j + 3;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[1][i][1])
                j = j + 2;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[1][i][0])
                j = j + 1;

        }
        stars = j / 9.0f;

        if (Math.round(stars) == 5) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (Math.round(stars) == 4) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (Math.round(stars) == 3) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (Math.round(stars) == 2) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (Math.round(stars) == 1) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        j = 0;
        for (int i = 0; i < 9; i++) {
            String prefIndex = game.memoryHighScoreKey + game.timesSign + Integer.toString(i);

            if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[2][i][4])
                j = j + 5;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[2][i][3])
                j = j + 4;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[2][i][2])
                j = j + 3;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[2][i][1])
                j = j + 2;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[2][i][0])
                j = j + 1;

        }
        stars = j / 9.0f;

        if (Math.round(stars) == 5) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (Math.round(stars) == 4) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (Math.round(stars) == 3) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (Math.round(stars) == 2) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (Math.round(stars) == 1) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        j = 0;
        for (int i = 0; i < 9; i++) {
            String prefIndex = game.memoryHighScoreKey + game.divideSign + Integer.toString(i);

            if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[3][i][4])
                j = j + 5;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[3][i][3])
                j = j + 4;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[3][i][2])
                j = j + 3;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[3][i][1])
                j = j + 2;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[3][i][0])
                j = j + 1;

        }
        stars = j / 9.0f;

        if (Math.round(stars) == 5) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (Math.round(stars) == 4) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (Math.round(stars) == 3) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (Math.round(stars) == 2) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (Math.round(stars) == 1) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        j = 0;
        for (int i = 0; i < 9; i++) {
            String prefIndex = game.memoryHighScoreKey + game.questionSign + Integer.toString(i);

            if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[4][i][4])
                j = j + 5;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[4][i][3])
                j = j + 4;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[4][i][2])
                j = j + 3;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[4][i][1])
                j = j + 2;
            else if (prefs.getInteger(prefIndex, 0) >= game.memoryThresholds[4][i][0])
                j = j + 1;

        }
        stars = j / 9.0f;

        if (Math.round(stars) == 5) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (Math.round(stars) == 4) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (Math.round(stars) == 3) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (Math.round(stars) == 2) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (Math.round(stars) == 1) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }
    }

    /**
     * Three-slot version for MindMath: add, subtract and random, read from mindMathsHighScoreKey
     * plus each sign. Threshold rows 0, 1 and 2 belong to those slots in that order, so the random
     * slot reads row 2 here.
     */
    private void refreshStarsPrefixP() {

        int i = 0;
        String prefIndex = game.mindMathsHighScoreKey + game.plusSign;

        if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][4]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][3]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][2]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][1]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][0]) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        i = 1;
        prefIndex = game.mindMathsHighScoreKey + game.minusSign;

        if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][4]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][3]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][2]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][1]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][0]) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        i = 2;
        prefIndex = game.mindMathsHighScoreKey + game.questionSign;

        if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][4]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][3]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][2]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][1]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (prefs.getInteger(prefIndex, 0) >= game.mindMathThresholds[i][0]) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }
    }

    /**
     * Same averaging as refreshOverallStarsA, over six pop-quest levels.
     */
    private void refreshStarsPrefixR() {

        float stars;

        int j = 0;
        for (int i = 0; i < 6; i++) {
            String prefIndex = game.popquestHighScoreKey + game.plusSign + Integer.toString(i);

            if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[0][i][4])
                j = j + 5;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[0][i][3])
                j = j + 4;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[0][i][2])
                j = j + 3;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[0][i][1])
                j = j + 2;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[0][i][0])
                j = j + 1;

        }

        // Example: a sum of 27 gives 4.5, which Math.round rounds up to 5 stars. A sum of 20 gives
        // 3.33 and 3 stars.
        stars = j / 6.0f;
        if (Math.round(stars) == 5) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (Math.round(stars) == 4) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (Math.round(stars) == 3) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (Math.round(stars) == 2) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (Math.round(stars) == 1) {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.addStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }

        j = 0;
        for (int i = 0; i < 6; i++) {

            String prefIndex = game.popquestHighScoreKey + game.minusSign + Integer.toString(i);

            if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[1][i][4])
                j = j + 5;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[1][i][3])
                j = j + 4;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[1][i][2])
                j = j + 3;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[1][i][1])
                j = j + 2;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[1][i][0])
                j = j + 1;

        }
        stars = j / 6.0f;

        if (Math.round(stars) == 5) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (Math.round(stars) == 4) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (Math.round(stars) == 3) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (Math.round(stars) == 2) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (Math.round(stars) == 1) {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.subStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }


        j = 0;
        for (int i = 0; i < 6; i++) {
            String prefIndex = game.popquestHighScoreKey + game.timesSign + Integer.toString(i);

            if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[2][i][4])
                j = j + 5;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[2][i][3])
                j = j + 4;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[2][i][2])
                j = j + 3;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[2][i][1])
                j = j + 2;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[2][i][0])
                j = j + 1;

        }
        stars = j / 6.0f;

        if (Math.round(stars) == 5) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (Math.round(stars) == 4) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (Math.round(stars) == 3) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (Math.round(stars) == 2) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (Math.round(stars) == 1) {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.multiplyStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }


        j = 0;
        for (int i = 0; i < 6; i++) {

            String prefIndex = game.popquestHighScoreKey + game.divideSign + Integer.toString(i);

            if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[3][i][4])
                j = j + 5;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[3][i][3])
                j = j + 4;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[3][i][2])
                j = j + 3;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[3][i][1])
                j = j + 2;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[3][i][0])
                j = j + 1;

        }
        stars = j / 6.0f;

        if (Math.round(stars) == 5) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (Math.round(stars) == 4) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (Math.round(stars) == 3) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (Math.round(stars) == 2) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (Math.round(stars) == 1) {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.divisionStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }


        j = 0;
        for (int i = 0; i < 6; i++) {
            String prefIndex = game.popquestHighScoreKey + game.questionSign + Integer.toString(i);

            if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[4][i][4])
                j = j + 5;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[4][i][3])
                j = j + 4;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[4][i][2])
                j = j + 3;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[4][i][1])
                j = j + 2;
            else if (prefs.getInteger(prefIndex, 0) >= game.popQuestThresholds[4][i][0])
                j = j + 1;

        }
        stars = j / 6.0f;

        if (Math.round(stars) == 5) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_5_star"));
        } else if (Math.round(stars) == 4) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_4_star"));
        } else if (Math.round(stars) == 3) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_3_star"));
        } else if (Math.round(stars) == 2) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_2_star"));
        } else if (Math.round(stars) == 1) {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_1_star"));
        } else {
            game.randomStars = new Sprite(game.atlas.findRegion("workout_levels_0_star"));
        }
    }

    /**
     * The rating board reuses the game-type board's region. The buttons are stored in the order
     * rate, feedback, later, and handleRatingTouch and layoutMainMenu both rely on that order.
     */
    private void loadRatingTextures() {
        game.ratingBoard = new Sprite(game.atlas.findRegion("game_types_board"));
        game.ratingBack = new Sprite(game.atlas.findRegion("back"));
        game.rateStars = new Sprite(game.atlas.findRegion("rate_stars"));
        game.ratingButtons[0] = new Sprite(game.atlas.findRegion("rate_5_stars"));
        game.ratingButtons[1] = new Sprite(game.atlas.findRegion("rate_feedback"));
        game.ratingButtons[2] = new Sprite(game.atlas.findRegion("rate_later"));
    }


    /**
     * Sets settingsVisible so render() draws the panel and updates slideTweens. Then it places
     * every settings sprite one screen width right of its target and slides them all in together.
     * layoutSettingsBoard must run first, since this reads the position arrays it creates.
     */
    private void drawSettingsBoard() {
        settingsVisible = true;

        game.settingBoard.setPosition(game.settingBoardPos[0] + game.width,
                game.settingBoardPos[1]);
        game.settingBack.setPosition(game.settingBackPos[0] + game.width,
                game.settingBackPos[1]);
        game.soundButton.setPosition(game.soundButtonPos[0] + game.width,
                game.soundButtonPos[1]);
        game.notificationButton.setPosition(game.notificationButtonPos[0] + game.width,
                game.notificationButtonPos[1]);
        game.shareButton.setPosition(game.shareButtonPos[0] + game.width,
                game.shareButtonPos[1]);
        game.noAdsButton.setPosition(game.noAdsButtonPos[0] + game.width,
                game.noAdsButtonPos[1]);
        game.rateButton.setPosition(game.rateButtonPos[0] + game.width,
                game.rateButtonPos[1]);
        game.googleButton.setPosition(game.googleButtonPos[0] + game.width,
                game.googleButtonPos[1]);
        game.aboutButton.setPosition(game.aboutButtonPos[0] + game.width,
                game.aboutButtonPos[1]);
        game.premiumButton.setPosition(game.premiumButtonPos[0] + game.width,
                game.premiumButtonPos[1]);

        Timeline sequence = Timeline.createSequence();
        sequence.beginParallel();

        Tween tween = Tween.to(game.settingBoard, 3, 0.41f);
        tween.target(game.settingBoardPos[0], game.settingBoardPos[1]);
        Back color = TweenEquations.easeOutBack;
        // s(0) removes the Back overshoot, so the panel slides in without bouncing past its edge.
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.settingBack, 3, 0.41f);
        tween.target(game.settingBackPos[0], game.settingBackPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.soundButton, 3, 0.41f);
        tween.target(game.soundButtonPos[0], game.soundButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.notificationButton, 3, 0.41f);
        tween.target(game.notificationButtonPos[0], game.notificationButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.shareButton, 3, 0.41f);
        tween.target(game.shareButtonPos[0], game.shareButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.noAdsButton, 3, 0.41f);
        tween.target(game.noAdsButtonPos[0], game.noAdsButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.premiumButton, 3, 0.41f);
        tween.target(game.premiumButtonPos[0], game.premiumButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.rateButton, 3, 0.41f);
        tween.target(game.rateButtonPos[0], game.rateButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.googleButton, 3, 0.41f);
        tween.target(game.googleButtonPos[0], game.googleButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.aboutButton, 3, 0.41f);
        tween.target(game.aboutButtonPos[0], game.aboutButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        sequence.end();
        sequence.setCallback(settingsShowListener);
        sequence.setCallbackTriggers(TweenCallback.COMPLETE);
        sequence.start(slideTweens);
    }

    private void drawSettingsAnimated() {

        // Cleared before the slide so the panel stops taking taps at once. settingsVisible stays
        // on until settingsHideListener, so the panel stays drawn and slideTweens keeps advancing
        // while it leaves.
        settingsPending = false;

        Timeline sequence = Timeline.createSequence();
        sequence.beginParallel();

        Tween tween = Tween.to(game.settingBoard, 3, 0.41f);
        tween.target(game.settingBoardPos[0]
                + game.width, game.settingBoardPos[1]);
        Back color = TweenEquations.easeInBack;
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.settingBack, 3, 0.41f);
        tween.target(game.settingBackPos[0]
                + game.width, game.settingBackPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.soundButton, 3, 0.41f);
        tween.target(game.soundButtonPos[0]
                + game.width, game.soundButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.notificationButton, 3, 0.41f);
        tween.target(game.notificationButtonPos[0]
                + game.width, game.notificationButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.shareButton, 3, 0.41f);
        tween.target(game.shareButtonPos[0]
                + game.width, game.shareButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.noAdsButton, 3, 0.41f);
        tween.target(game.noAdsButtonPos[0]
                + game.width, game.noAdsButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.premiumButton, 3, 0.41f);
        tween.target(game.premiumButtonPos[0]
                + game.width, game.premiumButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.rateButton, 3, 0.41f);
        tween.target(game.rateButtonPos[0]
                + game.width, game.rateButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.googleButton, 3, 0.41f);
        tween.target(game.googleButtonPos[0]
                + game.width, game.googleButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.aboutButton, 3, 0.41f);
        tween.target(game.aboutButtonPos[0]
                + game.width, game.aboutButtonPos[1]);
        color.s(0);
        tween.ease(color);
        sequence.push(tween);

        sequence.end();
        sequence.setCallback(settingsHideListener);
        sequence.setCallbackTriggers(TweenCallback.COMPLETE);
        sequence.start(slideTweens);
    }

    /**
     * Shows the sign-out label while the platform reports a signed-in user, and the sign-in label
     * otherwise. render() draws the result next to googleButton.
     */
    private void updateSignButtonText() {

        System.out.println("- - - setSignButtonText - - - isGoogleSignedIn  : "
            + platform.isSignedIn());

        signButtonText = platform.isSignedIn()
                ? signOutLabel : signInLabel;
    }

    /**
     * Slides the rating sprites one screen height down with easeInBack. ratingVisible stays true
     * until ratingHideListener, so render() keeps updating rateTweens during the slide, as long as
     * no earlier overlay branch wins.
     */
    private void drawRatingBoard() {

        Timeline sequence = Timeline.createSequence();
        sequence.beginParallel();

        Tween tween = Tween.to(game.ratingBoard, 3, 0.41f);
        tween.target(game.ratingBoardPos[0],
                game.ratingBoardPos[1] - game.height);
        Back color = TweenEquations.easeInBack;
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.ratingBack, 3, 0.41f);
        tween.target(game.ratingBackPos[0],
                game.ratingBackPos[1] - game.height);
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.rateStars, 3, 0.41f);
        tween.target(game.rateStarsPos[0],
                game.rateStarsPos[1] - game.height);
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.ratingButtons[0], 3, 0.41f);
        tween.target(game.ratingButtonPos[0][0],
                game.ratingButtonPos[0][1] - game.height);
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.ratingButtons[1], 3, 0.41f);
        tween.target(game.ratingButtonPos[1][0],
                game.ratingButtonPos[1][1] - game.height);
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.ratingButtons[2], 3, 0.41f);
        tween.target(game.ratingButtonPos[2][0],
                game.ratingButtonPos[2][1] - game.height);
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        // The callback is set on the root sequence object, so setting it before end() has the same
        // effect as setting it after; both happen before start().
        sequence.setCallback(ratingHideListener);
        sequence.setCallbackTriggers(TweenCallback.COMPLETE);

        sequence.end();
        sequence.start(rateTweens);
    }


    /**
     * Puts the rating sprites one screen height below their targets and slides them up with
     * easeOutBack. ratingVisible was already set in show(), so no callback is attached, and the
     * board takes taps even during the slide-in.
     */
    private void layoutRatingBoard() {

        game.ratingBoard.setPosition(game.ratingBoardPos[0],
                game.ratingBoardPos[1] - game.height);
        game.rateStars.setPosition(game.rateStarsPos[0],
                game.rateStarsPos[1] - game.height);
        game.ratingBack.setPosition(game.ratingBackPos[0],
                game.ratingBackPos[1] - game.height);
        game.ratingButtons[0].setPosition(game.ratingButtonPos[0][0],
                game.ratingButtonPos[0][1] - game.height);
        game.ratingButtons[1].setPosition(game.ratingButtonPos[1][0],
                game.ratingButtonPos[1][1] - game.height);
        game.ratingButtons[2].setPosition(game.ratingButtonPos[2][0],
                game.ratingButtonPos[2][1] - game.height);

        Timeline sequence = Timeline.createSequence();
        // The 0.36-second delay holds the rating board below the screen before it rises.
        sequence.delay(0.36f);
        sequence.beginParallel();

        Tween tween = Tween.to(game.ratingBoard, 3, 0.41f);
        tween.target(game.ratingBoardPos[0], game.ratingBoardPos[1]);
        Back color = TweenEquations.easeOutBack;
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.ratingBack, 3, 0.41f);
        tween.target(game.ratingBackPos[0], game.ratingBackPos[1]);
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.rateStars, 3, 0.41f);
        tween.target(game.rateStarsPos[0], game.rateStarsPos[1]);
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.ratingButtons[0], 3, 0.41f);
        tween.target(game.ratingButtonPos[0][0], game.ratingButtonPos[0][1]);
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.ratingButtons[1], 3, 0.41f);
        tween.target(game.ratingButtonPos[1][0], game.ratingButtonPos[1][1]);
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.ratingButtons[2], 3, 0.41f);
        tween.target(game.ratingButtonPos[2][0], game.ratingButtonPos[2][1]);
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        sequence.end();
        sequence.start(rateTweens);
    }


    /**
     * Slides the level board out. Each of the 20 cells gets its own parallel sequence for its
     * button, heading, stars and lock. The board and back button share a final sequence whose
     * callback clears levelBoardVisible. levelBoardActive is cleared first so taps stop at once.
     */
    private void drawLevelBoard() {

        levelBoardActive = false;

        int i = 0;

        for (GridPoint2 position : game.levelCells) {

            float[] lockPosition = new float[2];

            // The first 15 locks sit 5 inside the button's top-right corner, while the premium
            // badges of the rest stick out 30 right and 15 up. Example: a cell at (100, 300), a
            // 100 by 100 button and a 40 by 40 lock give (155, 355) in the first case and (190,
            // 375) in the second.
            if(i < 15) {
                lockPosition[0] = position.x
                        + (game.levelButtons[i].getRegionWidth() - game.levelLocks[i].getRegionWidth() - 5);

                lockPosition[1] = position.y
                        + game.levelButtons[i].getRegionHeight() - game.levelLocks[i].getRegionHeight() - 5;
            } else {
                lockPosition[0] = position.x
                        + (game.levelButtons[i].getRegionWidth() - game.levelLocks[i].getRegionWidth() + 30);

                lockPosition[1] = position.y
                        + game.levelButtons[i].getRegionHeight() - game.levelLocks[i].getRegionHeight() + 15;
            }


            Timeline levelSequence = Timeline.createSequence();
            levelSequence.beginParallel();

            Tween tween = Tween.to(game.levelButtons[i], 3, 0.41f);
            tween.target(position.x, position.y - game.height);
            Back color = TweenEquations.easeInBack;
            color.s(1);
            tween.ease(color);
            levelSequence.push(tween);

            // Headings sit 70 above the cell's y and stars 10 above it, centred on the button. The
            // targets mirror layoutLevelBoard, one screen height lower.
            tween = Tween.to(game.levelHeadings[i], 3, 0.41f);
            tween.target(position.x + game.levelButtons[i].getRegionWidth() / 2 - game.levelHeadings[i].getRegionWidth() / 2,
                    position.y - game.height + 70);
            color.s(1);
            tween.ease(color);
            levelSequence.push(tween);

            tween = Tween.to(game.levelStars[i], 3, 0.41f);
            tween.target(position.x + game.levelButtons[i].getRegionWidth() / 2 - game.levelStars[i].getRegionWidth() / 2,
                    position.y - game.height + 10);
            color.s(1);
            tween.ease(color);
            levelSequence.push(tween);

            tween = Tween.to(game.levelLocks[i], 3, 0.41f);
            tween.target(lockPosition[0], lockPosition[1] - game.height);
            color.s(1);
            tween.ease(color);
            levelSequence.push(tween);

            levelSequence.end();
            levelSequence.start(fadeTweens);
            i++;
        }

        Timeline sequence = Timeline.createSequence();
        sequence.beginParallel();

        Tween tween = Tween.to(game.levelBoard, 3, 0.41f);
        tween.target(game.levelBoardPos[0], -game.height);
        Back color = TweenEquations.easeInBack;
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.levelBoardBack, 3, 0.41f);
        tween.target(game.levelBoardBackPos[0], game.levelBoardBackPos[1] - game.height);
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        sequence.end();
        sequence.setCallback(levelBoardHideListener);
        sequence.setCallbackTriggers(TweenCallback.COMPLETE);
        sequence.start(fadeTweens);


    }


    /**
     * Slides the level board in. It sets levelBoardVisible so render() draws the board and updates
     * fadeTweens, places every cell's sprites one screen height below their targets, then tweens
     * each cell and the board up. levelBoardActive is set only by levelBoardListener, after the
     * board's own sequence ends.
     */
    private void layoutLevelBoard() {
        levelBoardVisible = true;

        float[] lockPosition = new float[2];

        int i = 0;

        for (GridPoint2 position : game.levelCells) {

            // The loop indexes levelButtons, levelHeadings, levelStars and levelLocks by each
            // cell's place in levelCells, so all four arrays must cover every cell.
            game.levelButtons[i].setPosition(position.x, position.y - game.height);
            game.levelHeadings[i].setPosition(position.x + game.levelButtons[i].getRegionWidth() / 2 - game.levelHeadings[i].getRegionWidth() / 2,
                    position.y - game.height + 70);
            game.levelStars[i].setPosition(position.x + game.levelButtons[i].getRegionWidth() / 2 - game.levelStars[i].getRegionWidth() / 2,
                    position.y - game.height + 10);

            if(i < 15) {
                lockPosition[0] = position.x
                        + (game.levelButtons[i].getRegionWidth() - game.levelLocks[i].getRegionWidth() - 5);

                lockPosition[1] = position.y
                        + game.levelButtons[i].getRegionHeight() - game.levelLocks[i].getRegionHeight() - 5;
            } else {
                lockPosition[0] = position.x
                        + (game.levelButtons[i].getRegionWidth() - game.levelLocks[i].getRegionWidth() + 30);

                lockPosition[1] = position.y
                        + game.levelButtons[i].getRegionHeight() - game.levelLocks[i].getRegionHeight() + 15;
            }

            game.levelLocks[i].setPosition(lockPosition[0], lockPosition[1] - game.height);

            Timeline levelSequence = Timeline.createSequence();
            levelSequence.beginParallel();

            Tween tween = Tween.to(game.levelButtons[i], 3, 0.41f);
            tween.target(position.x, position.y);
            Back color = TweenEquations.easeOutBack;
            color.s(1);
            tween.ease(color);
            levelSequence.push(tween);

            tween = Tween.to(game.levelHeadings[i], 3, 0.41f);
            tween.target(position.x + game.levelButtons[i].getRegionWidth() / 2 - game.levelHeadings[i].getRegionWidth() / 2,
                    position.y + 70);
            color.s(1);
            tween.ease(color);
            levelSequence.push(tween);

            tween = Tween.to(game.levelStars[i], 3, 0.41f);
            tween.target(position.x + game.levelButtons[i].getRegionWidth() / 2 - game.levelStars[i].getRegionWidth() / 2,
                    position.y + 10);
            color.s(1);
            tween.ease(color);
            levelSequence.push(tween);

            tween = Tween.to(game.levelLocks[i], 3, 0.41f);
            tween.target(lockPosition[0], lockPosition[1]);
            color.s(1);
            tween.ease(color);
            levelSequence.push(tween);

            levelSequence.end();
            levelSequence.start(fadeTweens);
            i++;
        }

        // The board and back button start one screen height down, matching the cells, so
        // everything rises together.
        game.levelBoard.setPosition(game.levelBoardPos[0], -game.height);
        game.levelBoardBack.setPosition(game.levelBoardBackPos[0], game.levelBoardBackPos[1] - game.height);


        Timeline sequence = Timeline.createSequence();
        sequence.beginParallel();

        Tween tween = Tween.to(game.levelBoard, 3, 0.41f);
        tween.target(game.levelBoardPos[0], game.levelBoardPos[1]);
        Back color = TweenEquations.easeOutBack;
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        tween = Tween.to(game.levelBoardBack, 3, 0.41f);
        tween.target(game.levelBoardBackPos[0], game.levelBoardBackPos[1]);
        color.s(1);
        tween.ease(color);
        sequence.push(tween);

        sequence.end();
        sequence.setCallback(levelBoardListener);
        sequence.setCallbackTriggers(TweenCallback.COMPLETE);
        sequence.start(fadeTweens);
    }

    /**
     * Reads a boolean preference. A missing key reads as false, and initDefaultPrefs relies on
     * that for its first-run check.
     */
    public boolean isFlagSet(String key) {
        return prefs.getBoolean(key);
    }

    /**
     * Returns false, so the event is not marked as handled. pointer and button are ignored, so
     * every finger and every button acts the same.
     */
    @Override
    public boolean touchDown (int x, int y, int pointer, int button) {
        onTouchDown(x, y);
        return false;
    }

    @Override
    public boolean mouseMoved (int x, int y) {
        return false;
    }

    /**
     * Every action in this screen fires here, on release.
     */
    @Override
    public boolean touchUp (int x, int y, int pointer, int button) {
        onTouchUp(x, y);
        return false;
    }

    @Override
    public boolean keyTyped (char character) {
        return false;
    }

    @Override
    public boolean touchDragged (int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean keyUp (int amount) {
        return false;
    }

    @Override
    public boolean scrolled (int keycode) {
        return false;
    }

    /**
     * BACK closes the topmost overlay, using the same priority as onTouchUp. All other keys do
     * nothing.
     */
    @Override
    public boolean keyDown (int keycode) {
        if (keycode == Input.Keys.BACK) {
            // The rating board answers as its back button does: dismiss, then slide out.
            if (ratingVisible) {
                platform.dismissRating();
                drawRatingBoard();
            } else if (aboutUsVisible) {
                // Leaving about returns to settings the same way the about back button does.
                aboutUsVisible = false;
                settingsVisible = true;
                platform.setBannerVisible(true);
            } else if (settingsPending) {
                drawSettingsAnimated();
            } else if (levelBoardActive) {
                drawLevelBoard();
                // The pressed button's region is reset after the slide starts, as
                // handleLevelBoardTouch does on touchUp.
                game.levelButtons[pressedLevelIndex].setRegion(game.atlas.findRegion("workout_levels_button_unpressed"));
            } else if (gameTypeBoardActive) {
                mindMathSelected = false;
                optionBSelected = optionCSelected = optionZSelected = optionASelected = false;
                drawGameTypeBoard();
            } else if (prefs.getBoolean(game.notificationKey)) {
                System.out.println("Start Screen - Notification Done");
                try {
                    platform.showNotification(pickRandomMessage());
                } catch (NullPointerException ignored) {
                    return false;
                }
            } else {
                Gdx.app.exit();
            }
        }

        return false;
    }

    /**
     * Sets up input, the camera and preferences, in an order that matters. First-run defaults must
     * exist before loadTextures reads lock and score keys. The unlock pass in loadTextures must
     * run before findUnlockedLevel scans the keys. setCatchBackKey(true) keeps BACK from closing
     * the app, so keyDown can handle it.
     */
    @Override
    public void show() {

        if (platform != null) {
            platform.setBannerVisible(true);
        }

        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);

        // setToOrtho(false, ...) puts y up with the origin at the bottom left. Unprojected touches
        // and every layout position share that space.
        viewport = new OrthographicCamera(game.width, game.height);
        viewport.setToOrtho(false, game.width, game.height);

        // Must come before loadTextures, which reads the toggle flags to choose the starting sound
        // and notification regions.
        initDefaultPrefs();
        loadTextures();

        findUnlockedLevel();

        boolean unlockSecond15 = platform.isInstalled("premium_pro");

        // levels 16 to 20 stay locked without premium
        for (int i = 15; i < 20; i++) {
            // Premium writes false to keys 15 to 19 and no premium writes true, on every show().
            // This overrides any unlock the star pass wrote for those levels.
            prefs.putBoolean(game.levelLockKey + Integer.toString(i), !unlockSecond15);
        }

        prefs.flush();

        // The accessor must be registered before any Tween.to on a Sprite. ensureAssetsLoaded
        // below starts tweens, and every board method relies on it.
        Tween.registerAccessor(Sprite.class,
                new SpriteAccessor());

        // Assigns the platform's answer to ratingVisible and tests it in the same step, so the
        // rating sprites are built and slid in only when the prompt is due.
        if (ratingVisible = platform.shouldShowRating()) {
            ensureAssetsLoaded();
        }

        // A NullPointerException from logEvent is caught. This is the last step, so all setup
        // above has already run.
        try {
            platform.logEvent("Start screen");
        } catch (NullPointerException ignored) {
            return;
        }
    }


    /**
     * Clears the static flags so the next instance of this screen starts with every board closed,
     * then kills the tweens of all four managers. Sprites and positions on the game object are
     * left alone, so the guard in loadTextures skips rebuilding them next time.
     */
    @Override
    public void dispose() {
        if (viewport != null) {
            viewport = null;
        }

        platform = null;
        ratingVisible = false;
        typeSlot5Enabled = false;
        typeSlot4Enabled = false;
        typeSlot3Enabled = false;
        typeSlot2Enabled = false;
        typeSlot1Enabled = false;
        gameType5Pressed = false;
        gameType4Pressed = false;
        gameType3Pressed = false;
        gameType2Pressed = false;
        gameType1Pressed = false;
        aboutIconPressed = false;
        moreIconPressed = false;
        shareIconPressed = false;
        settingsIconPressed = false;
        rankIconPressed = false;
        playIconPressed = false;
        settingsPending = false;
        settingsVisible = false;
        gameBoardVisible = false;
        levelBoardVisible = false;
        gameTypeBoardActive = false;
        levelBoardActive = false;
        disposeTween(fadeTweens);
        disposeTween(bounceTweens);
        disposeTween(rateTweens);
        disposeTween(slideTweens);
    }

    @Override
    public void pause() { }

    /**
     * Each frame draws the background, then either the about screen or the main icons, then at
     * most one overlay. The overlay is picked by the first set flag among levelBoardVisible,
     * gameBoardVisible, settingsVisible and ratingVisible, and only its TweenManager gets the
     * frame delta. It reads viewport, so it must not run before show() has created the camera.
     */
    @Override
    public void render(SpriteBatch batch) {

        batch.setProjectionMatrix(viewport.combined);
        batch.begin();

        batch.draw(game.background, 0, 0, game.width, game.height);

        // refresh the sign-in label a while after resuming
        if (signTextTimerRunning) {
            // Example: at 60 frames per second each delta is about 0.0167, so the label refreshes
            // after about 120 frames, and the timer resets ready for the next resume().
            signTextTimer += Gdx.graphics.getDeltaTime();

            if (signTextTimer >= signTextDelay) {
                updateSignButtonText();
                signTextTimer = 0;
                signTextTimerRunning = false;
            }

        }

        // The about screen replaces the main menu rather than sitting over it. Each line is
        // centred by measuring it with the shared GlyphLayout just before drawing it.
        if (aboutUsVisible) {
            game.aboutBack.draw(batch);

            game.socialIcon.draw(batch);
            game.appInviteIcon.draw(batch);

            font.setText(game.font7, "Gameplay Designer");
            game.font7.draw(batch, "Gameplay Designer",
                    game.width / 2 - font.width / 2, 950 + font.height / 2);

            font.setText(game.nameFont, "Alex Reed");
            game.nameFont.draw(batch, "Alex Reed",
                    game.width / 2 - font.width / 2,
                    851 + font.height / 2);

            font.setText(game.nameFont, "Jamie Torres");
            game.nameFont.draw(batch, "Jamie Torres",
                    game.width / 2 - font.width / 2,
                    752 + font.height / 2);

            font.setText(game.font7, "Game Advisor & Creative Designer");
            game.font7.draw(batch, "Game Advisor & Creative Designer",
                    game.width / 2 - font.width / 2,
                    572 + font.height / 2);

            font.setText(game.nameFont, "Casey Morgan");
            game.nameFont.draw(batch, "Casey Morgan",
                    game.width / 2 - font.width / 2,
                    473 + font.height / 2);

            font.setText(game.font7, "Special Thanks To");
            game.font7.draw(batch, "Special Thanks To",
                    game.width / 2 - font.width / 2,
                    293 + font.height / 2);

            font.setText(game.nameFont, "Robin & Dana");
            game.nameFont.draw(batch, "Robin & Dana",
                    game.width / 2 - font.width / 2,
                    194 + font.height / 2);

            // The two contact lines are right-aligned, 160 and 30 from the right edge, at the y
            // values that loadTextures uses for the Reach-us tap area.
            font.setText(game.font8, "Reach Us");
            game.font8.draw(batch, "Reach Us",
                    game.width - font.width - 160 ,
                    160 + font.height);

            font.setText(game.font16, "contact@mathgames.example");
            game.font16.draw(batch, "contact@mathgames.example",
                    game.width - font.width - 30 ,
                    81 + font.height);

        } else {
            game.workoutIcon.draw(batch);
            game.mindMathIcon.draw(batch);
            game.memoryIcon.draw(batch);
            game.equationIcon.draw(batch);
            game.popQuestIcon.draw(batch);
            game.funPlayIcon.draw(batch);

            game.workoutImage.draw(batch);
            game.mindMathImage.draw(batch);
            game.memoryImage.draw(batch);
            game.equationImage.draw(batch);
            game.popQuestImage.draw(batch);
            game.funPlayImage.draw(batch);

            game.heading.draw(batch);
            game.shareIcon.draw(batch);
            game.settingIcon.draw(batch);
        }

        // Only the first set flag in this chain draws, so overlapping flags never stack two
        // boards.
        if (levelBoardVisible) {
            fadeTweens.update(Gdx.graphics.getDeltaTime());
            game.levelBoard.draw(batch);
            game.levelBoardBack.draw(batch);

            for (int i = 0; i < game.levelButtons.length; i++) {
                game.levelButtons[i].draw(batch);
                game.levelHeadings[i].draw(batch);
                game.levelStars[i].draw(batch);

                // Cells 15 and up always show their premium badge. The rest show a lock only while
                // their lock key reads true.
                if (i >= 15) {
                    game.levelLocks[i].draw(batch);
                } else if (prefs.getBoolean(game.levelLockKey + Integer.toString(i))) {
                    game.levelLocks[i].draw(batch);
                }
            }
        } else if (gameBoardVisible) {
            bounceTweens.update(Gdx.graphics.getDeltaTime());
            game.gameTypeBoard.draw(batch);
            game.gameTypeBack.draw(batch);

            if (typeSlot1Enabled && typeSlot2Enabled && typeSlot5Enabled) {
                game.addIcon.draw(batch);
                game.subIcon.draw(batch);
                game.randomIcon.draw(batch);

                game.addImage.draw(batch);
                game.subImage.draw(batch);
                game.randomImage.draw(batch);
                // The premium badge is placed again every frame from randomImage, so it moves with
                // the image while it tweens, at getX() + getRegionWidth() - 10 and getY() + getRegionHeight() - 15.
                game.premiumBadge.setPosition(game.randomImage.getX() + game.randomImage.getRegionWidth() - 10,
                        game.randomImage.getY() + game.randomImage.getRegionHeight() - 15);
                game.premiumBadge.draw(batch);

                game.addStars.draw(batch);
                game.subStars.draw(batch);
                game.randomStars.draw(batch);
            }

            // Multiply and divide are drawn only in the five-slot layout.
            if (typeSlot3Enabled && typeSlot4Enabled) {
                game.divisionIcon.draw(batch);
                game.multiplyIcon.draw(batch);

                game.divisionImage.draw(batch);
                game.multiplyImage.draw(batch);

                game.divisionStars.draw(batch);
                game.multiplyStars.draw(batch);
            }
        } else if (settingsVisible) {
            slideTweens.update(Gdx.graphics.getDeltaTime());

            game.settingBoard.draw(batch);
            game.settingBack.draw(batch);
            game.soundButton.draw(batch);
            game.notificationButton.draw(batch);
            game.shareButton.draw(batch);
            game.noAdsButton.draw(batch);
            game.rateButton.draw(batch);
            game.googleButton.draw(batch);
            game.aboutButton.draw(batch);
            game.premiumButton.draw(batch);

            // The sign label is measured with font8 but drawn with font11. The measured height
            // centres it on googleButton, read at its current position, which may still be
            // tweening.
            String text = signButtonText;
            font.setText(game.font8, text);
            game.font11.draw(batch, text, game.googleButton.getX() + game.googleButton.getRegionWidth() + 30,
                    game.googleButton.getY() + game.googleButton.getRegionHeight() / 2 + font.height / 2);

            text = "About us";
            font.setText(game.font8, text);
            game.font11.draw(batch, text, game.aboutButton.getX() + game.aboutButton.getRegionWidth() + 10,
                    game.aboutButton.getY() + game.aboutButton.getRegionHeight() / 2 + font.height / 2);

            text = "Privacy policy";
            font.setText(game.font8, text);
            // The privacy text uses privacyPos' y, the top of the box that isInsideBounds tests.
            game.font11.draw(batch, text, game.aboutButton.getX(),
                    game.privacyPos[1] + font.height / 2);

        } else if (ratingVisible) {
            // The rating board is drawn only when no other overlay is visible. rateTweens also
            // stops advancing while another overlay is up.
            rateTweens.update(Gdx.graphics.getDeltaTime());

            game.ratingBoard.draw(batch);
            game.rateStars.draw(batch);
            game.ratingBack.draw(batch);

            for (Sprite sprite : game.ratingButtons) {
                sprite.draw(batch);
            }
        }

        batch.end();
    }

    @Override
    public void resize(int width, int height) { }

    /**
     * Starts the delayed sign-label refresh that render() counts down.
     */
    @Override
    public void resume() {
        signTextTimerRunning = true;
    }

    /**
     * Recomputes the camera matrices that render() loads into the batch.
     */
    @Override
    public void update() {
        viewport.update();
    }

}
