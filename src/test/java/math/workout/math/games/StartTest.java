/*
 * Launches the app in a landscape 1920x1080 Robolectric configuration and checks it through the
 * text lines of the last drawn frame. The first test expects the splash screen at start and the
 * main menu after 4000 ms of frames, with every mode, share and setting icon drawn. The second
 * test taps the Workout icon at (600, 837) and expects headings for levels 1 to 20 on the level
 * board.
 */
package math.workout.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartTest {

    @Test
    public void launcherRunsThroughTheSplashToTheMainMenu() {
        Play play = new Play();
        play.start();
        assertEquals("SplashScreen", play.screen());
        play.frames(4000);
        assertEquals("MainMenuScreen", play.screen());

        // Joining the lines lets a single contains call search the whole frame, and the space
        // after each icon name stops a match on a longer region name that begins with it.
        String drawn = String.join("\n", play.activity.helper.batch.lastFrame());
        for (String icon : new String[] {"image_workout", "image_mindmath", "image_memory",
                "image_equation", "image_pop_quest", "image_fun_play", "icon_share", "icon_setting"}) {
            assertTrue(icon + " drawn", drawn.contains("region " + icon + " "));
        }
        // First run stores the defaults the mode screens read.
        assertEquals(false, play.activity.getSharedPreferences("My_state", 0)
                .getBoolean("workoutlevellock0", true));
    }

    @Test
    public void workoutIconOpensTheLevelBoardWithTwentyLevels() {
        Play play = new Play();
        play.start();
        play.frames(4000);
        play.tap(600, 837);
        play.frames(1000);
        List<String> drawn = play.activity.helper.batch.lastFrame();
        for (int level = 1; level <= 20; level++) {
            String heading = "region workout_level_" + level + "_heading ";
            assertTrue(heading, drawn.stream().anyMatch(line -> line.startsWith(heading)));
        }
    }
}
