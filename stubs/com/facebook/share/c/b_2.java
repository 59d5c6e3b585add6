// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget.ShareDialog), as this project calls it.
// Shows nothing: each content it is given is kept in one static list (shared()) and reported to
// the registered callback as a success.
package com.facebook.share.c;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.b.g;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b_2 extends FacebookDialogBase {

    private static final List<g> SHARED = Collections.synchronizedList(new ArrayList<>());

    public b_2(Activity activity) {
        super(activity);
    }

    /** Every content shown so far, oldest first. */
    public static List<g> shared() {
        return SHARED;
    }

    /** show. */
    public void i(g content) {
        SHARED.add(content);
        reportSuccess(content);
    }
}
