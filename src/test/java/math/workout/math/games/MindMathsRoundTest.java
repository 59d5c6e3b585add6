/*
 * Plays MindMaths rounds through AndroidLauncher. playChain taps Start and reads the single step
 * drawn on the question board after each Next tap, summing fifteen steps. The answer is then
 * picked from the four keypad boxes. The tests check time-based scoring, the step log shown after
 * a wrong answer, the 80 s time-out, stored high scores and the stars on the main menu's MindMaths
 * board.
 */
package math.workout.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MindMaths through AndroidLauncher: real taps on Start, Next, the keypad boxes and Proceed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MindMathsRoundTest {

    private static final Pattern TEXT = Pattern.compile("text \"(.*)\" at");
    /**
     * Group 1 holds the number after "Initial #" or "Add"; group 2 holds a bare number. "Add
     * 12" gives 12, and any other label fails matches().
     */
    private static final Pattern STEP = Pattern.compile("(?:Initial #|Add)\\s+(\\d+)|(\\d+)");

    private final Play p = new Play();
    private AndroidLauncher activity;

    private List<String> frame() {
        return activity.helper.batch.lastFrame();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("My_state", 0);
    }

    /** The texts drawn after the first region called name, up to the next region. */
    private List<String> textsAfter(String name) {
        List<String> texts = new ArrayList<>();
        // Set when the named region's line is reached and cleared by the next region, so only
        // texts drawn between them are collected.
        boolean in = false;
        for (String s : frame()) {
            Matcher t = TEXT.matcher(s);
            if (s.startsWith("region ")) {
                if (in) break;
                in = s.startsWith("region " + name + " ");
            } else if (in && t.lookingAt()) {
                texts.add(t.group(1));
            }
        }
        return texts;
    }

    /** The number in a chain step ("12", "Add    12", "Initial #    12"). */
    private int number(String text) {
        Matcher m = STEP.matcher(text);
        assertTrue(text, m.matches());
        return Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(2));
    }

    private void open(float typeY) {
        p.step("wait 4");
        p.tap(599, 592); // MindMaths icon
        p.frames(1500);
        // x 959 is the column of type buttons; y 777 is Add and y 591 is the subtraction type.
        p.tap(959, typeY);
        assertEquals("MindMathsScreen", p.screen());
    }

    /** Taps Start, reads every step shown and taps Next after it; returns the left-to-right sum. */
    private int playChain() {
        // Start at (960,575); Next at (960,354) is tapped after each of the fifteen steps.
        p.tap(960, 575);
        int total = 0;
        for (int i = 0; i < 15; i++) {
            List<String> shown = textsAfter("mindmaths_screen_question_board");
            // Exactly one step shows at a time; the message dumps the frame if not.
            assertEquals(frame().toString(), 1, shown.size());
            if (i == 0) {
                assertTrue("the chain opens with its bare initial number", shown.get(0).matches("\\d+"));
            }
            total += number(shown.get(0));
            p.tap(960, 354);
        }
        return total;
    }

    private List<Integer> boxes() {
        List<Integer> values = new ArrayList<>();
        List<String> f = frame();
        for (int i = 0; i + 1 < f.size(); i++) {
            Matcher t = TEXT.matcher(f.get(i + 1));
            // A box is a keypad_number_box region followed by its numeric label; exactly four must
            // be present.
            if (f.get(i).startsWith("region keypad_number_box ") && t.lookingAt()) {
                values.add(Integer.parseInt(t.group(1)));
            }
        }
        assertEquals(4, values.size());
        return values;
    }

    private void tapBox(int i) {
        // Box centres sit 256 px apart: x 575, 831, 1087, 1343 for boxes 0 to 3, at y 345.
        p.tap(575 + 256 * i, 345);
    }

    private int shownScore() {
        for (String s : frame()) {
            Matcher m = Pattern.compile("text \"Score  (\\d+)\"").matcher(s);
            if (m.lookingAt()) return Integer.parseInt(m.group(1));
        }
        throw new AssertionError("no score in " + frame());
    }

    @Test
    public void rightAnswerScoresOnceByTimeAndTheBoardShowsStars() {
        activity = p.start();
        open(777);
        int total = playChain();
        List<Integer> boxes = boxes();
        assertTrue(total + " in " + boxes, boxes.contains(total));
        // A quick double tap on the right box, while the results slide in, counts once.
        tapBox(boxes.indexOf(total));
        tapBox(boxes.indexOf(total));
        p.frames(1500);
        int score = shownScore();
        // 10 + 1000 * (2 - seconds / 60) for a few seconds of play.
        assertTrue("score " + score, score > 1900 && score <= 2010);
        assertEquals(score, prefs().getInt("MIND_MATHS_HIGH_SCORE+", 0));

        // Back to the menu; the MindMaths board's stars follow each type's stored high score.
        prefs().edit().putInt("MIND_MATHS_HIGH_SCORE-", 800).putInt("MIND_MATHS_HIGH_SCORE?", 1100).commit();
        p.tap(175, 956);
        assertEquals("MainMenuScreen", p.screen());
        p.tap(599, 592);
        p.frames(1500);
        String drawn = String.join("\n", frame());
        assertTrue(drawn, drawn.contains("region workout_levels_5_star at (879,720)"));
        assertTrue(drawn, drawn.contains("region workout_levels_3_star at (879,534)"));
        assertTrue(drawn, drawn.contains("region workout_levels_4_star at (879,348)"));
    }

    @Test
    public void wrongAnswerShowsTheStepsAndTheAnswerAndScoresTen() {
        activity = p.start();
        prefs().edit().putInt("MIND_MATHS_HIGH_SCORE+", 500).commit();
        open(777);
        // Next's place before Start: nothing is drawn there yet.
        p.tap(960, 354);
        p.tap(960, 354);
        int total = playChain();
        List<Integer> boxes = boxes();
        // Box 0 is tapped unless it holds the total, in which case box 1 is.
        int wrong = boxes.get(0) == total ? 1 : 0;
        tapBox(wrong);
        // Four seconds lets the step log and Proceed appear.
        p.frames(4000);
        List<String> log = textsAfter("mindmaths_screen_question_board");
        // Fifteen steps plus the closing "Answer is" line.
        assertEquals(log.toString(), 16, log.size());
        assertTrue(log.get(0), log.get(0).startsWith("Initial #"));
        int sum = 0;
        for (String step : log.subList(0, 15)) sum += number(step);
        assertEquals(total, sum);
        assertEquals("Answer is    " + total, log.get(15));
        assertTrue(frame().stream().anyMatch(s -> s.startsWith("region icon_proceed at (810,304)")));

        // The hidden right box (tapped below Proceed) no longer scores; a double tap on Proceed
        // opens the results once.
        p.tap(575 + 256 * boxes.indexOf(total), 290);
        p.tap(960, 354);
        p.tap(960, 354);
        p.frames(1500);
        assertEquals(10, shownScore());
        // 10 is below the stored 500, so the stored value stays.
        assertEquals(500, prefs().getInt("MIND_MATHS_HIGH_SCORE+", 0));
    }

    @Test
    public void subtractionTimesOutAfterEightySecondsWithTen() {
        activity = p.start();
        open(591);
        p.tap(960, 575);
        p.tap(960, 354);
        // After 70 s the chain is still running, since Next is still drawn.
        p.frames(70000);
        assertTrue(frame().toString(), frame().stream().anyMatch(s -> s.startsWith("region icon_next ")));
        // 11 s more reaches 81 s, past the 80 s limit shown as "Time 01:20s".
        p.frames(11000);
        assertTrue(frame().toString(), frame().contains("text \"Time    01:20s\" at (861,796.8)"));
        assertEquals(10, shownScore());
        // Nothing was stored for subtraction before, so the time-out's 10 becomes the high score.
        assertEquals(10, prefs().getInt("MIND_MATHS_HIGH_SCORE-", 0));
    }
}
