// Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms.auth.api.signin.GoogleSignInAccount), as this project calls it.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String displayName;

    public GoogleSignInAccount(String displayName) {
        this.displayName = displayName;
    }

    /** The player's name (used by the leaderboard stand-in as the score holder's name). */
    public String displayName() {
        return displayName;
    }
}
