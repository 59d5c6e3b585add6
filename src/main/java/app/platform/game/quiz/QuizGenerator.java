/*
 * Builds a batch of two-operand arithmetic questions, each with four integer choices. The
 * constructor fixes one operator per question slot: either the given symbol for every slot, or a
 * random one of the four when the type is "?". generateQuestions then fills each slot in turn.
 * generateOperands draws operands and writes the shared result field, a retry loop rejects repeats
 * against questions already made, and buildChoices derives the choices. Because hasResult,
 * isDuplicate and addDistractor all read result, operands must be generated before those checks
 * and before the choices are built; reset clears both the result and the accumulated list.
 */
package app.platform.game.quiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class QuizGenerator {

    /**
     * One operator symbol per question slot, of length count.
     */
    private String[] operators;
    private List<Question> questions;

    /**
     * The constructor copies these symbols into the slots as they stand at construction.
     * generateQuestions reads the fields again, so changing a symbol later makes slots holding the
     * old symbol match no branch, and those slots produce no question.
     */
    public String plusSymbol = "+";
    public String minusSymbol = "-";
    public String timesSymbol = "*";
    public String divideSymbol = "/";
    public String unknownSymbol = "?";
    /**
     * Result of the latest generateOperands call, read by the duplicate checks, by the distractor
     * bound and by the Question built for the slot.
     */
    private int result;
    /**
     * Added to every operand draw, one weight per operator in plus, minus, times, divide order;
     * with weight 1 and range 100, operands fall in 2..101.
     */
    private int[] weights = {1, 1, 1, 1};
    private int plusRange = 100;
    private int minusRange = 100;
    private int timesRange = 20;
    private int divideRange = 30;
    private int count;
    private List<Integer> shuffledIndices = new ArrayList<>();




    public QuizGenerator(String type, int count) {
        questions = new ArrayList<>();
        this.count = count;
        String[] allOperators = new String[]{plusSymbol, minusSymbol,
                timesSymbol, divideSymbol};

        // With "?" each slot gets an independently random operator. Any other type string is
        // stored as it is, so a type matching none of the four symbols gives slots that
        // generateQuestions skips.
        if (type.equals(unknownSymbol)) {
            int index = 0;
            List<String> operatorsList = new ArrayList<>();
            while (index < this.count) {
                operatorsList.add(allOperators[new Random().nextInt(4)]);
                index++;
            }
            operators = operatorsList.toArray(new String[this.count]);
        } else {
            operators = new String[this.count];
            Arrays.fill(operators, type);
        }


        for (int i = 0; i < this.count; i++) shuffledIndices.add(i);
        Collections.shuffle(shuffledIndices);



    }

    /**
     * Draws a candidate between 1 and 10 + 1.2*|result|, negated when the result is negative, and
     * adds it only if it is absent, so the caller must loop. Example: result 50 gives a bound of
     * 10 + 60 = 70.
     */
    private void addDistractor(List<Integer> choices) {

        int maxDistractor = 10 + (int) (Math.abs(result) * 1.2f);
        int distractor = randomUpTo(maxDistractor);
        if (result < 0) distractor = -distractor;
        if (!choices.contains(distractor)) choices.add(distractor);
    }

    /**
     * True when any earlier question, of any operator, already has the current result. The check
     * covers earlier batches too, until reset is called.
     */
    private boolean hasResult() {
        for (Question question : questions) {
            int res = question.getAnswer();
            if (res == result) return true;
        }
        return false;
    }

    /**
     * Division check: a repeat needs both the same result and the same dividend, so equal
     * quotients with different divisors pass.
     */
    private boolean isDuplicate(int[] operands) {
        for (Question question : questions) {
            int res = question.getAnswer();
            if (res == result && question.getOperands()[0] == operands[0])
                return true;
        }
        return false;
    }

    /**
     * Draws two operands for the operator and stores their result in the field; an unrecognised
     * operator leaves both operands zero and result unchanged.
     */
    private int[] generateOperands(String operator) {
        int[] operands = new int[2];
        if (operator.equals(plusSymbol)) {
            operands[0] = randomInRange(plusRange, weights[0]);
            operands[1] = randomInRange(plusRange, weights[0]);
            result = operands[0] + operands[1];
        } else if (operator.equals(minusSymbol)) {
            operands[0] = randomInRange(minusRange, weights[1]);
            operands[1] = randomInRange(minusRange, weights[1]);
            result = operands[0] - operands[1];
        } else if (operator.equals(timesSymbol)) {
            operands[0] = randomInRange(timesRange, weights[2]);
            operands[1] = randomInRange(timesRange, weights[2]);
            result = operands[0] * operands[1];
        } else if (operator.equals(divideSymbol)) {
            // Division is built backwards from quotient and divisor, so it is always exact:
            // quotient 7 and divisor 5 give 35 / 5 = 7.
            result = randomInRange(divideRange, weights[3]);
            operands[1] = randomInRange(divideRange, weights[3]);
            operands[0] = result * operands[1];
        }
        return operands;
    }

    /**
     * Starts the list with the two operands, adding the second only if it differs, and grows it to
     * exactly four distinct values before shuffling.
     */
    private int[] buildChoices(int[] operands, String operator) {
        List<Integer> choices = new ArrayList<>();
        choices.add(operands[0]);
        if (!choices.contains(operands[1])) choices.add(operands[1]);
        // Multiplication distractors sit near the operands: each operand plus 10 (minus 10 if not
        // positive), 20 more when the two operands match, then operands[1] plus 1..15 until there
        // are four. Example: 5*5 gives 5, 15, 25, then one unused value in 6..20.
        if (operator.equals(timesSymbol)) {
            System.out.println("operand[0] , operand[1] : " + operands[0] + "," + operands[1]);
            int value = operands[0];
            if (value > 0) {
                if (!choices.contains(value + 10)) choices.add(value + 10);
            } else {
                if (!choices.contains(value - 10)) choices.add(value - 10);
            }

            value = operands[1];
            if (value > 0) {
                if (!choices.contains(value + 10)) choices.add(value + 10);
            } else {
                if (!choices.contains(value - 10)) choices.add(value - 10);
            }
            if (operands[0] == operands[1]) {
                int refValue = operands[1];
                if (!choices.contains(refValue + 20)) choices.add(refValue + 20);
            }
            while (choices.size() < 4) {
                int refValue = operands[1];
                int id = refValue + randomUpTo(15);
                if (!choices.contains(id)) choices.add(id);
            }
        } else {
            // Other operators take distractors scaled to the result; addDistractor skips
            // duplicates, so this may take several rounds.
            while (choices.size() < 4) {
                addDistractor(choices);
            }
        }
        Collections.shuffle(choices);
        int[] buffer = new int[choices.size()];
        for (int i = 0; i < choices.size(); i++) {
            buffer[i] = choices.get(i);
        }
        return buffer;
    }

    /**
     * Uniform in 1..n; n must be positive or Random.nextInt throws.
     */
    private int randomUpTo(int n) {
        return new Random().nextInt(n) + 1;
    }

    /**
     * Uniform in 1 + weight .. n + weight.
     */
    private int randomInRange(int n, int weight) {
        return new Random().nextInt(n) + 1 + weight;
    }

    /**
     * Call this between batches, because generateQuestions appends to the same list and checks for
     * repeats against everything in it.
     */
    public void reset() {
        result = 0;
        questions.clear();
    }

    /**
     * Fills the slots in order and returns the shared list itself, including questions from
     * earlier calls that were not reset.
     */
    public List<Question> generateQuestions() {

        for (int i = 0; i < count; i++) {

            if (operators[i].equals(plusSymbol)) {
                int[] operands;
                String operator = operators[i];
                // Retries until the sum differs from every earlier result. The loop ends only
                // while an unused sum remains; the default ranges give 199 possible sums, 4..202.
                do {
                    operands = generateOperands(operator);
                    operator = operators[i];
                } while (hasResult());
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + operands[0] + operators[i] + operands[1] + "=" + result);
                questions.add(new Question(operands, operators[i],
                        buildChoices(operands, operators[i]), result));
            } else if (operators[i].equals(minusSymbol)) {
                int[] operands;
                String operator = operators[i];
                // Also rejects a zero difference; differences may be negative, from -99 to 99 with
                // the defaults.
                do {
                    operands = generateOperands(operator);
                    operator = operators[i];

                } while (hasResult() || result == 0);
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + operands[0] + operators[i] + operands[1] + "=" + result);
                questions.add(new Question(operands, operators[i],
                        buildChoices(operands, operators[i]), result));
            } else if (operators[i].equals(timesSymbol)) {
                int[] operands;
                String operator = operators[i];
                do {
                    operands = generateOperands(operator);
                    operator = operators[i];

                } while (hasResult());
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + operands[0] + operators[i] + operands[1] + "=" + result);
                questions.add(new Question(operands, operators[i],
                        buildChoices(operands, operators[i]), result));

            } else if (operators[i].equals(divideSymbol)) {
                int[] operands;
                String operator = operators[i];
                // Only exact repeats of both quotient and dividend are retried, so two division
                // questions may share a result.
                do {
                    operands = generateOperands(operator);
                    operator = operators[i];
                } while (isDuplicate(operands));
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + operands[0] + operators[i] + operands[1] + "=" + result);
                questions.add(new Question(operands, operators[i],
                        buildChoices(operands, operators[i]), result));
            }
        }
        return questions;
    }


}
