/*
 * Plays Memory levels through AndroidLauncher. The deal is read by catching System.out during the
 * tap that deals and parsing its "Q : … pos : n A : … pos : m" lines; the box centres come from
 * the memory_box regions in the drawn frame. Tests then tap pairs by box index and check flips,
 * score, the results panel, the stored high score, level locks and star regions. `cards` and
 * `boxes` are refreshed only by deal(), so every tapBox refers to the latest deal.
 */
package math.workout.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Memory mode (MemoryGameScreen) played through AndroidLauncher with real taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MemoryGameTest {

    /**
     * Groups are expression, its box, answer, its box. deal() reorders them into the layout
     * `cards` documents.
     */
    private static final Pattern CARD = Pattern.compile("Q : (.*) pos : (\\d+)\\s+A : (.*) pos : (\\d+)");
    /**
     * Matches memory_box and variants such as memory_box_paired anywhere in an item, capturing x,
     * y, width and height.
     */
    private static final Pattern BOX = Pattern.compile("region memory_box\\S* at \\((\\d+),(\\d+)\\) (\\d+)x(\\d+)");

    private final Play p = new Play();
    private final List<String[]> cards = new ArrayList<>();   // expression, answer, its box, answer's box
    /**
     * Box centres indexed by the positions printed in the deal.
     */
    private final List<int[]> boxes = new ArrayList<>();
    private AndroidLauncher app;

    /** Main menu, Memory, then the type at (x, y) on the type board: the level grid. */
    private void openGrid(float x, float y) {
        // The Memory icon on the main menu; each two-second wait lets a board slide in.
        p.step("tap 599 347");
        p.step("wait 2");
        p.step("tap " + x + " " + y);
        p.step("wait 2");
    }

    private void start() {
        app = p.start();
        p.step("wait 4");
    }

    /** Taps level 1 on the grid. */
    private void startLevelOne() {
        deal(608, 709);
    }

    /** Taps (x, y), which deals, and reads the deal from the generator's printed lines and the boxes drawn. */
    private void deal(float x, float y) {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stdout is swapped only around the tap, so the buffer holds just this deal's lines, and
        // it is restored before parsing.
        System.setOut(new PrintStream(log, true));
        p.tap(x, y);
        System.setOut(out);
        // Cleared on every deal; a tap that prints no deal lines leaves `cards` empty.
        cards.clear();
        for (Matcher m = CARD.matcher(log.toString()); m.find(); ) {
            cards.add(new String[] {m.group(1), m.group(3), m.group(2), m.group(4)});
        }
        // Boxes of the deal as drawn; after Play again they show once the results have left, at the
        // same places as before.
        List<int[]> drawnBoxes = new ArrayList<>();
        for (String item : frame()) {
            Matcher m = BOX.matcher(item);
            if (m.find()) {
                // Integer division: a box at (100,200) sized 150x151 gives centre (175,275).
                drawnBoxes.add(new int[] {Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2,
                        Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2});
            }
        }
        // If no box is drawn yet, the previous centres are kept so tapBox still works.
        if (!drawnBoxes.isEmpty()) {
            boxes.clear();
            boxes.addAll(drawnBoxes);
        }
    }

    private void tapBox(String index) {
        // Positions are kept as strings and parsed here; a position past the drawn boxes throws.
        int[] c = boxes.get(Integer.parseInt(index));
        p.tap(c[0], c[1]);
    }

    private List<String> frame() {
        return app.helper.batch.lastFrame();
    }

    private boolean drawn(String item) {
        return frame().stream().anyMatch(s -> s.startsWith(item));
    }

    private int shown(String label) {
        for (String s : frame()) {
            // A label, one or more spaces, then digits, as in "Score  120" or "Flips 14".
            Matcher m = Pattern.compile("text \"" + label + " +(\\d+)\"").matcher(s);
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
        }
        throw new AssertionError(label + " not drawn in " + frame());
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("My_state", 0);
    }

    @Test
    public void roundWithOneMismatchEndsInResultsAndOpensLevelTwo() {
        start();
        openGrid(506, 737);
        // Level 2 on the grid, still locked.
        p.tap(1108, 709);
        assertEquals("Please clear level 1 with 3 stars", ShadowToast.getTextOfLatestToast());

        startLevelOne();
        // Level 1 deals six pairs in twelve boxes.
        assertEquals(6, cards.size());
        assertEquals(12, boxes.size());
        // A mismatch: card 0's expression with card 1's answer. Both show at once and are hidden
        // again after 1000 ms.
        tapBox(cards.get(0)[2]);
        tapBox(cards.get(1)[3]);
        assertTrue(drawn("text \"" + cards.get(0)[0] + "\"") && drawn("text \"" + cards.get(1)[1] + "\""));
        p.frames(1000);
        assertFalse(drawn("text \"" + cards.get(0)[0] + "\"") || drawn("text \"" + cards.get(1)[1] + "\""));
        for (String[] c : cards) {
            tapBox(c[2]);
            tapBox(c[3]);
        }
        p.frames(1500);
        assertEquals("MemoryGameScreen", p.screen());
        // 2 mismatched flips plus 12 for the six pairs gives 14.
        assertEquals(14, shown("Flips"));
        int score = shown("Score");
        // The first finished round stores its score as the high score.
        assertEquals(score, prefs().getInt("MEMORY_HIGH_SCORE+0", 0));
        assertTrue(score >= 223);   // three stars of Add level 1

        p.tap(175, 956);            // results: back to the grid
        p.frames(1000);
        assertFalse(prefs().getBoolean("memorylevellock+1", true));
        // After the results, level 1's slot shows 5 stars and level 2 opens.
        assertTrue(drawn("region workout_levels_5_star at (488,654)"));
        p.tap(1108, 709);           // level 2 now opens: a 4 x 4 deal
        assertEquals(16, frame().stream().filter(s -> s.startsWith("region memory_box")).count());
    }

    @Test
    public void pairingScoringAndBackKey() {
        start();
        openGrid(506, 737);
        startLevelOne();

        // An answer and then its expression pair quickly: about 30 * (2 - t / 3) with t near 0.
        tapBox(cards.get(0)[3]);
        tapBox(cards.get(0)[2]);
        assertEquals(2, frame().stream().filter(s -> s.startsWith("region memory_box_paired")).count());
        int quick = shown("Score");
        // With t near 0, 30 × (2 − t/3) is just under 60; the lower bound 50 allows a few tenths
        // of a second.
        assertTrue(String.valueOf(quick), quick >= 50 && quick <= 60);
        assertEquals(2, shown("Flips"));

        // Two expressions do not pair; a tap while they are still shown is ignored.
        tapBox(cards.get(1)[2]);
        tapBox(cards.get(2)[2]);
        // Ignored, so Flips goes from 2 to 4, not 5.
        tapBox(cards.get(1)[3]);
        assertEquals(4, shown("Flips"));
        assertFalse(drawn("text \"" + cards.get(1)[1] + "\""));
        p.frames(1000);
        tapBox(cards.get(0)[3]);    // a paired box is no flip
        assertEquals(4, shown("Flips"));

        // Five seconds after the previous match a match is worth the floor of 10.
        p.frames(5000);
        tapBox(cards.get(1)[2]);
        tapBox(cards.get(1)[3]);
        // 30 × (2 − 5/3) = 10, exactly the floor.
        assertEquals(quick + 10, shown("Score"));
        assertTrue(drawn("text \"+ 10.0\""));

        // The remaining four pairs finish the round.
        for (String[] c : cards.subList(2, 6)) {
            tapBox(c[2]);
            tapBox(c[3]);
        }
        p.frames(1500);
        int best = shown("Score");
        assertEquals(best, prefs().getInt("MEMORY_HIGH_SCORE+0", 0));

        // Play again, one quick pair, then the back key: to the grid with the score dropped.
        deal(960, 346);
        p.frames(1000);
        tapBox(cards.get(0)[2]);
        tapBox(cards.get(0)[3]);
        // 4 is the value of KeyEvent.KEYCODE_BACK.
        p.key(4);
        // The grid's level icon shows the back key left the game.
        assertTrue(drawn("region icon_insidegame_level_unpressed"));
        assertEquals(0, shown("Score"));

        // Time-up with no pair: only the 10-point bonus, and the better stored score stays; the
        // hidden cards take no taps while the results slide in.
        startLevelOne();
        // 40.1 s passes the 40 s limit shown as "Time 00:40s", so the taps that follow find the
        // cards hidden.
        p.frames(40100);
        for (String[] c : cards) {
            tapBox(c[2]);
            tapBox(c[3]);
        }
        p.frames(2000);
        // No taps counted: zero flips and only the 10 bonus.
        assertEquals(0, shown("Flips"));
        assertEquals(10, shown("Score"));
        assertTrue(drawn("text \"Time    00:40s\""));
        assertEquals(best, prefs().getInt("MEMORY_HIGH_SCORE+0", 0));
    }

    @Test
    public void threeStarsOpenTheNextLevelTwoDoNot() {
        start();
        // Three stars of Add level 1 are 223, of Subtract level 1 219.
        prefs().edit().putInt("MEMORY_HIGH_SCORE+0", 223).putInt("MEMORY_HIGH_SCORE-0", 218).commit();
        openGrid(506, 737);
        // The stored 223 unlocks level 2 when the grid opens, without playing.
        assertFalse(prefs().getBoolean("memorylevellock+1", true));
        assertTrue(drawn("region workout_levels_3_star at (488,654)"));
        p.key(4);
        assertEquals("MainMenuScreen", p.screen());

        // The Subtract type on the Memory board.
        openGrid(1412, 737);
        assertTrue(prefs().getBoolean("memorylevellock-1", false));
        // 218 is one under 219, so only 2 stars and level 2 stays locked.
        assertTrue(drawn("region workout_levels_2_star at (488,654)"));
        p.tap(1108, 709);
        assertEquals("Please clear level 1 with 3 stars", ShadowToast.getTextOfLatestToast());
        // The refused tap deals nothing.
        assertFalse(drawn("region memory_box"));
    }
}
