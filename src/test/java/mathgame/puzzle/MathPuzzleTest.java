/*
 * Builds 15-value MathPuzzles with every width set to 20 and every base to 1, solves each one, and
 * checks the values, the operators, the total and the four answer choices, repeating 200 or 500
 * times per case. checkTotal folds the values from left to right, so getOperators()[i - 1] joins
 * the running total of values[0..i-1] with values[i]. It requires every division to be exact and
 * returns the running totals for the range checks. checkChoices checks that the four choices are
 * distinct and contain the total, and limits the size of the wrong ones.
 */
package mathgame.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;

import testing.SilentOutput;

public class MathPuzzleTest {

    // As MindMathsScreen builds it for add, subtract and random: 15 values, width 20, base 1.
    private static final int LENGTH = 15;
    private static final int[] WIDTHS = new int[LENGTH];
    private static final int[] BASES = new int[LENGTH];
    static {
        Arrays.fill(WIDTHS, 20);
        Arrays.fill(BASES, 1);
    }

    @Rule
    public final SilentOutput silent = new SilentOutput();

    private static boolean inRange(int v) {
        // Accepts 2 to 21 inclusive; this covers the operands and, after some minus steps, the
        // running total.
        return v >= 2 && v <= 21;
    }

    /** Folds left to right, checks the fold against getTotal and returns the running totals. */
    private static int[] checkTotal(MathPuzzle puzzle, int[] values) {
        String[] ops = puzzle.getOperators();
        // totals[i] holds the total after folding values[0..i]; the last one must equal
        // getTotal().
        int[] totals = new int[LENGTH];
        totals[0] = values[0];
        for (int i = 1; i < LENGTH; i++) {
            int t = totals[i - 1];
            int v = values[i];
            switch (ops[i - 1]) {
                case "+": totals[i] = t + v; break;
                case "-": totals[i] = t - v; break;
                case "*": totals[i] = t * v; break;
                default:
                    // A division must leave no remainder: 36 / 4 passes, 35 / 4 fails.
                    assertEquals(Arrays.toString(values), 0, t % v);
                    totals[i] = t / v;
            }
        }
        assertEquals(Arrays.toString(values), totals[LENGTH - 1], puzzle.getTotal());
        return totals;
    }

    private static void checkChoices(MathPuzzle puzzle) {
        int total = puzzle.getTotal();
        int[] choices = puzzle.buildChoices();
        Set<Integer> set = new HashSet<>();
        for (int c : choices) set.add(c);
        String where = total + " " + Arrays.toString(choices);
        assertEquals(where, 4, choices.length);
        assertEquals(where, 4, set.size());
        assertTrue(where, set.contains(total));
        // Wrong choices must share the total's sign and have a size from 1 to (int)(|total| *
        // 1.2f) + 10; for a total of -25 this is 30 + 10 = 40, which allows -1 down to -40.
        int limit = (int) (Math.abs(total) * 1.2f) + 10;
        for (int c : choices) {
            if (c == total) continue;
            // Negating c for a negative total lets one check cover both signs; a total of 0 allows
            // 1..10.
            int size = total < 0 ? -c : c;
            assertTrue(where, size >= 1 && size <= limit);
        }
    }

    @Test
    public void plusAndMinusPuzzlesUseDistinctValuesInRange() {
        for (String type : new String[] {"+", "-"}) {
            for (int n = 0; n < 200; n++) {
                MathPuzzle puzzle = new MathPuzzle(LENGTH, type, WIDTHS, BASES);
                int[] values = puzzle.solve();
                int[] totals = checkTotal(puzzle, values);
                String where = type + " " + Arrays.toString(values);
                // A distinct count equal to LENGTH means no value repeats within a puzzle.
                assertEquals(where, LENGTH, Arrays.stream(values).distinct().count());
                assertTrue(where, inRange(values[0]));
                for (int i = 1; i < LENGTH; i++) {
                    // A minus step on a total of 0 or less may instead leave a total of k in range.
                    assertTrue(where, inRange(values[i])
                            || type.equals("-") && totals[i - 1] <= 0 && inRange(totals[i]));
                }
                checkChoices(puzzle);
            }
        }
    }

    @Test
    public void mixedPuzzlesDivideExactlyAndKeepProductsSmall() {
        for (int n = 0; n < 500; n++) {
            MathPuzzle puzzle = new MathPuzzle(LENGTH, "?", WIDTHS, BASES);
            int[] values = puzzle.solve();
            int[] totals = checkTotal(puzzle, values);
            String[] ops = puzzle.getOperators();
            String where = Arrays.toString(ops) + " " + Arrays.toString(values);
            for (int i = 1; i < LENGTH; i++) {
                // With a running total of -30, for example, divisors may run from 2 to 15.
                if (ops[i - 1].equals("/")) {
                    // Divisor 2..|total|/2, so the quotient has a size of at least 2.
                    assertTrue(where, values[i] >= 2 && values[i] <= Math.abs(totals[i - 1]) / 2);
                } else if (ops[i - 1].equals("*")) {
                    // Multiplication happens only on a running total of size 21 or less, by 2..11,
                    // so one step reaches a size of at most 231.
                    assertTrue(where, Math.abs(totals[i - 1]) <= 21);
                    assertTrue(where, values[i] >= 2 && values[i] <= 11);
                }
            }
            checkChoices(puzzle);
        }
    }
}
