package app.quiz.position;

//수식과 수식 답안이 있는 String변수가 있고, 그들의 문제, 답 위치와 상태 플래그
public class Question {
    String text;
    /**
     * Kept as decimal text, which PositionedQuestionGenerator parses back with Integer.valueOf to
     * test for repeated answers.
     */
    String answer;
    // As MemoryGameScreen uses them: hidden = pair found, highlighted = expression card face up,
    // marked = answer card face up.
    boolean hidden;
    boolean highlighted;
    boolean marked;
    /**
     * These are shuffled slot indexes, one for the expression and one for its answer. All flags
     * start false.
     */
    int leftPos;
    int rightPos;

    public Question(String text, String answer,  int leftPos,  int rightPos) {
        this.text = text;
        this.answer = answer;
        this.leftPos = leftPos;
        this.rightPos = rightPos;
    }

    public String getAnswer() {
        return answer;
    }
    public int getRightPos() {
        return rightPos;
    }
    public String getText() {
        return text;
    }
    public int getLeftPos() {
        return leftPos;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isMarked() {
        return marked;
    }
    public boolean isHidden() {
        return hidden;
    }

    public void setHighlighted(boolean h) {
        highlighted = h;
    }
    public void setMarked(boolean m) {
        marked = m;
    }
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

}
