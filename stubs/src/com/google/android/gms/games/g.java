// Stand-in for Google Play services' games entry point and leaderboards client (the games server
// is not rebuilt): it runs app.games' calls on the in-memory games client t.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.v;
import com.google.android.gms.games.internal.t;

import app.games.GamesClientTask;
import app.games.ParameterizedGamesTask;
import b.b.b.a.f.d;

public final class g {
    private final v apiClient = new v(new t());

    /** The leaderboards client of the signed-in account. */
    public static g a(Activity activity, GoogleSignInAccount account) {
        // Ignores the activity and account and always builds a fresh client, unlike Play Games,
        // which gives a client bound to that account.
        return new g();
    }

    /** The player's score on the leaderboard, as a task of a_2 whose value is the score or null. */
    public d a(String leaderboardId, int span, int collection) {
        com.google.android.gms.games.j.e loaded = (com.google.android.gms.games.j.e)
                new ParameterizedGamesTask(apiClient, leaderboardId, span, collection).run();
        b.b.b.a.f.e completer = new b.b.b.a.f.e();
        completer.succeed(new a_2(loaded.x()));
        return completer.task();
    }

    /** The leaderboard screen's intent, as a task. */
    public d a(String leaderboardId) {
        return new GamesClientTask() {
            @Override
            protected void doInClient(t client, b.b.b.a.f.e completer) {
                completer.succeed(client.leaderboardIntent(leaderboardId));
            }
        }.run(apiClient.client);
    }
}
