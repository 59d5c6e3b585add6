// Stand-in for Play Games' GamesSignInClient (com.google.android.gms.games.GamesSignInClient), as this project calls it.
// The player starts signed out; an interactive sign-in succeeds. The state is kept by the
// GoogleSignIn stand-in (com.google.android.gms.auth.api.signin.a_2).
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class i {

    /** The name the signed-in player has on leaderboards. */
    public static final String PLAYER_NAME = "Player";

    /** signIn (interactive): always succeeds and signs the player in. */
    public Task<b_2> a() {
        if (com.google.android.gms.auth.api.signin.a_2.signedIn() == null) {
            com.google.android.gms.auth.api.signin.a_2.setSignedIn(new GoogleSignInAccount(PLAYER_NAME));
        }
        return Task.forResult(new b_2(true));
    }

    /** isAuthenticated (the silent check at start): fails with an ApiException while signed out. */
    public Task<b_2> b() {
        if (com.google.android.gms.auth.api.signin.a_2.signedIn() == null) {
            return Task.forException(new ApiException(
                    com.google.android.gms.auth.api.signin.a_2.SIGN_IN_REQUIRED, "Not signed in"));
        }
        return Task.forResult(new b_2(true));
    }

    /** signOut: the player is signed out. */
    public Task<Void> signOut() {
        com.google.android.gms.auth.api.signin.a_2.setSignedIn(null);
        return Task.forResult(null);
    }
}
