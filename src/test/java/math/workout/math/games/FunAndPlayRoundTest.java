/*
 * Plays a whole FunAndPlay addition round in Robolectric through AndroidLauncher, with Play
 * sending taps and advancing time, and reads the last drawn frame as a list of strings such as
 * `region name at (x,y)` and `text "…" at`. A region line followed directly by a text line is
 * treated as that region's label. This pairing is how the falling cards, the keypad boxes and the
 * life counter are found. Each test calls openAdd first, which sets `activity` for every helper,
 * then alternates waitCard and answer while checking the score, the popups, the lives, the results
 * panel and the high score stored under "My_state".
 */
package math.workout.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** FunAndPlay Add through AndroidLauncher with real taps on the falling cards and the keypad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class FunAndPlayRoundTest {

    /**
     * Captures the region name, x and y; coordinates may be negative or fractional, hence
     * `[-\d.]+` rather than plain digits.
     */
    private static final Pattern REGION = Pattern.compile("region (\\S+) at \\(([-\\d.]+),([-\\d.]+)\\)");
    /**
     * The greedy `.*` runs to the last `" at`, so a label that contains quotes is still captured
     * whole.
     */
    private static final Pattern TEXT = Pattern.compile("text \"(.*)\" at");

    /**
     * Helpers read `activity.helper`, so any helper called before openAdd has assigned `activity`
     * fails with a NullPointerException.
     */
    private final Play p = new Play();
    private AndroidLauncher activity;

    private List<String> frame() {
        return activity.helper.batch.lastFrame();
    }

    private boolean drew(String text) {
        // Matches an item equal to `text`, or a text item whose quoted label is exactly `text`;
        // drew("1") finds `text "1" at …` but not `text "12" at …`.
        return frame().contains(text) || frame().stream().anyMatch(s -> s.startsWith("text \"" + text + "\""));
    }

    /** The text drawn right after the first region called name, or null. */
    private String textAfter(String name) {
        List<String> f = frame();
        // The bound `i + 1 < size` keeps the lookahead inside the list, so a region drawn last has
        // no label and is skipped.
        for (int i = 0; i + 1 < f.size(); i++) {
            Matcher r = REGION.matcher(f.get(i));
            Matcher t = TEXT.matcher(f.get(i + 1));
            // lookingAt anchors only at the start, so the rest of each line (size, alpha, position
            // of the text) is ignored.
            if (r.lookingAt() && r.group(1).equals(name) && t.lookingAt()) {
                return t.group(1);
            }
        }
        return null;
    }

    private void openAdd() {
        activity = p.start();
        // Four seconds lets the main menu settle before the FunAndPlay icon is tapped; the later
        // 1000 ms wait lets the type board slide in.
        p.step("wait 4");
        p.tap(1322, 347); // FunAndPlay icon
        p.frames(1000);
        p.tap(506, 737); // Add
        assertEquals("FunAndPlayScreen", p.screen());
    }

    /** Runs frames until an unanswered card's y is at most maxY; returns its text, x and y. */
    private Object[] waitCard(float maxY) {
        // Polls up to 1500 times at 16 ms each, about 24 s of game time. This covers a card
        // falling the whole screen height at 2 px a frame, roughly 8.6 s.
        for (int i = 0; i < 1500; i++) {
            List<String> f = frame();
            for (int j = 0; j + 1 < f.size(); j++) {
                Matcher r = REGION.matcher(f.get(j));
                Matcher t = TEXT.matcher(f.get(j + 1));
                // Smaller y is lower on screen, because cards start at y 1080 and fall, so `<=
                // maxY` waits until a card has fallen far enough.
                if (r.lookingAt() && r.group(1).equals("fun_play_rectangle") && t.lookingAt()
                        && Float.parseFloat(r.group(3)) <= maxY) {
                    return new Object[] {t.group(1), Float.parseFloat(r.group(2)), Float.parseFloat(r.group(3))};
                }
            }
            p.frames(16);
        }
        throw new AssertionError("no card below " + maxY);
    }

    /** Taps the card at its live position, then the keypad box with the right or a wrong value. */
    private void answer(Object[] card, boolean right) {
        // The +115/+70 offset lands inside the card rather than on its corner; the card must be
        // selected first, because the keypad is read from the frame drawn after this tap.
        p.tap((float) card[1] + 115, (float) card[2] + 70);
        String[] parts = ((String) card[0]).split(" \\+ ");
        // Cards read "a + b": "3 + 4" gives 7. With right false, the first box whose label is not
        // 7 is tapped.
        int answer = Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]);
        List<String> f = frame();
        for (int i = 0; i + 1 < f.size(); i++) {
            Matcher r = REGION.matcher(f.get(i));
            Matcher t = TEXT.matcher(f.get(i + 1));
            if (r.lookingAt() && r.group(1).equals("keypad_number_box") && t.lookingAt()
                    && (Integer.parseInt(t.group(1)) == answer) == right) {
                // Keypad boxes are tapped 75 px in from their corner on both axes.
                p.tap(Float.parseFloat(r.group(2)) + 75, Float.parseFloat(r.group(3)) + 75);
                return;
            }
        }
        throw new AssertionError("no keypad for " + card[0] + " in " + f);
    }

    private int score() {
        for (String s : frame()) {
            if (s.startsWith("text \"Score  ")) {
                // 13 is the length of `text "Score  ` (4 letters, space, quote, 5 letters, 2
                // spaces), so the substring is the digits up to the closing quote.
                return Integer.parseInt(s.substring(13, s.indexOf('"', 13)));
            }
        }
        throw new AssertionError("no score in " + frame());
    }

    private void waitFor(String text, int seconds) {
        // Ten 100 ms steps per second; it stops early once the text is drawn, and the assertion
        // message carries the whole frame.
        for (int i = 0; i < seconds * 10 && !drew(text); i++) {
            p.frames(100);
        }
        assertTrue(text + " in " + frame(), drew(text));
    }

    @Test
    public void roundOfRightWrongAndFallenCardsEndsInResultsAndStoresTheHighScore() {
        openAdd();
        // Right, fast: 30 * (2 - t / 4) for t seconds on screen (first card: from y 1080 at 2 px a frame).
        Object[] first = waitCard(1000);
        answer(first, true);
        // A card first seen at y 1000 has fallen 80 px, which is 40 frames or 0.64 s. The expected
        // award is then 30 × (2 − 0.16) = 55.2, taken as 55. The ±2 tolerance absorbs the up to 16
        // ms between sampling the card and tapping it.
        float t = (1080 - (float) first[2]) / 2 * 0.016f;
        int award = score();
        assertTrue("award " + award + " after " + t + " s", Math.abs(award - (int) (30 * (2 - t / 4))) <= 2);
        // The popup prints the award as a float, for example "+ 55.0".
        assertTrue(drew("+ " + award + ".0"));
        answer(waitCard(1000), true);
        int before = score();
        assertTrue(before > award);
        // Wrong: 10 points and a life.
        answer(waitCard(1000), false);
        assertEquals(before - 10, score());
        assertTrue(drew("- 10"));
        // Three lives become two after the wrong answer.
        assertEquals("2", textAfter("fun_play_life"));
        // A card reaching the bottom costs a life; the third lost life ends the round.
        waitFor("1", 15);
        waitFor("Incorrect  1", 15);
        assertTrue(drew("Correct     2"));
        assertTrue(drew("Score  " + (before - 10 + 10)));
        // A finished round adds 10 before it is stored.
        assertEquals(before - 10 + 10, activity.getSharedPreferences("My_state", 0).getInt("FUNPLAY_HIGH_SCORE+", -1));
        p.frames(1000); // the panel takes taps once it has slid in
        p.tap(175, 956); // results back
        assertEquals("MainMenuScreen", p.screen());
        p.frames(1000);
        p.tap(1322, 347);
        p.frames(1000);
        // The Add slot's stars come from the stored score (> 76, the lowest threshold).
        assertFalse(frame().contains("region workout_levels_0_star at (426,680) 240x50 alpha 1.00"));
        assertTrue(frame().stream().anyMatch(s -> s.matches("region workout_levels_\\d_star at \\(426,680\\).*")));
    }

    @Test
    public void wrongAtZeroKeepsTheScoreSlowRightGivesTenLowerRoundKeepsTheHighScore() {
        openAdd();
        // The high score is written after the round has started, so only the end of the round can
        // overwrite it.
        activity.getSharedPreferences("My_state", 0).edit().putInt("FUNPLAY_HIGH_SCORE+", 5000).commit();
        answer(waitCard(1000), false);
        // A wrong answer at 0 does not go negative and shows no "- " popup, yet it still costs a
        // life.
        assertEquals(0, score());
        assertFalse(frame().stream().anyMatch(s -> s.startsWith("text \"- ")));
        assertEquals("2", textAfter("fun_play_life"));
        // After more than 6.7 s on screen the award would fall under 10: it is raised to 10.
        answer(waitCard(215), true);
        assertEquals(10, score());
        assertTrue(drew("+ 10.0"));
        waitFor("Incorrect  1", 30);
        // 10 from the slow card plus the 10 added to a finished round.
        assertTrue(drew("Score  20"));
        // 20 is below the stored 5000, so the stored value is left alone.
        assertEquals(5000, activity.getSharedPreferences("My_state", 0).getInt("FUNPLAY_HIGH_SCORE+", -1));
    }
}
