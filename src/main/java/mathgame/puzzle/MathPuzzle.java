/*
 * Builds a chain puzzle: a row of values joined by operators, folded strictly left to right into a
 * running total, plus four answer choices around that total. The constructor fixes the operator
 * row and the per-position value ranges. solve then draws each value, steering the draws so a
 * following division always has a divisor and a following multiplication starts from a small
 * total, and leaves the result in total. getTotal and buildChoices read that total, so they are
 * meaningful only after solve.
 */
package mathgame.puzzle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MathPuzzle {

    public String plusSign = "+";
    public String minusSign = "-";
    public String timesSign = "*";
    public String divideSign = "/";
    public String anySign = "?";

    /**
     * Three fixed rows of 14 operators; "?" takes one whole row, so a random puzzle follows one of
     * only three patterns.
     */
    private String[][] operatorTable = { { "+", "-", "*", "+", "/", "+", "+", "-", "*", "-", "/", "+", "+", "-" },
            { "+", "+", "-", "-", "*", "-", "/", "+", "+", "-", "/", "-", "/", "+" },
            { "-", "+", "-", "*", "+", "/", "+", "+", "-", "/", "-", "-", "/", "+" } };
    private int length;
    private String[] operators;
    /**
     * For each position, leftValues[i] is the draw width and rightValues[i] the offset, giving
     * rightValues[i] + 1 through rightValues[i] + leftValues[i]. Both arrays need at least length
     * entries.
     */
    private int[] leftValues;
    private int[] rightValues;
    private int[] values;
    private int total;

    /**
     * length may be at most 15, because position i reads operators[i - 1] and, before the last
     * position, operators[i], from rows of 14.
     */
    public MathPuzzle(int length, String puzzleType, int[] leftValues, int[] rightValues) {
        this.length = length;

        if (puzzleType.equals("?")) {
            operators = this.operatorTable[this.randomIndex(this.operatorTable.length)];
        } else if (puzzleType.equals(this.plusSign)) {
            operators = new String[] { this.plusSign, this.plusSign, this.plusSign, this.plusSign, this.plusSign,
                    this.plusSign, this.plusSign, this.plusSign, this.plusSign, this.plusSign, this.plusSign,
                    this.plusSign, this.plusSign, this.plusSign };
        } else if (puzzleType.equals(this.minusSign)) {
            operators = new String[] { this.minusSign, this.minusSign, this.minusSign, this.minusSign, this.minusSign,
                    this.minusSign, this.minusSign, this.minusSign, this.minusSign, this.minusSign, this.minusSign,
                    this.minusSign, this.minusSign, this.minusSign };
        }
        this.leftValues = leftValues;
        this.rightValues = rightValues;
    }

    private void addChoice(List<Integer> list) {
        // A total of -30 gives a range of 1 to 46, negated to -1 to -46.
        int x = randomPositive((int) (Math.abs(total) * 1.2f) + 10);
        if (total < 0) {
            x = -(x);
        }
        if (!list.contains(x)) {
            list.add(x);
        }
    }

    /**
     * For "-" with a total of zero or below, half the draws d become total - d; subtracting that
     * in solve leaves total equal to d, so total -5 and d 8 give -13, and -5 - (-13) = 8.
     * Multiplication ignores the width and draws rightValues[i] + 1 through rightValues[i] + 10.
     */
    private int evaluateStep(String op, int i) {
        if (op.equals("+")) {
            return (randomOffset(leftValues[i], rightValues[i]));
        } else if (op.equals("-")) {
            if (total > 0) {
                return (randomOffset(leftValues[i], rightValues[i]));
            }
            if (randomBoolean()) {
                return (randomOffset(leftValues[i], rightValues[i]));
            } else {
                return -(randomOffset(leftValues[i], rightValues[i]) + (-total));
            }
        } else if (op.equals("*")) {
            return (randomOffset(10, rightValues[i]));
        } else if (op.equals("/")) {
            return (randomOffset(leftValues[i], rightValues[i]));
        }
        return 0;
    }

    /**
     * Draws relative to the running total instead of the fixed offset, giving total + 1 through
     * total + leftValues[i]. For "-" with a positive total the difference lands in -leftValues[i]
     * to -1: total 40 and draw 43 give -3.
     */
    private int evaluateStepAlt(String op, int i, boolean checkConstraint) {
        if (op.equals("+")) {
            return (randomOffset(leftValues[i], total));
        } else if (op.equals("-")) {
            if (total > 0) {
                return (randomOffset(leftValues[i], total));
            }
            if (randomBoolean()) {
                return (randomOffset(leftValues[i], total));
            } else {
                return -(randomOffset(leftValues[i], total) + (-total));
            }
        }
        return 0;
    }

    /**
     * Collects the divisors from 2 to |x| / 2 and returns one at random. x must be composite,
     * since for 0, ±1 or a prime the list is empty and get(0) throws.
     */
    private int randomDivisor(int x) {
        List<Integer> divisors = new ArrayList<Integer>();
        for (int i = 2; i <= Math.abs(x) / 2; i++) {
            if (Math.abs(x) % i == 0) {
                divisors.add(i);
            }
        }
        Collections.shuffle(divisors);
        return divisors.get(0);
    }

    private boolean randomBoolean() {
        Random rand = new Random();
        return rand.nextBoolean();
    }

    private int randomPositive(int max) {
        Random rand = new Random();
        return rand.nextInt(max) + 1;
    }

    private int randomOffset(int x, int offset) {
        Random rand = new Random();
        return (rand.nextInt(x) + 1) + offset;
    }

    private int randomIndex(int max) {
        Random rand = new Random();
        return rand.nextInt(max);
    }

    /**
     * Scans the whole array, including unfilled slots that still hold 0, so a draw of 0 is always
     * rejected.
     */
    private boolean containsValue(int x) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == x) {
                return true;
            }
        }
        return false;
    }

    private boolean withinBound(int total, int bound) {
        return Math.abs(total) <= bound;
    }

    /**
     * Also returns true for -1, 0 and 1, where the loop never runs; true means no divisor from 2
     * to |x| / 2 exists.
     */
    private boolean isPrime(int x) {
        for (int i = 2; i <= Math.abs(x) / 2; i++) {
            if (Math.abs(x) % i == 0) {
                return false;
            }
        }
        return true;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Uses the same distractor scheme as addChoice around total, so it must follow solve.
     */
    public int[] buildChoices() {
        List<Integer> choicesList = new ArrayList<Integer>();
        choicesList.add(total);
        while (choicesList.size() < 4) {
            addChoice(choicesList);
        }
        Collections.shuffle(choicesList);
        int[] keyPadNum = new int[choicesList.size()];
        for (int j = 0; j < choicesList.size(); j++) {
            keyPadNum[j] = choicesList.get(j);
            System.out.println("keyPadNum[j] : " + keyPadNum[j]);
        }
        return keyPadNum;
    }

    public String[] getOperators() {
        return operators;
    }

    /**
     * Folds left to right without precedence: values 5, 3, 4 with "+", "*" give (5 + 3) * 4 = 32.
     */
    public int[] solve() {
        values = new int[length];
        boolean violate = false;
        values[0] = (randomOffset(leftValues[0], rightValues[0]));
        total = values[0];

        for (int i = 1; i < length; i++) {
            violate = false;
            // violate turns true once a value not already in values is found, and the loop retries
            // until then.
            while (!violate) {
                int value = evaluateStep(operators[i - 1], i);
                if (!(containsValue(value))) {
                    values[i] = value;
                    violate = true;

                    if (operators[i - 1].equals(plusSign)) {
                        // Before a "/", redraws until the new total is not prime and exceeds 2 in
                        // magnitude, so randomDivisor has at least one divisor to return.
                        if (i < length - 1 && operators[i].equals(divideSign)) {
                            while (isPrime(total + values[i]) || Math.abs(total + values[i]) <= 2) {
                                values[i] = evaluateStep(operators[i - 1], i);
                            }
                        } else if (i < length - 1 && operators[i].equals(timesSign)) {
                            // Before a "*", redraws from the total-relative range until the new
                            // total lies within -21 to 21.
                            while (!(withinBound(total + values[i], 21))) {
                                values[i] = evaluateStepAlt(operators[i - 1], i, true);
                            }
                        }
                        total += values[i];
                    } else if (operators[i - 1].equals(minusSign)) {
                        if (i < length - 1 && operators[i].equals(divideSign)) {
                            while (isPrime(total - values[i]) || Math.abs(total - values[i]) < 2) {
                                values[i] = evaluateStep(operators[i - 1], i);
                            }
                        } else if (i < length - 1 && operators[i].equals(timesSign)) {
                            while (!(withinBound(total - values[i], 21))) {
                                values[i] = evaluateStepAlt(operators[i - 1], i, true);
                            }
                        }
                        total -= values[i];
                    } else if (operators[i - 1].equals(timesSign)) {
                        if (i < length - 1 && operators[i].equals(divideSign)
                                && Math.abs(total + values[i]) > 2) {
                            while (isPrime(total * values[i])) {
                                values[i] = evaluateStep(operators[i - 1], i);
                            }
                        }
                        total *= values[i];
                    } else if (operators[i - 1].equals(divideSign)) {
                        // The drawn value is replaced by a random divisor of the total, so the
                        // quotient is exact: total 24 can become 24 / 6 = 4.
                        values[i] = randomDivisor(total);
                        total /= values[i];
                    }
                }
            }
        }
        System.out.println("Answer " + total);
        return values;
    }
}
