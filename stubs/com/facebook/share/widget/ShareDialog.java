// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget.ShareDialog), as this project calls it.
// Shows nothing: each content it is given is kept in one static list (shared()) and reported to
// the registered callback as a success.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog extends FacebookDialogBase {

    private static final List<ShareLinkContent> SHARED = Collections.synchronizedList(new ArrayList<>());

    public ShareDialog(Activity activity) {
        super(activity);
    }

    /** Every content shown so far, oldest first. */
    public static List<ShareLinkContent> shared() {
        return SHARED;
    }

    public void show(ShareLinkContent content) {
        // No dialog opens and success is always reported; the Facebook SDK's dialog can be
        // cancelled or fail.
        SHARED.add(content);
        reportSuccess(content);
    }
}
