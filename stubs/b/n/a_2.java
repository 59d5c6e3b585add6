// Stand-in for AndroidX's MultiDex under its short name b.n.a_2, as this project calls it: a thin subclass of androidx.multidex.MultiDex.
package b.n;

import android.content.Context;

import androidx.multidex.MultiDex;

public class a_2 extends MultiDex {

    /** install. */
    public static void k(Context context) {
        install(context);
    }
}
