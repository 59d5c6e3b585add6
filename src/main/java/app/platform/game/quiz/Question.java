/*
 * Holds one generated arithmetic question: its operands, operator symbol, answer choices and
 * integer result.
 */
package app.platform.game.quiz;

public class Question {
    /**
     * Operand array from the constructor, read back through getOperands.
     */
    private int[] answer;
    private String text;
    private int[] choices;
    /**
     * Integer result from the constructor, read back through getAnswer.
     */
    private int operands;

    public int getAnswer() {
        return operands;
    }

    public int[] getChoices() {
        return choices;
    }

    public int[] getOperands() {
        return answer;
    }

    public String getText() {
        return text;
    }

    public Question(int[] operand, String operator, int[] choices, int result) {
        this.answer = operand;
        this.text = operator;
        this.choices = choices;
        operands = result;
    }

    /**
     * Same as the other constructor, with the result and choices arguments in swapped order.
     */
    public Question(int[] operand, String operator, int result, int[] choices) {
        this(operand, operator, choices, result);
    }

}
