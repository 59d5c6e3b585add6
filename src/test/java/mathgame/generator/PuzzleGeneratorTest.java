/*
 * Checks the question decks PuzzleGenerator builds for each operator and for "?". Every deck holds
 * COUNT questions whose text reads "a op b", whose answer fits the arithmetic and whose operands
 * stay within the operator's range. choiceSet checks that each question has four distinct choices
 * that include the answer, and returns them as a set so the offset rules can be compared. The
 * SilentOutput rule keeps the generator's printing out of the test log.
 */
package mathgame.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.platform.game.quiz.Question;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;

import testing.SilentOutput;

public class PuzzleGeneratorTest {

    private static final int COUNT = 100; // PopQuestScreen's deck size

    @Rule
    public final SilentOutput silent = new SilentOutput();

    private static String operatorOf(Question q) {
        // The operator is the second space-separated token, as in "12 + 7".
        return q.getText().split(" ")[1];
    }

    private static Set<Integer> choiceSet(Question q) {
        Set<Integer> set = new HashSet<>();
        for (int c : q.getChoices()) set.add(c);
        String where = q.getText() + " = " + q.getAnswer() + " " + Arrays.toString(q.getChoices());
        assertEquals(where, 4, q.getChoices().length);
        assertEquals(where, 4, set.size());
        assertTrue(where, set.contains(q.getAnswer()));
        return set;
    }

    @Test
    public void eachOperatorGivesRightAnswersInItsRange() {
        // From the comment on operandRanges: + and - operands 2..201, * operands 8..22,
        // / quotient and divisor 7..21.
        String[] types = {"+", "-", "*", "/"};
        // lows and tops are indexed in step with types, so index 3 gives division's 7..21.
        int[] lows = {2, 2, 8, 7};
        int[] tops = {201, 201, 22, 21};
        for (int t = 0; t < types.length; t++) {
            String op = types[t];
            List<Question> questions = new PuzzleGenerator(op, COUNT).generateQuestions();
            assertEquals(op, COUNT, questions.size());
            Set<String> seen = new HashSet<>();
            for (Question q : questions) {
                int[] n = q.getOperands();
                int a = q.getAnswer();
                String where = q.getText() + " = " + a;
                assertEquals(where, n[0] + " " + op + " " + n[1], q.getText());
                int first = n[0];
                switch (op) {
                    case "+": assertEquals(where, n[0] + n[1], a); break;
                    case "-": assertEquals(where, n[0] - n[1], a); break;
                    case "*": assertEquals(where, n[0] * n[1], a); break;
                    // For division, n[0] is the dividend, so the range check applies to the
                    // quotient a and the divisor n[1]; for example 84 / 12 = 7 checks 7 and 12
                    // against 7..21.
                    default:
                        assertEquals(where, n[0], a * n[1]);
                        first = a;
                }
                assertTrue(where, first >= lows[t] && first <= tops[t] && n[1] >= lows[t] && n[1] <= tops[t]);
                // Answers never repeat; a division may repeat its answer with another dividend.
                assertTrue("repeated " + where, seen.add(op.equals("/") ? a + "/" + n[0] : "" + a));
            }
        }
    }

    @Test
    public void choicesAreTheAnswerAndFixedOffsets() {
        for (String op : new String[] {"+", "-", "*"}) {
            for (Question q : new PuzzleGenerator(op, COUNT).generateQuestions()) {
                int a = q.getAnswer();
                // A positive answer takes +10, +20 and -10, while zero or a negative answer takes
                // -10, -20 and +10: 15 gives {15, 25, 35, 5} and -4 gives {-4, -14, -24, 6}.
                Set<Integer> expected = a > 0
                        ? new HashSet<>(Arrays.asList(a, a + 10, a + 20, a - 10))
                        : new HashSet<>(Arrays.asList(a, a - 10, a - 20, a + 10));
                assertEquals(q.getText(), expected, choiceSet(q));
            }
        }
        for (Question q : new PuzzleGenerator("/", COUNT).generateQuestions()) {
            // Answers 7..21 give a + 10, a + 3 and |a - 10|; at 10 one random value 1..22 instead.
            int a = q.getAnswer();
            Set<Integer> choices = choiceSet(q);
            assertTrue(q.getText(), choices.contains(a + 10) && choices.contains(a + 3));
            if (a != 10) {
                assertTrue(q.getText(), choices.contains(Math.abs(a - 10)));
            } else {
                // With a = 10, |a - 10| would be 0, so every choice (10, 13, 20 and the random
                // one) must lie in 1..22.
                for (int c : choices) assertTrue(q.getText(), c >= 1 && c <= 22);
            }
        }
    }

    @Test
    public void randomTypeAnswersNeverRepeatOutsideDivision() {
        Set<Integer> earlier = new HashSet<>();
        for (Question q : new PuzzleGenerator("?", COUNT).generateQuestions()) {
            int[] n = q.getOperands();
            String op = operatorOf(q);
            int a = q.getAnswer();
            // n[0] / n[1] is integer division, which matches only because division questions
            // divide exactly, as the first test checks.
            int expected = op.equals("+") ? n[0] + n[1] : op.equals("-") ? n[0] - n[1]
                    : op.equals("*") ? n[0] * n[1] : n[0] / n[1];
            assertEquals(q.getText(), expected, a);
            // Division answers are exempt from the repeat check but are still added to earlier, so
            // a later non-division answer equal to an earlier quotient fails.
            assertTrue(q.getText(), op.equals("/") || !earlier.contains(a));
            earlier.add(a);
            choiceSet(q);
        }
    }
}
