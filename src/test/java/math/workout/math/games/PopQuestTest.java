/*
 * Plays PopQuest through the Play harness, placing the taps on cards and answers from the draw log
 * rather than at fixed points. find() reads the last frame's region and text entries to locate
 * open cards and keypad boxes and the number each holds, and answer() uses that to pick a right or
 * a wrong answer. The tests then check the score and counts drawn on screen, the high scores and
 * lock flags saved under My_state, and the toasts for locked levels. Pref keys join the game
 * type's sign with a level index, so the + and * types keep separate scores and locks.
 */
package math.workout.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** PopQuest from the menu, with real taps: cards, scoring, round end, high score, stars and locks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PopQuestTest {

    /**
     * Matches a region entry: name, corner x and y, width and height; the trailing .* lets more
     * fields follow.
     */
    private static final Pattern REGION = Pattern.compile("region (\\S+) at \\(([\\d.]+),([\\d.]+)\\) ([\\d.]+)x([\\d.]+).*");
    /**
     * Matches a text entry; its coordinates may be negative.
     */
    private static final Pattern TEXT = Pattern.compile("text \"(.*)\" at \\(([-\\d.]+),([-\\d.]+)\\)");

    private final Play p = new Play();
    private AndroidLauncher app;

    private void start() {
        app = p.start();
        p.frames(4000);
    }

    /** From the menu: PopQuest icon, then the type at (x, y) on the type board. */
    private void enter(float typeX, float typeY) {
        p.tap(1322, 592);
        p.frames(2000);
        p.tap(typeX, typeY);
        p.frames(1000);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("My_state", 0);
    }

    /** Each region named name with a text matching textPattern drawn inside it: centre x, y and the text's value. */
    private List<float[]> find(String name, String textPattern) {
        List<String> frame = app.helper.batch.lastFrame();
        List<float[]> found = new ArrayList<>();
        for (String r : frame) {
            Matcher m = REGION.matcher(r);
            if (!m.matches() || !m.group(1).equals(name)) continue;
            float x = Float.parseFloat(m.group(2)), y = Float.parseFloat(m.group(3));
            float w = Float.parseFloat(m.group(4)), h = Float.parseFloat(m.group(5));
            for (String t : frame) {
                Matcher n = TEXT.matcher(t);
                if (!n.matches() || !n.group(1).matches(textPattern)) continue;
                float tx = Float.parseFloat(n.group(2)), ty = Float.parseFloat(n.group(3));
                // A text counts as inside when its anchor lies in the box, with 20 units of slack
                // on the left side only.
                if (tx >= x - 20 && tx <= x + w && ty >= y && ty <= y + h) {
                    String[] v = n.group(1).split(" ");
                    // The third value is the text's number: a sum such as 3 + 4 gives 7 and a
                    // single number gives itself, so a card and its right answer box hold equal
                    // values.
                    found.add(new float[] {x + w / 2, y + h / 2,
                            v.length == 3 ? Integer.parseInt(v[0]) + Integer.parseInt(v[2]) : Integer.parseInt(v[0])});
                }
            }
        }
        return found;
    }

    private boolean drawn(String item) {
        return app.helper.batch.lastFrame().stream().anyMatch(s -> s.contains(item));
    }

    /** Taps the first open card, then the right or a wrong answer among the four; returns the card's centre. */
    private float[] answer(boolean right) {
        // Cards are found by the region name popquestopenbox holding a sum text; get(0) throws if
        // none is open.
        float[] card = find("popquestopenbox", "\\d+ \\+ \\d+").get(0);
        p.tap(card[0], card[1]);
        List<float[]> boxes = find("keypad_number_box", "-?\\d+");
        assertEquals(4, boxes.size());
        // Picks the first box whose value equals the card's sum when right, or differs from it
        // when wrong; exactly four boxes must be drawn.
        float[] box = boxes.stream().filter(b -> (b[2] == card[2]) == right).findFirst().get();
        p.tap(box[0], box[1]);
        return card;
    }

    private void runToResults() {
        // Waits in 500 ms steps, up to 60 s, until the draw log has a tick item, then one more
        // second.
        for (int i = 0; i < 120 && !drawn("tick"); i++) {
            p.frames(500);
        }
        p.frames(1000);
    }

    private int shownScore() {
        // Keeps the first run of digits in the first text starting with Score, e.g. Score  70
        // gives 70.
        return Integer.parseInt(app.helper.batch.lastFrame().stream()
                .filter(s -> s.startsWith("text \"Score")).findFirst().get().replaceAll("\\D*(\\d+).*", "$1"));
    }

    @Test
    public void roundScoresByTimeAndEndsWhenNoCardIsLeft() {
        start();
        enter(506, 737);
        // The click count before the taps, so the later check needs only an increase.
        int clicks = app.helper.clickSound.playCount;
        // A tap on the locked level only toasts; the next tap enters level 1.
        p.tap(1108, 704);
        assertEquals("Please clear level 1 with 3 stars", ShadowToast.getTextOfLatestToast());
        p.tap(608, 704);
        assertTrue(drawn("text \"Level 1\" at (865.5,1030)"));
        // The round starts with twelve cards, closed or open.
        assertEquals(12, app.helper.batch.lastFrame().stream().filter(s -> s.matches("region popquest(closed|open)box at.*")).count());
        // A wrong answer at score 0 takes nothing, and its card goes inactive for good.
        float[] dead = answer(false);
        assertTrue(drawn("text \"Score  0\""));
        // After 7 s a right answer still earns the minimum 10; a quick one earns close to 60.
        p.frames(7000);
        answer(true);
        assertTrue(drawn("text \"Score  10\""));
        answer(true);
        int score = shownScore();
        // The quick answer's share must be over 50 and at most 60, so the time-based award is
        // checked without pinning an exact value.
        assertTrue("quick answer " + (score - 10), score - 10 > 50 && score - 10 <= 60);
        p.frames(3000);
        // Three seconds later a wrong answer takes 10 off the running total.
        answer(false);
        assertTrue(drawn("text \"Score  " + (score - 10) + "\""));
        assertTrue(app.helper.clickSound.playCount > clicks);
        p.frames(20000);
        // After 20 s more, the first wrongly answered card is still drawn inactive, at the corner
        // recovered from the centre find() returned.
        assertTrue(drawn(String.format("region popquestinactivebox at (%d,%d)", (int) dead[0] - 95, (int) dead[1] - 60)));
        runToResults();
        assertTrue(drawn("text \"Time    00:"));
        assertTrue(drawn("text \"Correct    2\""));
        assertTrue(drawn("text \"Incorrect  2\""));
        assertTrue(drawn("text \"Score  " + score + "\""));
        // The round's score is saved as the + type's best for level index 0.
        assertEquals(score, prefs().getInt("POPQUEST_HIGH_SCORE+0", -1));
    }

    @Test
    public void timeUpSavesTheBestAndThreeStarsOpenTheNextLevel() {
        start();
        enter(506, 737);
        p.tap(608, 704);
        // Answers every open card right until the tick shows, waiting 500 ms when none is open;
        // 400 passes bound the loop.
        for (int i = 0; i < 400 && !drawn("tick"); i++) {
            if (find("popquestopenbox", "\\d+ \\+ \\d+").isEmpty()) {
                p.frames(500);
            } else {
                answer(true);
            }
        }
        p.frames(1000);
        assertTrue(drawn("text \"Time    01:00s\""));
        int best = shownScore();
        // 159 is the score this test takes as three stars on the + type's level 1; the next test
        // stores the same value.
        assertTrue("3 stars at 159, got " + best, best >= 159);
        assertEquals(best, prefs().getInt("POPQUEST_HIGH_SCORE+0", -1));
        // Back to the level select: level 2 opens.
        p.tap(175, 956);
        p.frames(1000);
        // Three stars clear the + type's lock for level index 1; the default of true makes a
        // missing key fail.
        assertFalse(prefs().getBoolean("popquestlevellock+1", true));
        p.tap(1608, 704);
        assertEquals("Please clear level 2 with 3 stars", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        p.tap(1108, 704);
        // No new toast on the now-open level 2, and the round starts.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(drawn("popquestopenbox"));
        // A worse round keeps the best.
        p.key(KeyEvent.KEYCODE_BACK);
        p.tap(608, 704);
        runToResults();
        // A round with no answers ends at Score 10, and the saved best is unchanged.
        assertTrue(drawn("text \"Score  10\""));
        assertEquals(best, prefs().getInt("POPQUEST_HIGH_SCORE+0", -1));
    }

    @Test
    public void storedThreeStarsOpenTheNextLevelOnEntry() {
        start();
        // Stored scores alone, without play, must give the stars and open the locks once the type
        // board is entered.
        prefs().edit().putInt("POPQUEST_HIGH_SCORE+0", 159).putInt("POPQUEST_HIGH_SCORE*0", 227).commit();
        enter(506, 737);
        assertTrue(drawn("region workout_levels_3_star at (488,649)"));
        assertFalse(prefs().getBoolean("popquestlevellock+1", true));
        p.tap(1108, 704);
        assertTrue(drawn("popquestopenbox"));
        // Multiply: 227 is two stars, one short of 228, so level 2 stays locked.
        p.key(KeyEvent.KEYCODE_BACK);
        p.key(KeyEvent.KEYCODE_BACK);
        assertEquals("MainMenuScreen", p.screen());
        // The * type board, where the stored 227 must show two stars.
        enter(506, 365);
        assertTrue(drawn("region workout_levels_2_star at (488,649)"));
        p.tap(1108, 704);
        assertEquals("Please clear level 1 with 3 stars", ShadowToast.getTextOfLatestToast());
        // Read with a default of false, so only a stored true lock passes.
        assertTrue(prefs().getBoolean("popquestlevellock*1", false));
    }

    @Test
    public void leavingARoundStartsTheNextFromZero() {
        start();
        enter(506, 737);
        p.tap(608, 704);
        answer(true);
        assertTrue(shownScore() > 0);
        // The back key leaves the round unsaved; the next round starts at score 0 and one pop.
        p.key(KeyEvent.KEYCODE_BACK);
        p.tap(608, 704);
        assertTrue(drawn("text \"Score  0\""));
        assertTrue(drawn("text \"Pops     1\""));
        // So does the back button, and its right answers are not counted in the next round.
        answer(true);
        // The on-screen back button also leaves the round, and the next tap starts a new one.
        p.tap(65, 1015);
        p.tap(608, 704);
        runToResults();
        assertTrue(drawn("text \"Correct    0\""));
        assertTrue(drawn("text \"Score  10\""));
        // Only the final round's 10 is saved; the rounds that were left never saved a score.
        assertEquals(10, prefs().getInt("POPQUEST_HIGH_SCORE+0", -1));
        p.key(KeyEvent.KEYCODE_BACK);
        p.frames(1000);
        // Two back keys a second apart must lead from the results back to the menu.
        p.key(KeyEvent.KEYCODE_BACK);
        assertEquals("MainMenuScreen", p.screen());
    }
}
