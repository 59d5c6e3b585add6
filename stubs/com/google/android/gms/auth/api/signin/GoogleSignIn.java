// Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms.auth.api.signin.GoogleSignIn), as this project calls it.
// It is the one place that keeps who is signed in, so every sign-in, games and leaderboard
// stand-in agrees: nobody at start, the player after an interactive sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    /** Status code of a sign-in that is still needed (SIGN_IN_REQUIRED). */
    public static final int SIGN_IN_REQUIRED = 4;

    private static GoogleSignInAccount account;

    /** The signed-in account, or null when signed out. */
    public static synchronized GoogleSignInAccount signedIn() {
        return account;
    }

    /** Records account as signed in (null signs out). */
    public static synchronized void setSignedIn(GoogleSignInAccount newAccount) {
        account = newAccount;
    }

    /** The signed-in account, or fails with an ApiException. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The Intent is ignored here, and the answer is the shared account; the real method reads
        // the sign-in result carried in the Intent.
        GoogleSignInAccount current = signedIn();
        if (current == null) {
            return Task.forException(new ApiException(SIGN_IN_REQUIRED, "Not signed in"));
        }
        return Task.forResult(current);
    }
}
