// Stand-in for AndroidX's MultiDex (androidx.multidex.MultiDex), as this project calls it.
// Here every class is already on one class path, so there is nothing to install.
package androidx.multidex;

import android.content.Context;

public class MultiDex {

    private static boolean installed;

    public static void install(Context context) {
        // Only sets a flag, whereas the library's install loads secondary dex files on runtimes
        // without native multidex.
        installed = true;
    }
}
