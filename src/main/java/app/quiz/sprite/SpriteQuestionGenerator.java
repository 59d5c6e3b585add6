/*
 * Generates count arithmetic questions, each a QuestionBox with multiple-choice answers and a
 * positioned sprite. The constructor fixes one operator per question. For each question,
 * buildQuestions calls generateOperands, which leaves the answer in the shared field
 * currentResult, and redraws while isDuplicate matches an earlier question. It then picks the
 * sprite region for the operator, positions it, and calls generateChoices to build answer choices
 * around currentResult. Each later step reads currentResult from the latest generateOperands call,
 * so that call must come first.
 */
package app.quiz.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SpriteQuestionGenerator {

    // Operator const.
        /**
         * 문제들을 수식 형태로 만들어 주기 위해서 생성한 상수들
         * +, - ,*, /, ? 중에서 하나를 가지며 ? 일 경우는 어떤 문제가 나올지 알수 없음
         */
    public String plusSign = "+";
    public String minusSign = "-";
    public String timesSign = "*";
    public String divideSign = "/";
    public String unknownSign = "?";
    private String[] operators = {plusSign, minusSign, timesSign, divideSign};

    // Weight & range of related operations
        /**
         * 문제들을 만들때 나오는 숫자의 크기를 난이도별로 정해주기 위한 변수들
         * ex)
         * 1. addRange : 200 일 경우, 1~200 사이의 난수에 weight 값이 더해짐
         * 2. multiplyRange : 15일 경우 1~15사이의 난수에 weight 값이 더해짐
         */
    private int[] weights = {1, 1, 7, 2};
    /**
     * weights is indexed in operator order: add, subtract, multiply, divide. Addends therefore run
     * 2 to 201, while a factor is nextInt(15) + 1 + 7, which gives 8 to 22 and products from 64 to
     * 484.
     */
    private int addRange = 200;
    private int subtractRange = 200;
    private int multiplyRange = 15;
    /**
     * For division this bounds both the quotient and the divisor, each 3 to 17 with weight 2; the
     * dividend is their product, at most 289.
     */
    private int divideRange = 15;

    //Generated questions
    private List<QuestionBox> questions = new ArrayList<>();

    private TextureRegion[] sprites; //연산자별 문제 상자에 쓰이는 이미지 배열
    private String[] questionOps;

    private int screenWidth, baseY;
    int spacing;
    int offsetA = 150;
    int offsetB = 250;
    int offsetC = 230;

    private int count; //생성될 문제 개수
    /**
     * Answer of the latest generateOperands draw, read by isDuplicate, the candidate helpers and
     * generateChoices.
     */
    private int currentResult;

    /**
     *
     * @param sign 설정된 하나의 문자
     * @param count 한 stage에서 생성될 문제 개수
     * @param sprites 연산자별 문제 상자에 쓰이는 이미지 배열
     * @param screenWidth 화면 너비
     * @param baseY 첫 문제의 y 좌표
     */
    //Construct
    public SpriteQuestionGenerator(String sign, int count, TextureRegion[] sprites, int screenWidth, int baseY) {
        this.count = count;
        this.sprites = sprites;
        this.screenWidth = screenWidth;
        this.baseY = baseY;
        // This is screenWidth minus 150, 250 and 230, or screenWidth - 630, the width of the band
        // from which getStartX draws x.
        spacing = screenWidth - offsetA - offsetB - offsetC;

        // With ? every question gets its own random operator; otherwise all count questions use
        // the given sign, and any other sign leaves buildQuestions with nothing to add.
        if (sign.equals(unknownSign)) {
            List<String> tmp = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                //operators[]에 저장되어 있는 문자열 중에서 랜덤하게 생성해서 저장
                tmp.add(operators[(new Random()).nextInt(operators.length)]);
            }
            questionOps = tmp.toArray(new String[count]);
        } else {
            questionOps = new String[count];
            Arrays.fill(questionOps, sign);
        }
    }

    // 정답과 같은 부호를 가진 보기 후보를 추가
    private void addSignedCandidate(List<Integer> choices) {
        //currentResult의 절대값에 10 더한 값을 매개변수로 넘김(최대 한계치를 설정해주기 위해서)
        int randomRange = ( int )(( float ) ( Math.abs( currentResult ) ) * 1.0f ) + 10;
        // The candidate is drawn from 1 to |currentResult| + 10 and negated for a negative result,
        // so it shares the answer's sign; a result of -12 yields -1 to -22. A value already in the
        // list is dropped, so callers loop until the size grows.
        int newCandidate = this.randomUpTo( randomRange );

        if ( currentResult < 0 ) {
            newCandidate = -newCandidate;
        }
        if (!choices.contains(newCandidate)) {
            choices.add(newCandidate);
        }
    }
    /**
     * Draws from the same range, 1 to |currentResult| + 10, but never flips the sign, so the
     * candidate is positive; for quotient 5 it lies in 1 to 15, and a value already present is
     * skipped.
     */
    private void addPositiveCandidate( List< java.lang.Integer> choices ) {

        int randomRange = ( int ) ( ( float ) ( Math.abs( currentResult ) ) * 1.0f ) + 10;
        int newCandidate = this.randomUpTo( randomRange );
        if ( !choices.contains( newCandidate ) && newCandidate > 0 ) {
            System.out.println( "num : " + newCandidate );
            choices.add( newCandidate );
        }
    }

    /**
     * For division a draw is a repeat only if an earlier question has the same answer and the same
     * first operand, and since the dividend is quotient times divisor, that also fixes the
     * divisor. For the other operators, any earlier question with the same answer counts, whatever
     * its operator.
     */
    private boolean isDuplicate(String operator, int[] operands) {
        if (operator.equals(divideSign)) {
            for (QuestionBox q : questions) {
                //이미 만든 문제 중에 같은 답이 있는지 없는지 판별하기
                if (q.getAnswer() == (currentResult) && q.getOperands()[0] == operands[0]) {
                    return true;
                }
            }
        } else {
            for (QuestionBox q : questions) {
                //이미 만든 문제 중에 같은 답이 있는지 없는지 판별하기
                if (q.getAnswer() == currentResult) {
                    return true;
                }
            }
        }
        return false;
    }


    private String formatQuestion(int[] operands, String operator) {
        //문제의 String 값 만들기
        return (operands[0] + " " + operator + " " + operands[1]);
    }

    /**
     * ex)
     * question = (2 + 3)
     * operand[0] = 2, operand[1] = 3
     * 문제를 낼때 쓰이는 숫자를 미리 정해진 난이도에 맞는 randomRange를 가지고 난수를 생성함, 생성한 난수를 문제에서 쓰이는 숫자로 사용함
     */
    private int[] generateOperands(String operator) {
        int[] operands = new int[2];

        if (operator.equals(plusSign)) {
            operands[0] = randomInRange(addRange, weights[0]);
            operands[1] = randomInRange(addRange, weights[0]);
            currentResult = operands[0] + operands[1];
        } else if (operator.equals(minusSign)) {
            operands[0] = randomInRange(subtractRange, weights[1]);
            operands[1] = randomInRange(subtractRange, weights[1]);
            currentResult = operands[0] - operands[1];
        } else if (operator.equals(timesSign)) {
            operands[0] = randomInRange(multiplyRange, weights[2]);
            operands[1] = randomInRange(multiplyRange, weights[2]);
            currentResult = operands[0] * operands[1];
        } else if (operator.equals(divideSign)) {
            // Quotient and divisor are drawn first and the dividend is built as their product, so
            // every division is exact; 6 and 4 give 24 / 4 with answer 6.
            currentResult = randomInRange(divideRange, weights[3]);
            operands[1] = randomInRange(divideRange, weights[3]);
            operands[0] = currentResult * operands[1];
        }
        return operands;
    }

        /**
         * The list starts with currentResult, so every contains check below also keeps a
         * distractor from equalling the answer; the result comes back shuffled.
         */
        private int[] generateChoices(String operator) {
            List<java.lang.Integer> choices = new ArrayList<>();
            java.lang.Integer newC;
            choices.add(currentResult);
            System.out.println("operator : " + operator);
            // With quotients from 3 to 17 the answer + 10 and answer + 3 distractors are always
            // added; quotient 5 gives 5, 15 and 8 before one random candidate is appended.
            if ( operator.equals( divideSign ) ) {
                if ( currentResult + 10 != 0 ) {
                    if ( !choices.contains( currentResult + 10 ) ) {
                        newC = currentResult;
                        newC += 10;
                        choices.add( newC );
                    }
                }
                if ( currentResult + 3 != 0 ) {
                    if ( !choices.contains( currentResult + 3 ) ) {
                        newC = currentResult;
                        newC += 3;
                        choices.add( newC );
                    }
                }
                // Only quotients above 10 get an answer - 10 distractor, which already brings the
                // list to four.
                if ( currentResult - 10 >= 0 ) {
                    if ( !choices.contains( currentResult - 10 ) ) {
                        if ( currentResult - 10 != 0 ) {
                            newC = currentResult;
                            newC -= 10;
                            choices.add( newC );
                        }
                    }
                }
                while ( ( choices.size() < 4 ) ) {
                    addPositiveCandidate( choices );
                }
                Collections.shuffle( choices );
                int[] choiceArr = new int[choices.size()];
                for ( int i = 0; i < choices.size(); i++ ) {
                    // A negative choice is replaced by its absolute value before it is copied into
                    // the array.
                    if (choices.get(i).intValue() <= 0 ) {
                        choices.set(i, -choices.get(i).intValue());
                    }
                    choiceArr[i] = choices.get( i ).intValue();
                }
                return choiceArr;
            } else {
                // Other operators use fixed offsets on the answer's side of zero first: a result
                // of 7 gives 7, 17, 27 and -3, while -4 gives -4, -14, -24 and 6; a zero result
                // takes this second path.
                if ( currentResult > 0 ) {
                    if ( !choices.contains( currentResult + 10 ) ) {
                        choices.add( currentResult + 10 );
                    }
                    if ( !choices.contains( currentResult + 20 ) ) {
                        choices.add( currentResult + 20 );
                    }
                    if ( !choices.contains( currentResult - 10 ) ) {
                        choices.add( currentResult - 10 );
                    }
                } else {
                    if ( !choices.contains( currentResult - 10 ) ) {
                        choices.add( currentResult - 10 );
                    }
                    if ( !choices.contains( currentResult - 20 ) ) {
                        choices.add( currentResult - 20 );
                    }
                    if ( !choices.contains( currentResult + 10 ) ) {
                        choices.add( currentResult + 10 );
                    }
                }
                while ( choices.size() < 4 ) {
                    addSignedCandidate( choices );
                }
                Collections.shuffle( choices );
                int[] choiceArr = new int[choices.size()];
                for ( int i = 0; i < choices.size(); i++ ) {
                    choiceArr[i] = choices.get( i ).intValue();
                }
                return choiceArr;
            }
        }

    /**
     * Returns 1 to range; range must be positive for nextInt.
     */
    private int randomUpTo(int range) {
        return (new Random()).nextInt(range) + 1;
    }


    private int randomInRange(int range, int offset) {
        return ((new Random()).nextInt(range) + 1 + offset);
    }

    /**
     * Draws x from offsetA + 1 to offsetA + spacing; on a 1080-wide screen spacing is 450 and x
     * falls in 151 to 600, while a width of 630 or less makes nextInt throw.
     */
    public float getStartX() {
        return (randomInRange(this.spacing, offsetA));
    }

    /**
     * Always baseY + 300, so every box after the first shares one y position, and only the first
     * uses baseY.
     */
    public float getNextY() {
        return baseY + 300;
    }

    /**
     * Returns the generator's own list, so calling it again appends count more questions and
     * checks them against the earlier ones; sprites needs an entry at index 0 to 3 for each
     * operator in use.
     */
    public List<QuestionBox> buildQuestions() {
        int[] ops;
        for (int i = 0; i < count; i++) {

            if ( questionOps[i].equals(plusSign)) {
                ops = generateOperands(questionOps[i]);
                while (isDuplicate(questionOps[i], ops)) {
                    ops = generateOperands( questionOps[i] );
                }
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + formatQuestion(ops, questionOps[i]) + ", A : " + Integer.toString(currentResult));
                // Sprite regions are picked by operator: 0 for plus, 1 for minus, 2 for times and
                // 3 for divide.
                Sprite tmp = new Sprite(sprites[0]);
                tmp.setPosition( getStartX(), i ==0? baseY : getNextY());

                // generateChoices runs while the arguments are evaluated, after the duplicate loop
                // has settled currentResult, so the choices match the stored answer.
                questions.add(new QuestionBox(ops, formatQuestion(ops, questionOps[i]), currentResult, generateChoices(questionOps[i]), tmp));
            } else if (questionOps[i].equals(minusSign)) {
                ops = generateOperands(questionOps[i]);
                while (isDuplicate(questionOps[i], ops)) {
                    ops = generateOperands(questionOps[i]);
                }
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + formatQuestion(ops, questionOps[i]) + ", A : " + Integer.toString(currentResult));
                Sprite tmp = new Sprite(sprites[1]);
                tmp.setPosition( getStartX(), i ==0? baseY : getNextY());

                questions.add(new QuestionBox(ops, formatQuestion(ops, questionOps[i]), currentResult, generateChoices(questionOps[i])  , tmp));


            } else if (questionOps[i].equals(timesSign)) {
                ops = generateOperands(questionOps[i]);
                while (isDuplicate(questionOps[i], ops)) {
                    ops = generateOperands(questionOps[i]);
                }
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + formatQuestion(ops, questionOps[i]) + ", A : " + Integer.toString(currentResult));
                Sprite tmp = new Sprite(sprites[2]);
                tmp.setPosition(getStartX(), getNextY());
                tmp.setPosition( getStartX(), i ==0? baseY : getNextY());

                questions.add(new QuestionBox(ops, formatQuestion(ops, questionOps[i]), currentResult, generateChoices(questionOps[i]), tmp));
            } else if (questionOps[i].equals(divideSign)) {
                ops = generateOperands(questionOps[i]);
                while (isDuplicate(questionOps[i], ops)) {
                    ops = generateOperands(questionOps[i]);
                }
                System.out.println("-----------------------    " + i + "   -----------------------------------");
                System.out.println("Q : " + formatQuestion(ops, questionOps[i]) + ", A : " + Integer.toString(currentResult));
                Sprite tmp = new Sprite(sprites[3]);
                tmp.setPosition(getStartX(), getNextY());
                tmp.setPosition( getStartX(), i ==0? baseY : getNextY());

                questions.add(new QuestionBox(ops, formatQuestion(ops, questionOps[i]), currentResult, generateChoices(questionOps[i]), tmp));
            }
        }
        

        return questions;
    }
}
