/*
 * Runs AndroidLauncher under Robolectric and drives it as a user would, either from a script or,
 * with none, until the main menu shows; the tests also use its methods as their harness. start()
 * builds the activity and finds the game view. tap(), key() and step() feed input into that view,
 * and frames() advances the main looper in 16 ms slices, calling report() after every slice.
 * report() keeps the toast count and last dialog in fields so each toast and dialog prints once,
 * and it drains started activities as it goes.
 */
package math.workout.math.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.screen.ScreenChanger;

/**
 * The start command: starts AndroidLauncher under Robolectric and plays a script of steps, one a
 * line (wait S, tap X Y, key back, show, prefs, launch), read from the file named by -Dscript. After each
 * step it prints the current screen's class; toasts, dialogs and started intents as they happen.
 * With no script it runs until MainMenuScreen shows, then prints what the menu drew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class Play {

    /**
     * Set by start(); the launch step destroys the old activity and start() replaces both fields,
     * so they always refer to the latest launch.
     */
    ActivityController<AndroidLauncher> controller;
    AndroidLauncher activity;
    View view;
    /**
     * Toasts already printed, compared with the shadow's running count so only new ones print.
     */
    private int toasts;
    /**
     * The dialog last printed, so a dialog that stays open prints once, not on every slice.
     */
    private Dialog lastDialog;

    @Test
    public void play() throws Exception {
        // With no -Dscript property the script is empty and the menu path runs instead.
        String script = System.getProperty("script", "");
        start();
        if (script.isEmpty()) {
            // Up to 600 waits of 100 ms, at most 60 s of app time, then one more second before
            // printing what the menu drew.
            for (int i = 0; i < 600 && !"MainMenuScreen".equals(screen()); i++) {
                frames(100);
            }
            frames(1000);
            say(screen());
            show();
            return;
        }
        BufferedReader in = new BufferedReader(new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            // Lines are trimmed first, so indented lines and trailing blanks still parse.
            step(line.trim());
        }
    }

    /** Starts AndroidLauncher and runs its first frame. */
    AndroidLauncher start() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        // The launcher's layout: ad placeholder, game view, banner.
        view = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(1);
        frames(500); // the launch: the first frames, as the app comes up
        say(screen());
        return activity;
    }

    void step(String line) {
        // Blank lines and lines starting with # are skipped without being echoed.
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        say("$ " + line);
        // Words are split on runs of whitespace; wait takes seconds as a decimal, e.g. wait 1.5
        // runs 1500 ms of frames, and a missing word throws ArrayIndexOutOfBoundsException.
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "wait":
                frames((long) (Double.parseDouble(w[1]) * 1000));
                break;
            case "tap":
                tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                break;
            case "key":
                // Any key step sends back; a word after key is not read.
                key(KeyEvent.KEYCODE_BACK);
                break;
            case "show":
                show();
                break;
            case "prefs":
                prefs();
                break;
            case "launch":
                // The launch step takes the activity through pause, stop and destroy before start
                // builds a new one, as a fresh app launch would.
                controller.pause().stop().destroy();
                start();
                break;
            default:
                say("unknown step: " + line);
        }
        say(screen());
    }

    /** Runs the main looper, and so the game's frames, for ms of the Android clock. */
    void frames(long ms) {
        // Slices of 16 ms, about one 60 fps frame; ms rounds up to whole slices, e.g. 100 ms runs
        // 7 slices, 112 ms of clock.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            report();
        }
    }

    /** Touches down and up at world point (x, y) of the 1920x1080 layout, y up. */
    void tap(float x, float y) {
        // World x scales by the view width over 1920; y flips because world y grows upward, e.g. y
        // = 1080 maps to pixel 0 and y = 0 to the bottom edge.
        float px = x * view.getWidth() / 1920f;
        float py = (1080f - y) * view.getHeight() / 1080f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        // Frames between down and up let the game handle the press in a frame of its own before
        // the release arrives.
        frames(48);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        frames(48);
    }

    void key(int code) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frames(48);
    }

    void show() {
        for (String item : activity.helper.batch.lastFrame()) {
            say("  " + item);
        }
    }

    void prefs() {
        // Copied into a TreeMap so the saved state prints sorted by key.
        Map<String, ?> all = new TreeMap<>(activity.getSharedPreferences("My_state", 0).getAll());
        for (Map.Entry<String, ?> e : all.entrySet()) {
            say("  " + e.getKey() + " = " + e.getValue());
        }
    }

    String screen() {
        return ScreenChanger.a() == null ? "none" : ScreenChanger.a().getClass().getSimpleName();
    }

    /** Prints the toasts, dialogs and started intents that came since the last call. */
    void report() {
        int count = ShadowToast.shownToastCount();
        if (count > toasts) {
            toasts = count;
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a new dialog still showing prints; one shown and dismissed within a single slice is
        // never seen here.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            TextView message = dialog.findViewById(android.R.id.message);
            // Prints the standard message text when the dialog has one, otherwise its class name.
            say("dialog: " + (message == null ? dialog.getClass().getSimpleName() : message.getText()));
        }
        // Drains every started activity, so a test that wants one must read it before the next
        // frame runs.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            say("intent: " + describe(intent));
        }
    }

    static String describe(Intent intent) {
        // The action comes first (a null action prints as null), then the data, then the extras
        // sorted by key; nested Intents recurse in brackets and string arrays print their items.
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            s.append(' ').append(intent.getData());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String k : new java.util.TreeSet<>(extras.keySet())) {
                Object v = extras.get(k);
                s.append(' ').append(k).append('=').append(v instanceof Intent ? "[" + describe((Intent) v) + "]"
                        : v instanceof String[] ? java.util.Arrays.toString((String[]) v) : v);
            }
        }
        return s.toString();
    }

    static void say(String line) {
        System.out.println("> " + line);
    }
}
