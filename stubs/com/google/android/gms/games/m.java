// Stand-in for Play Games' PlayGames (com.google.android.gms.games.PlayGames), as this project calls it.
package com.google.android.gms.games;

import android.app.Activity;

public class m {

    /** getGamesSignInClient. */
    public static i a(Activity activity) {
        return new i();
    }

    /** getLeaderboardsClient. */
    public static LeaderboardsClient b(Activity activity) {
        return new LeaderboardsClient();
    }
}
