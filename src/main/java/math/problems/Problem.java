/*
 * Holds one problem as numbers, operator strings, choice values and an answer, all set in the
 * constructor and returned by getters; the arrays are kept and returned as passed in.
 */
package math.problems;

public class Problem {

    private int answer;
    private int[] choices;
    private int[] numbers;
    private String[] operators;

    public Problem(final int[] numbers, final String[] operators, final int[] choices, final int answer) {
        this.numbers = numbers;
        this.operators = operators;
        this.choices = choices;
        this.answer = answer;
    }

    public int getAnswer() {
        return answer;
    }

    public int[] getChoices() {
        return choices;
    }

    public int[] getNumbers() {
        return numbers;
    }

    public String[] getOperators() {
        return operators;
    }
}
