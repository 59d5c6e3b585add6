/*
 * Tests SpriteQuestionGenerator with one 100-card round per sign. Each card's "x op y" text must
 * match its answer and operator, and its sprite must use that operator's shape. Its four choices
 * must be distinct and hold the answer. It must also start inside the screen width, above the top
 * edge. The shapes are told apart only by their texture width.
 */
package app.quiz.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.graphics.Pixmap;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;

import testing.SilentOutput;

public class SpriteQuestionGeneratorTest {

    /**
     * An operator's index here plus one is the width of its shape, so + maps to width 1 and / to
     * width 4.
     */
    private static final String OPS = "+-*/";

    @Rule
    public final SilentOutput silent = new SilentOutput();

    /** FunAndPlayScreen's shapes (rectangle, square, triangle, hexagon, circle); shape i is i + 1 wide. */
    private static TextureRegion[] shapes() {
        TextureRegion[] shapes = new TextureRegion[5];
        for (int i = 0; i < shapes.length; i++) {
            Pixmap pixmap = new Pixmap(i + 1, 1, Pixmap.Format.RGBA8888);
            shapes[i] = new TextureRegion(new Texture(new PixmapTextureData(pixmap, Pixmap.Format.RGBA8888, false, false, true)));
        }
        return shapes;
    }

    @Test
    public void cardsTakeTheirOperatorsShapeAndOfferTheAnswerAmongFourChoices() {
        // FunAndPlayScreen's round: 100 cards on the 1920x1080 layout.
        for (String sign : new String[] {"+", "-", "*", "/", "?"}) {
            // A fresh shape array is built per sign; the fifth shape, width 5, never matches a
            // card because OPS has only four operators.
            List<QuestionBox> cards = new SpriteQuestionGenerator(sign, 100, shapes(), 1920, 1080).buildQuestions();
            assertEquals(sign, 100, cards.size());
            for (int i = 0; i < cards.size(); i++) {
                QuestionBox card = cards.get(i);
                String[] parts = card.getText().split(" ");
                int x = Integer.parseInt(parts[0]);
                int y = Integer.parseInt(parts[2]);
                String op = parts[1];
                String where = sign + " card " + i + ": " + card.getText() + " = " + card.getAnswer();
                assertTrue(where, sign.equals("?") || op.equals(sign));
                switch (op) {
                    case "+": assertEquals(where, x + y, card.getAnswer()); break;
                    case "-": assertEquals(where, x - y, card.getAnswer()); break;
                    case "*": assertEquals(where, x * y, card.getAnswer()); break;
                    // The default branch covers /, checked by multiplying back so that inexact
                    // division fails.
                    default: assertEquals(where, x, card.getAnswer() * y);
                }
                // + rectangle, - square, * triangle, / hexagon.
                assertEquals(where, OPS.indexOf(op) + 1, card.getSprite().getRegionWidth());
                Set<Integer> choices = new HashSet<>();
                for (int c : card.getChoices()) {
                    choices.add(c);
                }
                assertEquals(where, 4, card.getChoices().length);
                // A set of size four means no choice is duplicated.
                assertEquals(where, 4, choices.size());
                assertTrue(where, choices.contains(card.getAnswer()));
                // Starts inside the width, the first at the top edge, the rest 300 above it.
                float left = card.getSprite().getX();
                // Both bounds are inclusive, so a card at exactly 151 or 1440 passes.
                assertTrue(where + " x " + left, left >= 151 && left <= 1440);
                assertEquals(where, i == 0 ? 1080f : 1380f, card.getSprite().getY(), 0f);
            }
        }
    }
}
