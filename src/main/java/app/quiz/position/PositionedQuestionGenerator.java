/*
 * Builds arithmetic questions for a pair-matching board, where each question's expression and its
 * answer sit on two different slots taken from a shuffled list of board positions. The constructor
 * fixes an operator for each of count / 2 questions and shuffles the slots 0 to count-1.
 * buildQuestions then draws operands through generateOperands, which leaves the result in the
 * shared field currentResult. It retries while hasAnswer finds that result among earlier answers,
 * then stores a Question with the text, the answer and both slots. Operand sizes depend on level
 * through per-level range and weight tables.
 */
package app.quiz.position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PositionedQuestionGenerator {
    public String plusSign = "+";
    public String minusSign = "-";
    public String timesSign = "*";
    public String divideSign = "/";
    public String unknownSign = "?";

    /**
     * Field initializers run in textual order, so the sign fields above are already set when this
     * array copies them; it holds only the four real operators and never the ? sign.
     */
    private String[] operators = {plusSign, minusSign, timesSign, divideSign};

    /**
     * One row per operator (add, subtract, multiply, divide) and one column per level; the chosen
     * value is added as an offset to every random operand, so with all ones each draw is shifted
     * up by one.
     */
    private int[][] weights = {
            {1, 1, 1, 1, 1, 1, 1, 1, 1}, // Add
            {1, 1, 1, 1, 1, 1, 1, 1, 1}, //Subtract
            {1, 1, 1, 1, 1, 1, 1, 1, 1}, //Multiply
            {1, 1, 1, 1, 1, 1, 1, 1, 1}, // Divide
    };
    /**
     * Upper bound of the random part of each operand, indexed by level; every table has nine
     * entries, so level must be 0 to 8. At level 0 an addend is nextInt(4) + 1 + 1, which gives 2
     * to 5.
     */
    private int[] addRanges = {4, 5, 5, 6, 7, 8, 8, 10, 11};
    private int[] subtractRanges = {4, 5, 5, 6, 7, 8, 8, 10, 11};
    private int[] multiplyRanges = {4, 5, 5, 6, 7, 8, 8, 10, 11};
    private int[] divideRanges = {6, 8, 9, 10, 12, 14, 15, 18, 21};

    private List<Question> questions = new ArrayList<>();
    private List<Integer> positions = new ArrayList<>();
    private String[] sequence;
    private int level;

    private int count;
    /**
     * Result of the most recent generateOperands call; hasAnswer and buildQuestions read it right
     * after that call, so the call must come first.
     */
    private int currentResult;

    //Construct
    public PositionedQuestionGenerator(String sign, int level, int count) { //생성될 문제 개수
        this.level = level;
        this.count = count;

        // With ? each question gets an independently random operator; otherwise all use the given
        // sign, and a sign other than the four operators leaves buildQuestions with nothing to
        // add.
        if (sign.equals(unknownSign)) {
            List<String> tmp = new ArrayList<String>();
            for (int i = 0; i < count / 2; i++) {
                tmp.add(operators[(new Random()).nextInt(operators.length)]);
            }
            sequence = tmp.toArray(new String[count/2]);
        } else {
            sequence = new String[count/2];
            Arrays.fill(sequence, sign);
        }
        // Question i takes slot positions[i] for its expression and positions[count-1-i] for its
        // answer. With count 6 the pairs are 0 with 5, 1 with 4 and 2 with 3, so every slot is
        // used once; with an odd count the middle index stays unpaired.
        for (int i=0; i<count; i++){
            positions.add(i);
        }
        Collections.shuffle(positions);
    }

    /**
     * Each stored answer is parsed back from its string and compared numerically with
     * currentResult across questions of every operator, so no two questions share an answer.
     */
    private boolean hasAnswer() {
        for (Question q : questions) {
            //이미 만든 문제 중에 같은 답이 있는지 없는지 판별하기
            if (Integer.valueOf(q.getAnswer()) == currentResult) {
                return true;
            }
        }
        return false;
    }

    private String formatQuestion(int[] operands, String operator) {
        //문제의 String 값 만들기
        return (operands[0] + " " + operator + " " + operands[1]);
    }

    // level에 맞는 범위와 가중치로 피연산자를 만들고 currentResult에 답을 저장
    private int[] generateOperands(String operator) {
        int[] op = new int[2];
        if (operator.equals(plusSign)) {
            op[0] = randomInRange(addRanges[level], weights[0][level]);
            op[1] = randomInRange(addRanges[level], weights[0][level]);
            currentResult = op[0] + op[1];
        } else if (operator.equals(minusSign)) {
            op[0] = randomInRange(subtractRanges[level], weights[1][level]);
            op[1] = randomInRange(subtractRanges[level], weights[1][level]);
            currentResult = op[0] - op[1];
        } else if (operator.equals(timesSign)) {
            op[0] = randomInRange(multiplyRanges[level], weights[2][level]);
            op[1] = randomInRange(multiplyRanges[level], weights[2][level]);
            currentResult = op[0] * op[1];
        } else if (operator.equals(divideSign)) {
            // Quotient and divisor are drawn first and the dividend is their product, so the
            // division is always exact; at level 0 both lie in 2 to 7, so 4 and 6 give 24 / 6.
            currentResult = randomInRange(divideRanges[level], weights[3][level]);
            op[1] = randomInRange(divideRanges[level], weights[3][level]);
            op[0] = currentResult * op[1];
        }
        return op;
    }

    /**
     * Returns a value from offset + 1 to offset + range; range must be positive or nextInt throws.
     */
    private int randomInRange(int range, int offset) {
        return ((new Random()).nextInt(range) + 1 + offset);
    }


    public List<Question> buildQuestions() {
        int[] op;
        for (int i = 0; i < count/2; i++) {
            if (sequence[i].equals(plusSign)) {
                // Redraws until the result is new, which only ends if the level's range can still
                // give an unused result; level-0 subtraction can only produce the seven results -3
                // to 3.
                do{
                    op = generateOperands(sequence[i]);
                }while (hasAnswer());
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + formatQuestion(op, sequence[i]) + " pos : " + positions.get(i));
                System.out.println("A : " + Integer.toString(currentResult) + " pos : " + positions.get(count-1-i));
                questions.add(new Question(formatQuestion(op, sequence[i]), Integer.toString(currentResult), positions.get(i), positions.get(count-1-i)));

            } else if (sequence[i].equals(minusSign)) {

                do{
                    op = generateOperands(sequence[i]);
                }while (hasAnswer());
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + formatQuestion(op, sequence[i]) + " pos : " + positions.get(i));
                System.out.println("A : " + Integer.toString(currentResult) + " pos : " + positions.get(count-1-i));
                questions.add(new Question(formatQuestion(op, sequence[i]), Integer.toString(currentResult), positions.get(i), positions.get(count-1-i)));


            } else if (sequence[i].equals(timesSign)) {

                do{
                    op = generateOperands(sequence[i]);
                }while (hasAnswer());
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + formatQuestion(op, sequence[i]) + " pos : " + positions.get(i));
                System.out.println("A : " + Integer.toString(currentResult) + " pos : " + positions.get(count-1-i));
                questions.add(new Question(formatQuestion(op, sequence[i]), Integer.toString(currentResult), positions.get(i), positions.get(count-1-i)));

            } else if (sequence[i].equals(divideSign)) {
                do{
                    op = generateOperands(sequence[i]);
                }while (hasAnswer());
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + formatQuestion(op, sequence[i]) + " pos : " + positions.get(i));
                System.out.println("A : " + Integer.toString(currentResult) + " pos : " + positions.get(count-1-i));
                questions.add(new Question(formatQuestion(op, sequence[i]), Integer.toString(currentResult), positions.get(i), positions.get(count-1-i)));
            }
        }
        // The list is the generator's own field, so a second call appends to it and checks new
        // answers against the earlier ones.
        return questions;
    }
}
