// Stand-in for Play Games' LeaderboardsClient (com.google.android.gms.games.LeaderboardsClient), as this project calls it.
// Submitted scores are kept per leaderboard id (the best one, with the signed-in player's name)
// in one static map, so every client sees them; loading the top scores returns that entry.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {

    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    private static final Map<String, LeaderboardScore> BEST = new HashMap<>();

    /** Stand-in for LeaderboardsClient.LeaderboardScores. */
    public static class LeaderboardScores {

        private final List<LeaderboardScore> scores;

        public LeaderboardScores(List<LeaderboardScore> scores) {
            this.scores = scores;
        }

        public List<LeaderboardScore> getScores() {
            return scores;
        }

        /** Empties the buffer. */
        public void release() {
            scores.clear();
        }
    }

    /** The best kept entry of leaderboardId (none if nothing was submitted). */
    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span,
            int collection, int maxResults, boolean forceReload) {
        // span, collection and forceReload are ignored, and at most one entry comes back: the best
        // kept one. The real call loads up to maxResults scores from the Play Games servers.
        List<LeaderboardScore> scores = new ArrayList<>();
        synchronized (BEST) {
            LeaderboardScore best = BEST.get(leaderboardId);
            if (best != null && maxResults > 0) {
                scores.add(best);
            }
        }
        return Task.forResult(new AnnotatedData<>(new LeaderboardScores(scores)));
    }

    /** An Intent showing leaderboardId. */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
        intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        return Task.forResult(intent);
    }

    /** Keeps the score when it beats the kept one. */
    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        // While signed out, the score is still kept under PLAYER_NAME, where the real client needs
        // a signed-in player.
        GoogleSignInAccount account = GoogleSignIn.signedIn();
        String name = account != null ? account.displayName() : GamesSignInClient.PLAYER_NAME;
        synchronized (BEST) {
            LeaderboardScore kept = BEST.get(leaderboardId);
            if (kept == null || score > kept.score()) {
                BEST.put(leaderboardId, new LeaderboardScore(name, score));
            }
        }
        return Task.forResult(new ScoreSubmissionData(leaderboardId, score));
    }
}
