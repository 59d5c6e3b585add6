/*
 * Plays EquationScreen end to end under Robolectric. Play starts AndroidLauncher and sends taps,
 * waits and key presses. The tests read the last drawn frame as text lines to find the question,
 * keypad, score and pointers. pair searches the keypad for two numbers that do or do not give the
 * result, and tapBox taps a keypad box by index. One test plays a full Add round through to the
 * results and the menu stars; the other checks answer order per operator.
 */
package math.workout.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Equation mode (EquationScreen) played through AndroidLauncher with real taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class EquationScreenTest {

    /**
     * Captures the drawn string from a text line of the frame; the ^ anchor means only lines that
     * start with text match.
     */
    private static final Pattern TEXT = Pattern.compile("^text \"(.*)\" at ");

    private final Play play = new Play();
    /**
     * Set by the first openType and reused by later calls in the same test, so the app starts only
     * once.
     */
    private AndroidLauncher activity;

    @Test
    public void addRoundWithClearAndWrongPairReachesResultsAndStars() {
        // Opens the Add slot, which the saved high score key ending in + confirms later.
        openType("tap 506 737");
        for (int n = 0; n < 20; n++) {
            int[] keys = keypad();
            String[] q = question();
            if (n == 0) {
                // One pick fills the left "?"; the clear box empties it again.
                int[] pair = pair(keys, q[1], Integer.parseInt(q[4]), true);
                tapBox(pair[0]);
                assertEquals(Integer.toString(keys[pair[0]]), question()[0]);
                // Box 4, after the four number boxes, is the clear box.
                tapBox(4);
                assertEquals("?", question()[0]);
            }
            if (n == 1) {
                // Question 1 gets a wrong pair, which checks the 10-point penalty and produces the
                // single Incorrect result.
                int before = score();
                int[] pair = pair(keys, q[1], Integer.parseInt(q[4]), false);
                tapBox(pair[0]);
                tapBox(pair[1]);
                assertEquals(before - 10, score());
            } else {
                int[] pair = pair(keys, q[1], Integer.parseInt(q[4]), true);
                tapBox(pair[0]);
                tapBox(pair[1]);
            }
            // Gives the screen time to move on before the keypad is read again.
            play.step("wait 0.8");
        }
        tapBox(0);
        tapBox(1);   // during the results' slide-in the keypad is gone: no answer, no lock
        play.step("wait 1");
        List<String> texts = texts();
        // Question 0 was cleared and then answered right, so the round ends with 19 right and 1
        // wrong.
        assertTrue(texts.contains("Correct    19"));
        assertTrue(texts.contains("Incorrect  1"));
        int score = Integer.parseInt(texts.stream().filter(t -> t.startsWith("Score  ")).findFirst()
                .get().substring(7));
        // The results score must equal the stored Add high score; -1, the default, would mean
        // nothing was stored.
        assertEquals(score, activity.getSharedPreferences("My_state", 0).getInt("EQUATION_HIGH_SCORE+", -1));

        // Leaves the results for the main menu, then reopens the level list with the same tap
        // openType uses.
        play.step("tap 175 956");
        assertEquals("MainMenuScreen", play.screen());
        play.step("wait 1");
        play.step("tap 1322 837");
        play.step("wait 2");
        // 19 right answers are well past Add's top threshold (393): five stars on the Add slot.
        assertTrue(frame().contains("region workout_levels_5_star at (426,680) 240x50 alpha 1.00"));
    }

    /**
     * For each operator the right pair in the question's order counts as correct; the same pair
     * the other way round counts as correct for + and *, and as wrong for - and /.
     */
    @Test
    public void answerCheckPerOperatorAndOrder() {
        String[] slots = {"tap 506 737", "tap 1412 737", "tap 506 365", "tap 1412 365"};
        // Marks the slots whose operator accepts swapped operands.
        boolean[] orderFree = {true, false, true, false};
        for (int t = 0; t < 4; t++) {
            if (t > 0) {
                // Back leaves the current round; because activity is already set, openType only
                // taps its way to the next slot.
                play.step("key back");
                play.step("wait 1");
            }
            openType(slots[t]);
            int[] pair = rightPair();
            tapBox(pair[0]);
            tapBox(pair[1]);
            // Exactly one correct pointer in the frame shows the first right pair was accepted.
            assertEquals(1, pointers("workout_question_pointer_correct"));
            play.step("wait 0.8");
            pair = rightPair();
            String[] q = question();
            int[] keys = keypad();
            // Subtraction can give 0 (a - a), where the order cannot be seen: take the next one.
            while (!orderFree[t] && eval(keys[pair[1]], q[1], keys[pair[0]]) == Integer.parseInt(q[4])) {
                tapBox(pair[0]);
                tapBox(pair[1]);
                play.step("wait 0.8");
                pair = rightPair();
                q = question();
                keys = keypad();
            }
            tapBox(pair[1]);
            tapBox(pair[0]);
            // Expects no wrong pointer for an order-free operator and one otherwise.
            assertEquals(q[1], orderFree[t] ? 0 : 1, pointers("workout_question_pointer_wrong"));
        }
    }

    private void openType(String slot) {
        if (activity == null) {
            activity = play.start();
            play.step("wait 4");
        }
        play.step("tap 1322 837");
        play.step("wait 2");
        play.step(slot);
        play.step("wait 0.5");
        assertEquals("EquationScreen", play.screen());
    }

    private int[] rightPair() {
        String[] q = question();
        return pair(keypad(), q[1], Integer.parseInt(q[4]), true);
    }

    private static int[] pair(int[] keys, String op, int result, boolean right) {
        // Tries every ordered pair, including one box twice, and returns the first that fits. For
        // keys {3, 8, 5, 2}, + and 10, the first fit is 8 + 2, giving {1, 3}.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if ((eval(keys[i], op, keys[j]) == result) == right) {
                    return new int[]{i, j};
                }
            }
        }
        // Fails the test when no pair of keypad numbers fits.
        throw new AssertionError("no pair for " + op + " " + result);
    }

    private static int eval(int a, String op, int b) {
        switch (op) {
            case "+": return a + b;
            case "-": return a - b;
            case "*": return a * b;
            // A zero divisor returns Integer.MIN_VALUE instead of throwing; otherwise division
            // truncates, so 7 / 2 gives 3.
            default: return b == 0 ? Integer.MIN_VALUE : a / b;
        }
    }

    private void tapBox(int i) {
        // Boxes sit 192 apart on one row at y 345, with box 0 at x 575, so the clear box 4 is at
        // 1343.
        play.tap(575 + 192 * i, 345);
    }

    private List<String> frame() {
        // Each entry describes one draw and starts with region or text, as the parsers here
        // expect.
        return activity.helper.batch.lastFrame();
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (String item : frame()) {
            Matcher m = TEXT.matcher(item);
            if (m.find()) {
                texts.add(m.group(1));
            }
        }
        return texts;
    }

    /** The four numbers on the keypad, each drawn right after its box. */
    private int[] keypad() {
        List<String> frame = frame();
        int[] keys = new int[4];
        int k = 0;
        for (int i = 0; i < frame.size() && k < 4; i++) {
            // The entry right after a number box must be its text.
            if (frame.get(i).startsWith("region keypad_number_box ")) {
                Matcher m = TEXT.matcher(frame.get(i + 1));
                assertTrue(m.find());
                keys[k++] = Integer.parseInt(m.group(1));
            }
        }
        return keys;
    }

    /** Left, operator, right, "=", result: the five texts after the score box. */
    private String[] question() {
        List<String> texts = texts();
        // Finds the score text and takes the five texts after it; Score : 30, ?, +, ?, =, 12 gives
        // [?, +, ?, =, 12].
        int s = texts.indexOf("Score : " + score());
        return texts.subList(s + 1, s + 6).toArray(new String[0]);
    }

    private int score() {
        return Integer.parseInt(texts().stream().filter(t -> t.startsWith("Score : ")).findFirst()
                .get().substring(8));
    }

    private int pointers(String region) {
        // Counts the regions of that name drawn in the last frame.
        return (int) frame().stream().filter(f -> f.startsWith("region " + region + " ")).count();
    }
}
