// Stand-in for Google App Invite's AppInviteInvitation (com.google.android.gms.appinvite.AppInviteInvitation), as this project calls it.
// The invitation goes out as the Intent its builder makes; AndroidLauncher starts it for a result.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class a_2 {

    public static final String ACTION_APP_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    public static final String EXTRA_TITLE = "com.google.android.gms.appinvite.TITLE";
    public static final String EXTRA_MESSAGE = "com.google.android.gms.appinvite.MESSAGE";
    public static final String EXTRA_CUSTOM_IMAGE = "com.google.android.gms.appinvite.CUSTOM_IMAGE";
    public static final String EXTRA_CALL_TO_ACTION = "com.google.android.gms.appinvite.CALL_TO_ACTION";
    public static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    /** getInvitationIds: the ids in a successful result Intent (none otherwise). */
    public static String[] a(int resultCode, Intent result) {
        String[] ids = resultCode == Activity.RESULT_OK && result != null
                ? result.getStringArrayExtra(EXTRA_INVITATION_IDS) : null;
        return ids != null ? ids : new String[0];
    }

    /** Stand-in for AppInviteInvitation.IntentBuilder. */
    public static class a_3 {

        private final Intent intent = new Intent(ACTION_APP_INVITE);

        public a_3(String title) {
            intent.putExtra(EXTRA_TITLE, title);
        }

        /** setMessage. */
        public a_3 d(String message) {
            intent.putExtra(EXTRA_MESSAGE, message);
            return this;
        }

        /** setCustomImage. */
        public a_3 c(Uri image) {
            intent.putExtra(EXTRA_CUSTOM_IMAGE, image.toString());
            return this;
        }

        /** setCallToActionText. */
        public a_3 b(String text) {
            intent.putExtra(EXTRA_CALL_TO_ACTION, text);
            return this;
        }

        /** build. */
        public Intent a() {
            return new Intent(intent);
        }
    }
}
