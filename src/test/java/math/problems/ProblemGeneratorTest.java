/*
 * Tests ProblemGenerator against the 20 Workout levels, each built from the matching rows of
 * OPERATORS, MAX and MIN. The answer must follow from the operands evaluated left to right, and
 * every operand must fall in its range. No two problems in a round may use the same operand
 * multiset, some levels cap the first product, and the four choices follow level-specific
 * distractor rules. A third test shows that generateProblems keeps appending to one list until
 * reset.
 */
package math.problems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ProblemGeneratorTest {

    // Workout's 20 levels as WorkoutLevelScreen passes them: operators, maxValues, minValues.
    private static final String[][] OPERATORS = {{"+"}, {"-"}, {"*"},
        {"/"}, {"+", "+"}, {"+", "-"}, {"*", "+"},
        {"/", "+"}, {"*", "+"}, {"/", "+"}, {"+"}, {"-"}, {"*"},
        {"/"}, {"+", "+"}, {"+", "-"}, {"*", "+"},
        {"/", "+"}, {"*", "+", "+"}, {"/", "+", "-"}};
    /**
     * Each row has one more entry than its level's operator list, one per operand.
     */
    private static final int[][] MAX = {{10, 10}, {10, 10}, {10, 10},
        {10, 10}, {10, 10, 10}, {10, 10, 10}, {10, 10, 10},
        {10, 10, 10}, {20, 10, 20}, {20, 10, 100}, {90, 90},
        {90, 90}, {90, 90}, {18, 28}, {90, 90, 90},
        {90, 90, 90}, {10, 20, 10}, {5, 20, 99}, {5, 10, 10, 10},
        {5, 15, 10, 10}};
    private static final int[][] MIN = {{0, 0}, {0, 0},
        {0, 0}, {0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
        {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {10, 10},
        {10, 10}, {1, 1}, {2, 2}, {10, 10, 10},
        {10, 10, 10}, {5, 5, 1}, {2, 3, 10},
        {5, 5, 10, 1}, {2, 3, 10, 1}};
    private static final int COUNT = 20;

    private static List<Problem> generate(int level) {
        // Arguments are count, operators, level index, maxima and minima; each call uses a new
        // generator.
        return new ProblemGenerator(COUNT, OPERATORS[level], level, MAX[level], MIN[level])
                .generateProblems();
    }

    private static boolean inRange(int value, int level, int i) {
        // Operand i is in range when MIN + 1 <= value <= MIN + MAX; for example, level 10 (min 10,
        // max 90) allows 11..100.
        return value >= MIN[level][i] + 1 && value <= MIN[level][i] + MAX[level][i];
    }

    @Test
    public void answersFollowTheOperandsAndTheLevelRules() {
        for (int level = 0; level < OPERATORS.length; level++) {
            List<Problem> problems = generate(level);
            assertEquals(COUNT, problems.size());
            Set<String> operandSets = new HashSet<>();
            for (Problem p : problems) {
                int[] n = p.getNumbers();
                String[] ops = OPERATORS[level];
                String where = "level " + level + " " + Arrays.toString(n);
                // The first pair, then + or - for the later operands.
                int value;
                // Division is handled only as the first operator, and it must divide exactly.
                if (ops[0].equals("/")) {
                    assertEquals(where, 0, n[0] % n[1]);
                    value = n[0] / n[1];
                } else {
                    value = ops[0].equals("+") ? n[0] + n[1] : ops[0].equals("-") ? n[0] - n[1] : n[0] * n[1];
                }
                for (int i = 1; i < ops.length; i++) {
                    // Operand i + 1 follows operator i, so the later operands are range-checked
                    // here.
                    assertTrue(where, inRange(n[i + 1], level, i + 1));
                    // A later operator is + or otherwise treated as -; level 18, for example,
                    // evaluates n0 * n1 + n2 + n3.
                    value = ops[i].equals("+") ? value + n[i + 1] : value - n[i + 1];
                }
                assertEquals(where, value, p.getAnswer());

                if (!ops[0].equals("/")) {
                    assertTrue(where, inRange(n[0], level, 0) && inRange(n[1], level, 1));
                } else {
                    // The quotient is drawn from the first range, the divisor from the second.
                    assertTrue(where, inRange(n[0] / n[1], level, 0) && inRange(n[1], level, 1));
                }

                // Sorting makes operand sets equal regardless of order, so 3, 7 and 7, 3 count as
                // a repeat.
                int[] sorted = n.clone();
                Arrays.sort(sorted);
                assertTrue("repeated operands " + where, operandSets.add(Arrays.toString(sorted)));

                // Level 9, a division level, checks its raw operands instead: dividend at most
                // 100, divisor at most 10, third operand above 50.
                int product = n[0] * n[1];
                // Level 6 caps the first product at 50, and level 8 takes the next band, 51..100.
                if (level == 6) assertTrue(where, product <= 50);
                if (level == 8) assertTrue(where, product > 50 && product <= 100);
                if (level == 9) assertTrue(where, n[0] <= 100 && n[1] <= 10 && n[2] > 50);
                if (level == 12) assertTrue(where, product <= 210);
                if (level == 16) assertTrue(where, product >= 90 && product <= 120);
            }
        }
    }

    @Test
    public void choicesAreFourDistinctValuesHoldingTheAnswer() {
        for (int level = 0; level < OPERATORS.length; level++) {
            for (Problem p : generate(level)) {
                int a = p.getAnswer();
                int[] choices = p.getChoices();
                Set<Integer> set = new HashSet<>();
                for (int c : choices) set.add(c);
                String where = "level " + level + " answer " + a + " " + Arrays.toString(choices);
                assertEquals(where, 4, choices.length);
                assertEquals(where, 4, set.size());
                assertTrue(where, set.contains(a));

                if (level == 10 || level == 11) {
                    // Levels 10 and 11 must include the answer plus and minus 10; the fourth
                    // choice is not pinned.
                    assertTrue(where, set.contains(a + 10) && set.contains(a - 10));
                } else if (level == 12 || level == 14 || level == 15 || level == 16) {
                    // The set must match exactly: answer 48 gives {48, 58, 38, 68}.
                    assertEquals(where, new HashSet<>(Arrays.asList(a, a + 10, a - 10, a + 20)), set);
                } else {
                    // Random distractors: same sign as the answer, size 1..|answer| * 1.2 + 10.
                    int limit = (int) (Math.abs(a) * 1.2f) + 10;
                    for (int c : choices) {
                        if (c == a) continue;
                        // The sign flips for a negative answer; an answer of 0 uses the positive
                        // range.
                        int size = a < 0 ? -c : c;
                        assertTrue(where, size >= 1 && size <= limit);
                    }
                }
            }
        }
    }

    @Test
    public void resetStartsAFreshList() {
        ProblemGenerator generator = new ProblemGenerator(COUNT, OPERATORS[0], 0, MAX[0], MIN[0]);
        generator.generateProblems();
        // Calling again without reset appends a second round to the same list, giving 40 items.
        assertEquals(2 * COUNT, generator.generateProblems().size());
        generator.reset();
        // After reset the list holds only the new round.
        assertEquals(COUNT, generator.generateProblems().size());
    }
}
