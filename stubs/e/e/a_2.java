// Stand-in for the rate-prompt library AndroidLauncher calls as e.e.a_2 (its config is e.e.a_2.a_3), as this project calls it.
// It counts launches and remembers the first launch in its own SharedPreferences, and says the
// prompt is due once both the config's days and launches are reached, until it is told to stop
// asking. It shows no dialog of its own: AndroidLauncher hands the answer to the game, which
// draws its own rating board.
package e.e;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {

    static final String PREFS = "rate_prompt";
    static final String KEY_LAUNCHES = "launches";
    static final String KEY_FIRST_LAUNCH = "first_launch";
    static final String KEY_OPT_OUT = "opt_out";

    /** Set by b(), which AndroidLauncher calls in onCreate before anything else here. */
    private static a_3 config;

    /** Stand-in for the library's config: days since the first launch and launches before it asks. */
    public static class a_3 {

        final int days;
        final int launches;

        public a_3(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** init: the config to ask by. */
    public static void b(a_3 newConfig) {
        config = newConfig;
    }

    /** onStart: counts one more launch (and notes the first one). */
    public static void d(Context context) {
        SharedPreferences p = prefs(context);
        SharedPreferences.Editor e = p.edit();
        if (!p.contains(KEY_FIRST_LAUNCH)) {
            e.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        e.putInt(KEY_LAUNCHES, p.getInt(KEY_LAUNCHES, 0) + 1);
        e.apply();
    }

    /** Whether the prompt is due: not opted out, and both the days and the launches reached. */
    public static boolean h(Context context) {
        SharedPreferences p = prefs(context);
        if (p.getBoolean(KEY_OPT_OUT, false)) {
            return false;
        }
        long first = p.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        long days = (System.currentTimeMillis() - first) / (24L * 60 * 60 * 1000);
        return p.getInt(KEY_LAUNCHES, 0) >= config.launches && days >= config.days;
    }

    /** setOptOut: true stops it asking for good. */
    public static void i(Context context, boolean optOut) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, optOut).apply();
    }

    /** "Later": starts the count again from now. */
    public static void a(Context context) {
        prefs(context).edit()
                .putInt(KEY_LAUNCHES, 0)
                .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                .apply();
    }
}
