// Stand-in for Play Games' GamesSignInClient (com.google.android.gms.games.GamesSignInClient), as this project calls it.
// The player starts signed out; an interactive sign-in succeeds. The state is kept by the
// GoogleSignIn stand-in.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GamesSignInClient {

    /** The name the signed-in player has on leaderboards. */
    public static final String PLAYER_NAME = "Player";

    /** The interactive sign-in: always succeeds and signs the player in. */
    public Task<AuthenticationResult> signIn() {
        // This signs in at once, with no UI, and never fails; the real call shows the Play Games
        // sign-in flow, whose result can be unauthenticated.
        if (GoogleSignIn.signedIn() == null) {
            GoogleSignIn.setSignedIn(new GoogleSignInAccount(PLAYER_NAME));
        }
        return Task.forResult(new AuthenticationResult(true));
    }

    /** The silent check at start: fails with an ApiException while signed out. */
    public Task<AuthenticationResult> isAuthenticated() {
        if (GoogleSignIn.signedIn() == null) {
            return Task.forException(new ApiException(
                    GoogleSignIn.SIGN_IN_REQUIRED, "Not signed in"));
        }
        return Task.forResult(new AuthenticationResult(true));
    }

    /** The player is signed out. */
    public Task<Void> signOut() {
        GoogleSignIn.setSignedIn(null);
        return Task.forResult(null);
    }
}
