// Stand-in for Play Games' LeaderboardScore (com.google.android.gms.games.leaderboard.LeaderboardScore), as this project calls it.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {

    private final String holderName;
    private final long score;

    public LeaderboardScore(String holderName, long score) {
        this.holderName = holderName;
        this.score = score;
    }

    public String getScoreHolderDisplayName() {
        return holderName;
    }

    /** The raw score (for the leaderboard stand-in). */
    public long score() {
        return score;
    }
}
