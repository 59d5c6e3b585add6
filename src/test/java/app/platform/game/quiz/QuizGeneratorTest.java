/*
 * Tests QuizGenerator with 20-question rounds for each operator and for the random type "?". Every
 * answer is recomputed from its operands with apply, and operand ranges are checked. The tests
 * also check that answers or division pairs do not repeat. The four choices must hold both
 * operands plus distinct distractors within the expected ranges, which the helper others checks.
 * Each test runs under the SilentOutput rule.
 */
package app.platform.game.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;

import testing.SilentOutput;

public class QuizGeneratorTest {

    private static final int COUNT = 20; // EquationScreen's question count

    @Rule
    public final SilentOutput silent = new SilentOutput();

    private static int apply(String op, int a, int b) {
        switch (op) {
            case "+": return a + b;
            case "-": return a - b;
            case "*": return a * b;
            default:
                // Division must be exact, so a non-zero remainder fails here before the quotient
                // is compared.
                assertEquals(a + " / " + b, 0, a % b);
                return a / b;
        }
    }

    /**
     * The player picks two choices to make the answer: both operands are among the choices (once
     * when equal), and the other choices are distinct and differ from them. Returns those other choices.
     */
    private static List<Integer> others(Question q) {
        List<Integer> rest = new ArrayList<>();
        // Copies the choices into a list so that remove takes out one occurrence at a time.
        for (int c : q.getChoices()) rest.add(c);
        String where = Arrays.toString(q.getOperands()) + " " + Arrays.toString(q.getChoices());
        assertEquals(where, 4, rest.size());
        assertTrue(where, rest.remove(Integer.valueOf(q.getOperands()[0])));
        // Example: operands 7 and 7 with choices [7, 3, 9, 12]. The first remove takes the only 7,
        // the second fails but is accepted, and three others remain.
        assertTrue(where, rest.remove(Integer.valueOf(q.getOperands()[1]))
                || q.getOperands()[0] == q.getOperands()[1]);
        // A set of the same size proves the remaining distractors are distinct.
        assertEquals(where, rest.size(), new HashSet<>(rest).size());
        // This also catches a second copy of an operand left after removal.
        for (int o : q.getOperands()) assertTrue(where, !rest.contains(o));
        return rest;
    }

    @Test
    public void eachOperatorGivesRightAnswersInItsRange() {
        // Operand ranges with weight 1: + and - 2..101, * 2..21; / quotient and divisor 2..31.
        String[] types = {"+", "-", "*", "/"};
        // Upper bounds per operator, in the same order as types.
        int[] tops = {101, 101, 21, 31};
        for (int t = 0; t < types.length; t++) {
            String op = types[t];
            List<Question> questions = new QuizGenerator(op, COUNT).generateQuestions();
            assertEquals(op, COUNT, questions.size());
            Set<Integer> answers = new HashSet<>();
            Set<String> divisions = new HashSet<>();
            for (Question q : questions) {
                int[] n = q.getOperands();
                String where = op + " " + Arrays.toString(n);
                assertEquals(where, op, q.getText());
                assertEquals(where, apply(op, n[0], n[1]), q.getAnswer());
                // For division the quotient is range-checked, not the dividend: 62 / 2 gives
                // quotient 31, the top.
                int first = op.equals("/") ? q.getAnswer() : n[0];
                assertTrue(where, first >= 2 && first <= tops[t] && n[1] >= 2 && n[1] <= tops[t]);
                if (op.equals("/")) {
                    // Division is checked for repeated dividend and quotient pairs rather than for
                    // repeated answers.
                    assertTrue(where, divisions.add(n[0] + "/" + q.getAnswer()));
                } else {
                    assertTrue("repeated answer " + where, answers.add(q.getAnswer()));
                }
                // Subtraction must never give 0.
                if (op.equals("-")) assertNotEquals(where, 0, q.getAnswer());
            }
        }
    }

    @Test
    public void choicesHoldBothOperandsAndDistinctDistractors() {
        for (String op : new String[] {"+", "-", "/"}) {
            for (Question q : new QuizGenerator(op, COUNT).generateQuestions()) {
                // Distractors: same sign as the answer, size 1..10 + |answer| * 1.2.
                int a = q.getAnswer();
                // Example: answer -25 gives a limit of 10 + 30 = 40, so each distractor must lie
                // in -40..-1.
                int limit = 10 + (int) (Math.abs(a) * 1.2f);
                for (int c : others(q)) {
                    int size = a < 0 ? -c : c;
                    assertTrue(op + " " + a + " " + c, size >= 1 && size <= limit);
                }
            }
        }
        // Times is checked on its own because its distractors follow the operands, not the answer.
        for (Question q : new QuizGenerator("*", COUNT).generateQuestions()) {
            // Times distractors sit near the operands: each + 10, + 20 for equal operands, or
            // the second operand + 1..15.
            int x = q.getOperands()[0];
            int y = q.getOperands()[1];
            for (int c : others(q)) {
                // Example: 20 * 3 accepts 30 (x + 10), 13 (y + 10) and any value from 4 to 18.
                assertTrue(x + " * " + y + " " + c,
                        c == x + 10 || c == y + 10 || (x == y && c == y + 20) || (c > y && c <= y + 15));
            }
        }
    }

    @Test
    public void randomTypeGivesRightAnswersNeverRepeatedByPlusMinusOrTimes() {
        Set<Integer> earlier = new HashSet<>();
        // The random type mixes operators, so each question's own text selects the operator apply
        // uses.
        for (Question q : new QuizGenerator("?", COUNT).generateQuestions()) {
            int a = q.getAnswer();
            assertEquals(apply(q.getText(), q.getOperands()[0], q.getOperands()[1]), a);
            // Plus, minus and times compare with every earlier answer, whatever its operator.
            assertTrue(q.getText() + " " + a, q.getText().equals("/") || !earlier.contains(a));
            // Division answers are added too, although division itself is exempt from the check.
            earlier.add(a);
            // Called only for its assertions; the returned list is not used.
            others(q);
        }
    }
}
