// Stand-in for Google App Invite's AppInviteInvitation (com.google.android.gms.appinvite.AppInviteInvitation), as this project calls it.
// The invitation goes out as the Intent its builder makes; AndroidLauncher starts it for a result.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {

    public static final String ACTION_APP_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    public static final String EXTRA_TITLE = "com.google.android.gms.appinvite.TITLE";
    public static final String EXTRA_MESSAGE = "com.google.android.gms.appinvite.MESSAGE";
    public static final String EXTRA_CUSTOM_IMAGE = "com.google.android.gms.appinvite.CUSTOM_IMAGE";
    public static final String EXTRA_CALL_TO_ACTION = "com.google.android.gms.appinvite.CALL_TO_ACTION";
    public static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    /** The ids in a successful result Intent (none otherwise). */
    public static String[] getInvitationIds(int resultCode, Intent result) {
        String[] ids = resultCode == Activity.RESULT_OK && result != null
                ? result.getStringArrayExtra(EXTRA_INVITATION_IDS) : null;
        return ids != null ? ids : new String[0];
    }

    /** Stand-in for AppInviteInvitation.IntentBuilder. */
    public static class IntentBuilder {

        private final Intent intent = new Intent(ACTION_APP_INVITE);

        public IntentBuilder(String title) {
            intent.putExtra(EXTRA_TITLE, title);
        }

        public IntentBuilder setMessage(String message) {
            intent.putExtra(EXTRA_MESSAGE, message);
            return this;
        }

        public IntentBuilder setCustomImage(Uri image) {
            intent.putExtra(EXTRA_CUSTOM_IMAGE, image.toString());
            return this;
        }

        public IntentBuilder setCallToActionText(String text) {
            intent.putExtra(EXTRA_CALL_TO_ACTION, text);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
