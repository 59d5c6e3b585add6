// Stand-in for a second Facebook SDK dialog (com.facebook.share.widget.*) that AndroidLauncher
// makes and registers a callback on but never shows; which dialog it is cannot be told from the
// calls, so it keeps its short name and is only the shared FacebookDialogBase.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;

public class a_2 extends FacebookDialogBase {

    public a_2(Activity activity) {
        super(activity);
    }
}
