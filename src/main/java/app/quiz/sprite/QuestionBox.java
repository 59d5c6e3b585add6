/*
 * Holds one sprite-based question: operands, display text, integer answer, answer choices and
 * sprite, plus a solved flag and a float timer that callers set and read. solved starts false and
 * the timer starts at zero.
 */
package app.quiz.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class QuestionBox {
    int answer;
    int[] operands;
    String text;

    private int[] choices;
    private boolean solved;
    private Sprite sprite;
    private float timer;

    public QuestionBox(int[] operands, String text, int answer, int[] choices, Sprite sprite) {
        this.text = text;
        this.answer = answer;
        this.operands = operands;
        this.choices = choices;
        this.sprite = sprite;
        // The sprite must be non-null, because its x position is read here for the console log.
        System.out.println("questionBoxSprite.X : " + this.sprite.getX() );
    }

    public int getAnswer() {
        return answer;
    }

    public boolean isSolved() {
        return solved;
    }

    public int[] getChoices() {
        return choices;
    }

    public int[] getOperands() {
        return operands;
    }

    public String getText() {
        return text;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public float getTimer() {
        return timer;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public void setTimer(float timer) {
        this.timer = timer;
    }
}
