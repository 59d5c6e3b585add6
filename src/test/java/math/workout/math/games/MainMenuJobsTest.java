/*
 * Covers the main menu's boards (level board, game-type boards, settings, rating prompt) through
 * AndroidLauncher, mixing Play taps with raw MotionEvents when pressed states must be seen between
 * touch-down and touch-up. System.out is teed into a buffer so lines the start command prints with
 * a "> " prefix (intents, toasts) can be searched. Other effects are checked through
 * Tracker.sent() entries counted from a baseline, Robolectric toasts, the last drawn frame and the
 * "My_state" preferences. end() restores stdout and resets the screen and the purchase flag, so
 * static state does not leak into the next test.
 */
package math.workout.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import app.screen.ScreenChanger;
import billingmodule.billing.BillingDataSource;
import com.google.android.gms.analytics.Tracker;

/** The main menu's jobs, played through AndroidLauncher with Play's taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MainMenuJobsTest {

    /**
     * The real stdout is kept so the tee can echo to it and end() can put it back.
     */
    private final PrintStream stdout = System.out;
    /**
     * Collects everything printed since start(); reported() searches it.
     */
    private final ByteArrayOutputStream said = new ByteArrayOutputStream();
    private Play p;
    private AndroidLauncher a;

    private void start() {
        // Only println(String) is overridden to echo to the console. Other print calls go into
        // `said` through the autoflushing stream but are not echoed.
        System.setOut(new PrintStream(said, true) {
            @Override
            public void println(String s) {
                super.println(s);
                stdout.println(s);
            }
        });
        p = new Play();
        a = p.start();
        p.step("wait 4");
    }

    @After
    public void end() {
        System.setOut(stdout);
        ScreenChanger.setScreen(null); // its dispose clears the menu's static board flags
        // The settings test marks remove_ads as purchased; this puts it back for later tests.
        BillingDataSource.setPurchasedForTest("remove_ads", false);
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("My_state", 0);
    }

    private boolean drawn(String item) {
        // A prefix match, so passing "workout_level_board at (30,210)" also checks the position.
        return a.helper.batch.lastFrame().stream().anyMatch(s -> s.startsWith("region " + item));
    }

    /** Whether the start command reported this line (intents, toasts) since start. */
    private boolean reported(String line) {
        return said.toString().contains("> " + line);
    }

    /** Taps the centre of where the last frame drew region, as a player would. */
    private void tapRegion(String region) {
        for (String s : a.helper.batch.lastFrame()) {
            // Captures x, y, width and height. A region at (100,200) sized 50x40 is tapped at
            // (125,220), its centre.
            Matcher m = Pattern.compile("region " + region + " at \\((\\S+),(\\S+)\\) (\\d+)x(\\d+).*").matcher(s);
            if (m.matches()) {
                p.tap(Float.parseFloat(m.group(1)) + Float.parseFloat(m.group(3)) / 2,
                        Float.parseFloat(m.group(2)) + Float.parseFloat(m.group(4)) / 2);
                return;
            }
        }
        throw new AssertionError(region + " not drawn");
    }

    /** Taps and lets the board slide in (or out). */
    private void open(float x, float y) {
        p.tap(x, y);
        // 1000 ms is enough for a board's slide animation to finish before anything is asserted.
        p.frames(1000);
    }

    private void slideBack() {
        p.key(KeyEvent.KEYCODE_BACK);
        p.frames(1000);
    }

    private void touch(int action, float x, float y) {
        // The game view is the second child of the content's first child. The event goes straight
        // to it, so ACTION_DOWN and ACTION_UP can be sent and checked one at a time.
        View view = ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                x * view.getWidth() / 1920f, (1080f - y) * view.getHeight() / 1080f, 0));
        // 48 ms lets a few frames draw so the pressed or released state appears in lastFrame.
        p.frames(48);
    }

    @Test
    public void firstRunDefaultsAndTheLevelBoard() {
        start();
        SharedPreferences s = prefs();
        // A first run turns music and notifications on.
        assertTrue(s.getBoolean("musictoggle", false) && s.getBoolean("notificationtoggle", false));
        // Workout level 0 is open and 1 through 19 are locked; each getBoolean default is the
        // opposite of the expected value, so a missing key fails.
        assertFalse(s.getBoolean("workoutlevellock0", true));
        for (int i = 1; i < 20; i++) assertTrue(s.getBoolean("workoutlevellock" + i, false));
        // Every operator, "?" included, gets its own Memory locks (1–8) and PopQuest locks (1–5),
        // with level 0 open.
        for (String op : Arrays.asList("+", "-", "*", "/", "?")) {
            assertFalse(s.getBoolean("memorylevellock" + op + 0, true) || s.getBoolean("popquestlevellock" + op + 0, true));
            for (int i = 1; i < 9; i++) assertTrue(s.getBoolean("memorylevellock" + op + i, false));
            for (int i = 1; i < 6; i++) assertTrue(s.getBoolean("popquestlevellock" + op + i, false));
        }
        touch(MotionEvent.ACTION_DOWN, 599, 837);               // press feedback on touch-down
        assertTrue(drawn("start_screen_icon_pressed at (274,730)"));
        touch(MotionEvent.ACTION_UP, 599, 837);                 // Workout -> level board
        p.frames(1000);
        assertTrue(drawn("workout_level_board at (30,210)") && !drawn("start_screen_icon_pressed"));
        p.tap(547, 781);                                        // locked level 2
        assertEquals("Please clear level 1 with 3 stars", ShadowToast.getTextOfLatestToast());
        // A baseline, so only Tracker entries sent after this point are examined.
        int hits = Tracker.sent().size();
        p.tap(215, 340);                                        // level 16: premium purchase, nothing opens
        assertTrue(Tracker.sent().subList(hits, Tracker.sent().size()).contains("premium_pro"));
        p.tap(381, 781);                                        // beside the buttons: nothing
        p.tap(1826, 346);                                       // more-apps spot: nothing
        // The single toast is the locked-level one, so the premium level, the gap and the
        // more-apps spot raised none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("MainMenuScreen", p.screen());
        p.tap(1840, 765);                                       // share icon, live over the board
        assertTrue(reported("intent: android.intent.action.CHOOSER android.intent.extra.INTENT=[android.intent.action.SEND"
                + " android.intent.extra.TEXT=Math Games. Interesting !!!  https://play.google.com/store/apps/details?id=math.workout.math.games]"));
        slideBack();                                            // back key slides the board out
        assertFalse(drawn("workout_level_board"));
        open(599, 837);
        touch(MotionEvent.ACTION_DOWN, 215, 781);               // level 1: pressed, then opens
        assertTrue(drawn("workout_levels_button_pressed at (75,716)"));
        touch(MotionEvent.ACTION_UP, 215, 781);
        assertEquals("WorkoutLevelScreen", p.screen());
    }

    @Test
    public void eachTypeBoardOpensItsOwnMode() {
        start();
        open(599, 592);                                         // MindMaths: Add, Sub, Random
        // MindMaths shows exactly three type icons.
        assertEquals(3, a.helper.batch.lastFrame().stream().filter(x -> x.startsWith("region icon_game_type_unpressed")).count());
        int hits = Tracker.sent().size();
        // The purchase event is sent but the screen stays on the menu.
        p.tap(959, 405);                                        // Random needs premium_pro
        assertTrue(Tracker.sent().subList(hits, Tracker.sent().size()).contains("premium_pro"));
        assertEquals("MainMenuScreen", p.screen());
        open(337, 888);                                         // back button
        assertFalse(drawn("game_types_board"));
        open(1322, 837);                                        // Equation, then back key
        slideBack();
        open(1322, 592);                                        // PopQuest: five types, Add
        assertEquals(5, a.helper.batch.lastFrame().stream().filter(x -> x.startsWith("region icon_game_type_unpressed")).count());
        touch(MotionEvent.ACTION_DOWN, 506, 737);               // pressed on touch-down, Add on touch-up
        assertTrue(drawn("icon_game_type_pressed at (302,662)"));
        touch(MotionEvent.ACTION_UP, 506, 737);
        assertEquals("PopQuestScreen", p.screen());
        slideBack();                                            // back to a new menu
        open(1322, 347);                                        // FunAndPlay, Div
        hits = Tracker.sent().size();
        p.tap(1412, 365);
        assertEquals("FunAndPlayScreen", p.screen());
        // The Tracker entry names both the mode and the operator.
        assertTrue(Tracker.sent().subList(hits, Tracker.sent().size()).contains("Fun And Play Div"));
    }

    @Test
    public void settingsBoardThenTheBackKeyUnwindsAndExitsWithTheReminder() {
        // Written before start() so the launcher treats this as a later run and keeps the stored
        // toggles.
        prefs().edit().putBoolean("firsttimeopendone", true).putBoolean("musictoggle", false)
                .putBoolean("notificationtoggle", true).commit();  // a later run, sound left off
        start();
        open(599, 837);                                         // settings from the level board
        open(1840, 572);
        // Opening settings from the level board replaces that board.
        assertTrue(drawn("setting_sound_off") && !drawn("workout_level_board"));
        tapRegion("setting_sound_off");                         // sound on: stored and shown
        assertTrue(prefs().getBoolean("musictoggle", false));
        assertTrue(drawn("setting_sound_on"));
        tapRegion("setting_sound_on");
        assertFalse(prefs().getBoolean("musictoggle", true));
        tapRegion("setting_notification_on");                   // notifications off and on
        assertFalse(prefs().getBoolean("notificationtoggle", true));
        assertTrue(drawn("setting_notification_off"));
        tapRegion("setting_notification_off");
        assertTrue(prefs().getBoolean("notificationtoggle", false));
        open(1655, 920);                                        // beside the sound button: no mode board
        assertFalse(drawn("game_types_board"));
        int hits = Tracker.sent().size();
        tapRegion("setting_no_ads");                            // No-Ads: purchase flow
        tapRegion("setting_premium");                           // Premium
        // Both purchase buttons send their events even before anything is bought.
        assertTrue(Tracker.sent().subList(hits, Tracker.sent().size()).containsAll(Arrays.asList("remove_ads", "premium_pro")));
        BillingDataSource.setPurchasedForTest("remove_ads", true);
        // Gives the menu 100 ms after the purchase flag changes, before No-Ads is tapped again.
        p.frames(100);
        tapRegion("setting_no_ads");
        assertEquals("Hurray!! your game is already Ad free ", ShadowToast.getTextOfLatestToast());
        tapRegion("setting_rate_us");                           // Rate us, privacy
        // The second tap in the settings board; the next two asserts check that one tap opened the
        // rating page and this one opened the privacy page.
        p.tap(1750, 175);
        assertTrue(reported("intent: android.intent.action.VIEW https://play.google.com/store/apps/details?id=math.workout.math.games"));
        assertTrue(reported("intent: android.intent.action.VIEW https://privacy.example/privacy_policy.txt"));
        tapRegion("setting_google_button");                     // Sign-In, close, reopen: Sign-Out
        // The sign-in label is checked only after the board is closed and reopened, which is when
        // it reads Sign-Out.
        open(1855, 1030);
        assertFalse(drawn("setting_board"));
        open(1840, 572);
        // The label is matched with its exact drawn position, not just its text.
        assertTrue(a.helper.batch.lastFrame().contains("text \"Sign-Out\" at (1774,377.8)"));
        tapRegion("setting_google_button");                     // Sign-Out
        p.frames(100);
        assertTrue(a.helper.batch.lastFrame().contains("text \"Sign-In\" at (1774,377.8)"));
        tapRegion("setting_about_us");                          // About: reach us, back key
        // A spot inside the About panel that sends an email chooser whose subject is "Hello".
        p.tap(1500, 130);
        assertTrue(reported("intent: android.intent.action.CHOOSER android.intent.extra.INTENT=[android.intent.action.SEND"));
        assertTrue(said.toString().contains("android.intent.extra.SUBJECT=Hello"));
        // The first back key closes only the About panel; the settings board is still drawn.
        p.key(KeyEvent.KEYCODE_BACK);
        assertTrue(drawn("setting_board"));
        slideBack();                                            // settings slide out
        // The next back key slides settings out without finishing the activity.
        assertFalse(drawn("setting_board") || a.isFinishing());
        // Taken before the exiting key so the alarm's offset can be measured; ±5000 ms covers the
        // delay before scheduling.
        long now = System.currentTimeMillis();
        p.key(KeyEvent.KEYCODE_BACK);                           // exit with the 48-hour reminder
        assertTrue(a.isFinishing());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(a.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(48 * 3600_000L, alarm.getTriggerAtMs() - now, 5000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Delivers the alarm's saved intent to TimeAlarm directly, as if the alarm had fired, then
        // reads notification id 1.
        new TimeAlarm().onReceive(a, fired);
        Notification n = shadowOf(a.getSystemService(NotificationManager.class)).getNotification(1);
        List<String> pair = Arrays.asList(n.extras.getString(Notification.EXTRA_TITLE), n.extras.getString(Notification.EXTRA_TEXT));
        // Any of the four title/text pairs passes, so the test holds whichever one TimeAlarm
        // picks.
        assertTrue(pair.toString(), Arrays.asList(
                Arrays.asList("Welcome Back", "Lot more to practice. Let us try !"),
                Arrays.asList("Welcome Back", "Welcome Back to Maths Games. We Missed you a lot !!!"),
                Arrays.asList("Practice makes you perfect !", "Time to practice again."),
                Arrays.asList("Play and check your Rank", "Have you improved your rank ?")).contains(pair));
    }

    @Test
    public void ratingBoardWhenThePromptIsDue() {
        // The rate prompt asks from the seventh launch (AndroidLauncher's config 0 days, 7 launches).
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_prompt", 0).edit().putInt("launches", 6).commit();
        start();
        // All three rating buttons appear at launch.
        assertTrue(drawn("rate_5_stars") && drawn("rate_feedback") && drawn("rate_later"));
        // While the rating board is up, a tap on the Workout icon opens nothing.
        open(599, 837);                                         // the board takes every tap
        assertFalse(drawn("workout_level_board"));
        p.tap(959, 529);                                        // feedback email
        assertTrue(said.toString().contains("android.intent.extra.SUBJECT=Feedback - Maths Games"));
        // Rating now opens the store page and sets opt_out, yet the board stays drawn until Later.
        p.tap(959, 702);                                        // rate now: store page, never ask again
        assertTrue(reported("intent: android.intent.action.VIEW https://play.google.com/store/apps/details?id=math.workout.math.games"));
        assertTrue(a.getSharedPreferences("rate_prompt", 0).getBoolean("opt_out", false));
        assertTrue(drawn("rate_5_stars"));
        // Later slides the board out and resets launches to 0.
        open(959, 356);                                         // later: slides out, count starts again
        assertFalse(drawn("rate_5_stars"));
        assertEquals(0, a.getSharedPreferences("rate_prompt", 0).getInt("launches", -1));
        // Due again on a later show (back from a level): the back key and then the back button each dismiss and slide out.
        for (int way = 0; way < 2; way++) {
            // Each pass makes the prompt due again; playing level 1 and going back builds a fresh
            // menu, which shows it.
            a.getSharedPreferences("rate_prompt", 0).edit().putInt("launches", 7).putBoolean("opt_out", false).commit();
            open(599, 837);
            p.tap(215, 781);
            slideBack();
            assertTrue(drawn("rate_5_stars"));
            // Pass 0 dismisses with the back key, pass 1 with the on-screen back button at
            // (337,888).
            if (way == 0) slideBack(); else open(337, 888);
            assertEquals(0, a.getSharedPreferences("rate_prompt", 0).getInt("launches", -1));
            assertFalse(drawn("rate_5_stars"));
        }
        open(599, 837);
        // Once dismissed, taps reach the menu again.
        assertTrue(drawn("workout_level_board"));
    }

    @Test
    public void starsFromHighScoresAndThreeStarsOpenTheNextLevelOnTheNextShow() {
        SharedPreferences.Editor e = prefs().edit();
        e.putInt("MIND_MATHS_HIGH_SCORE+", 700);                // 2 stars (348, 696, 1044, ...)
        e.putInt("FUNPLAY_HIGH_SCORE+", 100);                   // 1 star (76, 152, ...)
        int[] memoryAdd3Stars = {223, 283, 314, 242, 290, 278, 370, 429, 387};
        for (int i = 0; i < 9; i++) {                          // Memory Add: 3 stars on each level
            e.putInt("MEMORY_HIGH_SCORE+" + i, memoryAdd3Stars[i]);
        }
        e.commit();
        start();
        open(599, 592);
        // The MindMaths Add slot at (879,720) shows 2 stars for 700.
        assertTrue(drawn("workout_levels_2_star at (879,720)"));
        slideBack();
        open(1322, 347);
        // The FunAndPlay Add slot at (426,680) shows 1 star for 100.
        assertTrue(drawn("workout_levels_1_star at (426,680)"));
        slideBack();
        open(599, 347);
        // The Memory Add slot shows 3 stars.
        assertTrue(drawn("workout_levels_3_star at (426,680)"));
        slideBack();
        // Level 1 cleared with 3 stars (725) and level 2 with 2 (670 < 671) while the menu is up.
        prefs().edit().putInt("WORKOUT_HIGH_SCORE_LEVEL0", 725).putInt("WORKOUT_HIGH_SCORE_LEVEL1", 670).commit();
        open(599, 837);
        p.tap(547, 781);
        // Scores written while the menu is showing do not unlock level 2 until the menu is shown
        // again.
        assertEquals("Please clear level 1 with 3 stars", ShadowToast.getTextOfLatestToast());
        p.tap(215, 781);                                        // play level 1, back: the next show
        slideBack();
        assertEquals("MainMenuScreen", p.screen());
        // On the new menu, level 1's 725 unlocks level 2; level 2's 670 leaves level 3 locked.
        assertFalse(prefs().getBoolean("workoutlevellock1", true));
        assertTrue(prefs().getBoolean("workoutlevellock2", false));
        open(599, 837);
        // Star regions are drawn at each level's button: 3 stars for level 1, 2 for level 2.
        assertTrue(drawn("workout_levels_3_star at (95,726)") && drawn("workout_levels_2_star at (427,726)"));
        p.tap(879, 781);                                        // level 3 still locked
        assertEquals("Please clear level 2 with 3 stars", ShadowToast.getTextOfLatestToast());
        p.tap(547, 781);                                        // level 2 now opens
        assertEquals("WorkoutLevelScreen", p.screen());
    }
}
