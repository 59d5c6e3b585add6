/*
 * Plays Workout level 1 through taps on the 1920x1080 layout, then checks the results by matching
 * lines of the last drawn frame and by reading the My_state preferences. openLevel must run first
 * in every test because it sets activity, which frame reads. answer parses the sum and the four
 * keypad numbers from the frame, then taps a box by its index. The tests cover a full 20-question
 * round, the score gained or lost per answer, a clock that stops while help is open and the
 * time-up bonus, and unlocking by stars.
 */
package math.workout.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Workout mode (WorkoutLevelScreen) played through AndroidLauncher with real taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class WorkoutTest {

    /**
     * Matches a drawn question such as text " 12 + 7" and captures both operands; only addition is
     * parsed, which is why answer handles level-1 questions only.
     */
    private static final Pattern QUESTION = Pattern.compile("text \" (\\d+) \\+ (\\d+)\"");
    /**
     * Captures any integer, negative ones included, from the text line drawn just after a keypad
     * box region.
     */
    private static final Pattern CHOICE = Pattern.compile("text \"(-?\\d+)\"");

    /**
     * JUnit builds a new instance for each test method, so every test starts from a fresh Play.
     */
    private final Play p = new Play();
    private AndroidLauncher activity;

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("My_state", 0);
    }

    /** From the menu: the Workout icon, then the level board's cell (x, y). */
    private void openLevel(float x, float y) {
        activity = p.start();
        p.step("wait 4");
        p.tap(600, 837);
        p.frames(1000);
        p.tap(x, y);
    }

    private List<String> frame() {
        return activity.helper.batch.lastFrame();
    }

    private boolean drawn(String item) {
        return frame().stream().anyMatch(s -> s.startsWith(item));
    }

    /** Reads the level-1 question and the four keypad choices, then taps the right or a wrong one. */
    private void answer(boolean right) {
        List<String> f = frame();
        // Stays -1 when no question line is drawn; if several lines match, the last one wins.
        int answer = -1;
        for (String s : f) {
            Matcher m = QUESTION.matcher(s);
            if (m.find()) {
                answer = Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2));
            }
        }
        // Counts keypad boxes in drawing order; box n is tapped at x = 575 + 256n, y = 345, so the
        // third box (n = 2) is at x = 1087.
        int box = 0;
        for (int i = 0; i < f.size(); i++) {
            if (f.get(i).startsWith("region keypad_number_box")) {
                // The box's number is taken from the line drawn right after the box's region.
                Matcher m = CHOICE.matcher(f.get(i + 1));
                assertTrue(m.find());
                // Taps the first box whose correctness equals right, meaning the first correct box
                // for a right answer and the first wrong box otherwise.
                if ((Integer.parseInt(m.group(1)) == answer) == right) {
                    p.tap(575 + 256 * box, 345);
                    return;
                }
                box++;
            }
        }
        throw new AssertionError("no choice for " + answer + " in " + f);
    }

    @Test
    public void roundOfLevelOneReachesResultsStoresScoreAndUnlocksLevelTwo() {
        openLevel(215, 781);
        assertEquals("WorkoutLevelScreen", p.screen());
        for (int i = 0; i < 20; i++) {
            p.frames(1000);
            // Only the sixth question (i = 5) is answered wrong, which gives the expected 19
            // correct and 1 incorrect.
            answer(i != 5);
        }
        p.tap(575, 345); // during the results' slide-in the keypad is gone: no extra answer
        p.frames(1000);
        // Preference keys count from 0: level 1 stores WORKOUT_HIGH_SCORE_LEVEL0, and
        // workoutlevellock1 is the lock for level 2.
        int stored = prefs().getInt("WORKOUT_HIGH_SCORE_LEVEL0", -1);
        assertTrue(drawn("text \"Correct    19\"") && drawn("text \"Incorrect  1\""));
        assertTrue(drawn("text \"Score  " + stored + "\""));
        // Only a lower bound is checked because the score depends on answer timing; 725 is the
        // score the last test seeds to show three stars, which is why the 3-star badge and the
        // open level 2 are expected below.
        assertTrue(stored >= 725);

        // Taps share; the last entry of shared() must carry the level and the stored score.
        p.tap(1720, 931);
        List<com.facebook.share.model.ShareLinkContent> shared = com.facebook.share.widget.ShareDialog.shared();
        assertTrue(shared.get(shared.size() - 1).toString()
                .startsWith("ShareLinkContent{message=Workout - Cleared Level 1., uniqueMessage=Score " + stored + "."));

        // Returns to the main menu, then opens the Workout board again so the new unlock is drawn.
        p.tap(175, 956);
        assertEquals("MainMenuScreen", p.screen());
        p.tap(600, 837);
        p.frames(1000);
        assertFalse(prefs().getBoolean("workoutlevellock1", true));
        assertTrue(drawn("region workout_levels_3_star at (95,726)"));
        assertFalse(drawn("region lock at (642,801)"));
    }

    @Test
    public void rightAnswersScoreByTimeSinceLastRightWrongCostsTenNeverBelowZero() {
        openLevel(215, 781);
        // A wrong answer at score 0 keeps the score at 0 and draws no "- 10.0".
        answer(false);
        assertTrue(drawn("text \"Score : 0\""));
        assertFalse(drawn("text \"- 10.0\""));
        p.frames(8000);
        answer(true);
        assertTrue(drawn("text \"Score : 10\""));
        assertTrue(drawn("text \"+ 10.0\""));
        p.frames(2000);
        answer(true);
        // A right answer 2 s after the last right one earns 44 (10 + 44 = 54), while one after 8 s
        // earned only 10.
        assertTrue(drawn("text \"Score : 54\""));
        p.frames(7000);
        answer(false);
        assertTrue(drawn("text \"Score : 44\""));
        assertTrue(drawn("text \"- 10.0\""));
        // the wrong answer did not restart the clock: 7 s since the last right one earns the minimum
        answer(true);
        assertTrue(drawn("text \"Score : 54\""));
        // Pointers sit 67 px apart, one per answer in order: answer 1 (wrong) at 300, answer 2
        // (right) at 367 and answer 4 (wrong) at 501.
        assertTrue(drawn("region workout_question_pointer_wrong at (300,989)"));
        assertTrue(drawn("region workout_question_pointer_correct at (367,989)"));
        assertTrue(drawn("region workout_question_pointer_wrong at (501,989)"));
    }

    @Test
    public void timeStandsStillInHelpAndTimeUpEndsTheLevelWithBonus() {
        openLevel(215, 781);
        p.tap(1820, 808);
        p.frames(10000);
        assertTrue(drawn("text \"Instructions\""));
        p.tap(162, 969);
        // 55 s after help closes the keypad is still drawn, although 65 s have passed in all, so
        // the 10 s spent in help did not count toward the 60 s shown at time-up.
        p.frames(55000);
        assertTrue(drawn("region keypad_number_box"));
        p.frames(5000);
        assertTrue(drawn("text \"Time    01:00s\""));
        // No answer was given, so the score of 10 is the time-up bonus alone, and it is still
        // stored as level 1's high score.
        assertTrue(drawn("text \"Correct    0\"") && drawn("text \"Score  10\""));
        assertEquals(10, prefs().getInt("WORKOUT_HIGH_SCORE_LEVEL0", -1));
    }

    @Test
    public void threeStarsUnlockTheNextLevelButNotPremiumOnes() {
        // Seeds level 1 with 725 (three stars), level 2 with 670 (two stars) and level 15 with
        // 5000.
        prefs().edit().putInt("WORKOUT_HIGH_SCORE_LEVEL0", 725).putInt("WORKOUT_HIGH_SCORE_LEVEL1", 670)
                .putInt("WORKOUT_HIGH_SCORE_LEVEL14", 5000).commit();
        // Taps the level-3 cell, which two stars on level 2 leave locked, so the screen stays
        // MainMenuScreen, the same screen that draws the level board.
        openLevel(873, 781);
        assertEquals("MainMenuScreen", p.screen());
        assertTrue(drawn("region workout_levels_3_star at (95,726)"));
        assertTrue(drawn("region workout_levels_2_star at (427,726)"));
        assertTrue(drawn("region lock at (974,801)"));
        assertFalse(prefs().getBoolean("workoutlevellock1", true));
        assertTrue(prefs().getBoolean("workoutlevellock2", false));
        // Level 16 stays locked even after a score of 5000 on level 15.
        assertTrue(prefs().getBoolean("workoutlevellock15", false));
        // The level-2 cell at x 547 opens, since three stars on level 1 unlocked it.
        p.tap(547, 781);
        assertEquals("WorkoutLevelScreen", p.screen());
        assertTrue(drawn("text \"Level 2\""));
    }
}
