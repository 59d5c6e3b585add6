/*
 * Tests PositionedQuestionGenerator over every MemoryGameScreen grid and every sign. Each level
 * must give half as many questions as grid cells. The answer parsed from the "x op y" text must
 * match the operator, no answer may repeat, and each question's two positions must be distinct
 * cells inside the grid. A second test pins level 0's operand ranges.
 */
package app.quiz.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;

import testing.SilentOutput;

public class PositionedQuestionGeneratorTest {

    // MemoryGameScreen's grids; the generator gets rows * columns for each level.
    private static final int[][] GRIDS = {{3, 4}, {4, 4}, {3, 6}, {4, 5}, {4, 6}, {4, 7}, {5, 6}, {6, 6}, {7, 6}};

    @Rule
    public final SilentOutput silent = new SilentOutput();

    @Test
    public void everyLevelGivesRightDistinctAnswersInDistinctSlots() {
        for (String sign : new String[] {"+", "-", "*", "/", "?"}) {
            for (int level = 0; level < GRIDS.length; level++) {
                int count = GRIDS[level][0] * GRIDS[level][1];
                List<Question> questions = new PositionedQuestionGenerator(sign, level, count).buildQuestions();
                // Each question fills two cells, so a 3 x 4 grid of 12 cells gives 6 questions.
                assertEquals(sign + level, count / 2, questions.size());
                Set<Integer> answers = new HashSet<>();
                Set<Integer> slots = new HashSet<>();
                for (Question q : questions) {
                    // Split on single spaces into left operand, operator and right operand.
                    String[] parts = q.getText().split(" ");
                    int x = Integer.parseInt(parts[0]);
                    int y = Integer.parseInt(parts[2]);
                    String op = parts[1];
                    int answer = Integer.parseInt(q.getAnswer());
                    String where = "level " + level + ": " + q.getText() + " = " + answer;
                    assertTrue(where, sign.equals("?") || op.equals(sign));
                    switch (op) {
                        case "+": assertEquals(where, x + y, answer); break;
                        case "-": assertEquals(where, x - y, answer); break;
                        case "*": assertEquals(where, x * y, answer); break;
                        // Division is checked by multiplying back, x == answer * y, which also
                        // requires exact division.
                        default: assertEquals(where, x, answer * y);
                    }
                    assertTrue("repeated answer " + where, answers.add(answer));
                    // Left and right positions share one set, so no cell is used twice across the
                    // level.
                    assertTrue(where, q.getLeftPos() >= 0 && q.getLeftPos() < count && slots.add(q.getLeftPos()));
                    assertTrue(where, q.getRightPos() >= 0 && q.getRightPos() < count && slots.add(q.getRightPos()));
                }
            }
        }
    }

    @Test
    public void levelZeroOperandRanges() {
        // Level 0: +, - and * operands 2..5; the / quotient and divisor 2..7.
        for (String sign : new String[] {"+", "-", "*", "/"}) {
            // Twelve cells, the 3 x 4 grid of level 0, give six questions per sign.
            for (Question q : new PositionedQuestionGenerator(sign, 0, 12).buildQuestions()) {
                String[] parts = q.getText().split(" ");
                int divisor = Integer.parseInt(parts[2]);
                // For / the quotient replaces the dividend in the check: in 14 / 7 = 2, both 2 and
                // 7 lie in 2..7.
                int first = sign.equals("/") ? Integer.parseInt(q.getAnswer()) : Integer.parseInt(parts[0]);
                int top = sign.equals("/") ? 7 : 5;
                assertTrue(q.getText(), first >= 2 && first <= top && divisor >= 2 && divisor <= top);
            }
        }
    }
}
