// Stand-in for libGDX's Preferences under its short name (e.a.a.m), as this project calls it.
package e.a.a;

public interface m extends com.badlogic.gdx.Preferences {
    /** getBoolean with a default */
    default boolean a(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    /** putInteger */
    default void b(String key, int value) {
        putInteger(key, value);
    }

    /** getInteger with a default */
    default int c(String key, int defValue) {
        return getInteger(key, defValue);
    }

    /** getBoolean */
    default boolean d(String key) {
        return getBoolean(key);
    }

    /** putBoolean */
    default void e(String key, boolean value) {
        putBoolean(key, value);
    }
}
