// Stand-in for Play Games' PlayGames (com.google.android.gms.games.PlayGames), as this project calls it.
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames {

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }
}
