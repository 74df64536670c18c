// Stand-in for Google Play services' leaderboard score (served by no registry here).
package com.google.android.gms.games.j;

public final class a_2 {
    private final long score;

    public a_2(long score) {
        this.score = score;
    }

    public long D() {
        return score;
    }
}
