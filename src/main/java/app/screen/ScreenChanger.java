/*
 * Keeps one static current screen and switches it, ending the old one before the new one starts.
 */
package app.screen;

/**
 * Holds the current screen. Switching ends the old screen (hide, then dispose) and starts the new
 * one (create, then show): SplashScreen sets itself up in create, the other screens in show.
 */
public class ScreenChanger {

    private static BaseScreen current;

    /** The current screen, or null before the first switch and after teardown. */
    public static BaseScreen a() {
        return current;
    }

    /** Makes screen the current one; null only ends the old screen. */
    public static void setScreen(BaseScreen screen) {
        BaseScreen old = current;
        // Current is replaced before the old screen's hide and dispose run, so a() already returns
        // the new screen during them.
        current = screen;
        if (old != null) {
            old.hide();
            old.dispose();
        }
        if (screen != null) {
            screen.create();
            screen.show();
        }
    }
}
