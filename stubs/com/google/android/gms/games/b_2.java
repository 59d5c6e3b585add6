// Stand-in for Play Games' AuthenticationResult (com.google.android.gms.games.AuthenticationResult), as this project calls it.
package com.google.android.gms.games;

public class b_2 {

    private final boolean authenticated;

    public b_2(boolean authenticated) {
        this.authenticated = authenticated;
    }

    /** isAuthenticated. */
    public boolean a() {
        return authenticated;
    }
}
