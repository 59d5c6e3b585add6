/*
 * Builds a batch of multiple-choice arithmetic questions, each with two operands, one operator, a
 * text form, the answer and four keypad choices. The constructor fixes one operator per question:
 * all the same, or drawn at random when the type is "?". generateQuestions then walks that
 * sequence. generateOperands draws operands and writes the answer into the shared field
 * currentResult, isDuplicate rejects answers already used, and buildChoices surrounds that same
 * currentResult with wrong answers. Because each draw overwrites currentResult, these calls must
 * run in that order for one question before the next draw starts.
 */
package mathgame.generator;

import app.platform.game.quiz.Question;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PuzzleGenerator {

    public String plusSign = "+";
    public String minusSign = "-";
    public String timesSign = "*";
    public String divideSign = "/";
    public String anySign = "?";

    /**
     * Source for the "?" type; randomIndex gives each of the four signs an equal chance per
     * question.
     */
    private String[] operators = new String[] { "+", "-", "*", "/" };
    /**
     * Offsets added to every operand draw, indexed in the order add, subtract, multiply, divide.
     */
    private int[] operandRanges = {1, 1, 7, 6};
    /**
     * Range widths: with the offsets above, addition and subtraction operands run 2 to 201,
     * multiplication operands 8 to 22, and division quotient and divisor 7 to 21.
     */
    private int addLimit = 200;
    private int subtractLimit = 200;
    private int multiplyLimit = 15;
    private int divideLimit = 15;
    /**
     * Number of questions, which is also the length of sequence.
     */
    private int count;
    private int currentResult;
    private String[] sequence;
    /**
     * Accumulates every produced question and is what generateQuestions returns, so a second call
     * appends to it and checks duplicates against the earlier batch too.
     */
    private List<Question> questions = new ArrayList<>();

    /**
     * A type that is neither "?" nor one of the four signs fills every slot with a value that
     * matches no branch in generateQuestions, so those slots add no question.
     */
    public PuzzleGenerator(String puzzleType, int count) {
        this.count = count;
        if (puzzleType.equals(anySign)) {
            List<String> operatorSequence = new ArrayList<>();
            for (int index = 0; index < this.count; ++index) {
                String symbol = operators[randomIndex(operators.length)];
                System.out.println("t : " + symbol);
                operatorSequence.add(symbol);
            }
            this.sequence = operatorSequence.toArray(new String[this.count]);
        } else {
            this.sequence = new String[this.count];
            Arrays.fill(this.sequence, puzzleType);
        }
    }

    /**
     * Draws from 1 to the truncated |currentResult| * 1.2 + 10 and mirrors the draw to negative
     * for a negative answer so it shares its sign; an answer of 50 gives 1 to 70. A value already
     * in the pool is dropped, so callers loop on pool size rather than on call count.
     */
    private void addRandomChoice(List<Integer> choicePool) {
        int generated = randomUpTo((int) (Math.abs(currentResult) * 1.2f) + 10);
        if (currentResult < 0) {
            generated = -generated;
        }
        if (!choicePool.contains(generated)) {
            choicePool.add(generated);
        }
    }

    /**
     * Checks every earlier question, whatever its operator. Division counts as a repeat only when
     * both quotient and dividend match, so 56 / 8 and 63 / 9 can both appear. Other operators
     * reject any reused answer, so after 100 + 20 a later 150 - 30 is redrawn.
     */
    private boolean isDuplicate(String operator, int[] operands) {
        if (operator.equals(divideSign)) {
            for (Question p : questions) {
                if (Integer.valueOf(p.getAnswer()) == currentResult && p.getOperands()[0] == operands[0]) {
                    return true;
                }
            }
        } else {
            for (Question p : questions) {
                if (Integer.valueOf(p.getAnswer()) == currentResult) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Operands {12, 7} with "-" give "12 - 7".
     */
    private String formatQuestion(int[] operands, String operator) {
        return operands[0] + " " + operator + " " + operands[1];
    }

    /**
     * Division draws quotient and divisor first and multiplies them for the dividend, so it always
     * divides exactly: quotient 9 and divisor 8 give 72 / 8. An unrecognised operator leaves both
     * operands 0 and currentResult unchanged.
     */
    private int[] generateOperands(String operator) {
        int operands[] = new int[2];
        if (operator.equals(plusSign)) {
            operands[0] = randomInRange(addLimit, operandRanges[0]);
            operands[1] = randomInRange(addLimit, operandRanges[0]);
            // Sums run 4 to 402.
            currentResult = operands[0] + operands[1];
        } else if (operator.equals(minusSign)) {
            operands[0] = randomInRange(subtractLimit, operandRanges[1]);
            operands[1] = randomInRange(subtractLimit, operandRanges[1]);
            // Differences run -199 to 199, so the answer can be zero or negative.
            currentResult = operands[0] - operands[1];
        } else if (operator.equals(timesSign)) {
            operands[0] = randomInRange(multiplyLimit, operandRanges[2]);
            operands[1] = randomInRange(multiplyLimit, operandRanges[2]);
            currentResult = operands[0] * operands[1];
        } else if (operator.equals(divideSign)) {
            currentResult = randomInRange(divideLimit, operandRanges[3]);
            operands[1] = randomInRange(divideLimit, operandRanges[3]);
            operands[0] = currentResult * operands[1];
        }
        return operands;
    }

    /**
     * The correct answer goes in first, then three fixed offsets. A value already present is
     * skipped, and random draws fill the pool up to four before shuffling.
     */
    private int[] buildChoices(String operator) {
        List<Integer> choicePool = new ArrayList<Integer>();
        choicePool.add(currentResult);
        int choices[];
        if (operator.equals(divideSign)) {
            // A quotient of 10 would make the -10 distractor 0, so it is skipped and a random draw
            // fills the fourth slot.
            if (currentResult > 0) {
                if ((currentResult + 10) != 0 && !choicePool.contains((currentResult + 10))) {
                    choicePool.add(currentResult + 10);
                }
                if ((currentResult + 3) != 0 && !choicePool.contains((currentResult + 3))) {
                    choicePool.add(currentResult + 3);
                }
                if ((currentResult - 10) != 0 && !choicePool.contains((currentResult - 10))) {
                    choicePool.add(currentResult - 10);
                }
            } else {
                if (!choicePool.contains(currentResult - 10)) {
                    choicePool.add(currentResult - 10);
                }
                if (!choicePool.contains(currentResult - 3)) {
                    choicePool.add(currentResult - 3);
                }
                if (!choicePool.contains(currentResult + 10)) {
                    choicePool.add(currentResult + 10);
                }
            }
            // Add more random choices
            while (choicePool.size() < 4) {
                addRandomChoice(choicePool);
            }
            // After the shuffle, any value at or below zero is shown as its magnitude, so with
            // quotient 7 the distractor 7 - 10 = -3 appears as 3.
            Collections.shuffle(choicePool);
            choices = new int[choicePool.size()];
            for (int j = 0; j < choicePool.size(); j++) {
                if (choicePool.get(j) <= 0) {
                    choicePool.set(j, -(choicePool.get(j)));
                }
                choices[j] = choicePool.get(j);
                System.out.println("keyPadNum[j] : " + choices[j]);
            }
        } else {
            // The offsets +10, +20 and -10 differ from the answer and from each other. An answer
            // of 0 or below takes the mirrored pattern -10, -20, +10. An answer of 45 yields 45,
            // 55, 65 and 35 before shuffling.
            if (currentResult > 0) {
                if (!choicePool.contains((currentResult + 10))) {
                    choicePool.add(currentResult + 10);
                }
                if (!choicePool.contains((currentResult + 20))) {
                    choicePool.add(currentResult + 20);
                }
                if (!choicePool.contains((currentResult - 10))) {
                    choicePool.add(currentResult - 10);
                }
            } else {
                if (!choicePool.contains(currentResult - 10)) {
                    choicePool.add(currentResult - 10);
                }
                if (!choicePool.contains(currentResult - 20)) {
                    choicePool.add(currentResult - 20);
                }
                if (!choicePool.contains(currentResult + 10)) {
                    choicePool.add(currentResult + 10);
                }
            }
            // Add more random choices
            while (choicePool.size() < 4) {
                addRandomChoice(choicePool);
            }
            Collections.shuffle(choicePool);
            choices = new int[choicePool.size()];
            for (int j = 0; j < choicePool.size(); j++) {
                choices[j] = choicePool.get(j);
                System.out.println("keyPadNum[j] : " + choices[j]);
            }
        }
        return choices;
    }

    /**
     * Returns 1 through max; max must be positive or Random.nextInt throws.
     */
    private int randomUpTo(int max) {
        Random rand = new Random();
        return rand.nextInt(max) + 1;
    }

    /**
     * Returns offset + 1 through offset + x; x must be positive.
     */
    private int randomInRange(int x, int offset) {
        Random rand = new Random();
        return (rand.nextInt(x) + 1) + offset;
    }

    private int randomIndex(int max) {
        Random rand = new Random();
        return rand.nextInt(max);
    }

    /**
     * Every branch runs the same steps. buildChoices is evaluated inside the Question constructor
     * call while currentResult still holds this question's answer. The redraw loop ends only when
     * an unused answer turns up, so count must stay below the number of distinct answers the
     * operator's ranges can produce.
     */
    public List<Question> generateQuestions() {
        for (int i = 0; i < count; i++) {
            if (sequence[i].equals(plusSign)) {
                // choose operands
                // check duplicate
                int[] operands;
                // Redraws until no earlier question has this answer, or for division this quotient
                // and dividend.
                do {
                    operands = generateOperands(sequence[i]);
                } while (isDuplicate(sequence[i], operands));
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + formatQuestion(operands, sequence[i]) + ", A : "
                        + Integer.toString(currentResult));
                questions.add(new Question(operands, formatQuestion(operands, sequence[i]),
                        currentResult, buildChoices(sequence[i])));
            } else if (sequence[i].equals(minusSign)) {
                // choose operands
                // check duplicate
                int[] operands;
                do {
                    operands = generateOperands(sequence[i]);
                } while (isDuplicate(sequence[i], operands));
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + formatQuestion(operands, sequence[i]) + ", A : "
                        + Integer.toString(currentResult));
                questions.add(new Question(operands, formatQuestion(operands, sequence[i]),
                        currentResult, buildChoices(sequence[i])));
            } else if (sequence[i].equals(timesSign)) {
                // choose operands
                // check duplicate
                int[] operands;
                do {
                    operands = generateOperands(sequence[i]);
                } while (isDuplicate(sequence[i], operands));
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + formatQuestion(operands, sequence[i]) + ", A : "
                        + Integer.toString(currentResult));
                questions.add(new Question(operands, formatQuestion(operands, sequence[i]),
                        currentResult, buildChoices(sequence[i])));
            } else if (sequence[i].equals(divideSign)) {
                // choose operands
                // check duplicate
                int[] operands;
                do {
                    operands = generateOperands(sequence[i]);
                } while (isDuplicate(sequence[i], operands));
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + formatQuestion(operands, sequence[i]) + ", A : "
                        + Integer.toString(currentResult));
                questions.add(new Question(operands, formatQuestion(operands, sequence[i]),
                        currentResult, buildChoices(sequence[i])));
            }
        }
        return questions;
    }
}
