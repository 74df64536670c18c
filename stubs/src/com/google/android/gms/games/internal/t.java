// Stand-in for Google Play services' games client (the games server is not rebuilt): the scores
// live in this process's memory, per leaderboard id; a test or a run puts them there.
package com.google.android.gms.games.internal;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.games.e;
import com.google.android.gms.games.j.a_2;

import java.util.HashMap;
import java.util.Map;

public final class t implements b_2 {
    public static final Map<String, Long> SCORES = new HashMap<>();
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    /** Hands the call the player's score on the leaderboard, or its b(status) where there is none. */
    public void a(e call, String leaderboardId, int span, int collection) {
        Long score = SCORES.get(leaderboardId);
        if (score == null) {
            call.setResult(call.b(new Status("No score on leaderboard " + leaderboardId)));
            return;
        }
        a_2 loaded = new a_2(score);
        call.setResult(new com.google.android.gms.games.j.e() {
            @Override
            public a_2 x() {
                return loaded;
            }

            @Override
            public Status y() {
                return new Status(null);
            }
        });
    }

    public Intent leaderboardIntent(String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }
}
