/*
 * On a successful load, unwraps the annotated data and reads the entry's D() value as an int. That
 * value is written to the "score" preference only when it beats the stored value, which defaults
 * to 0.
 */
package com.ixdatra.mathroadtrip;

class HighScoreLoadListener implements b.b.b.a.f.b_2 {
    final Main activity;

    HighScoreLoadListener(Main mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onSuccess(Object result) {
        com.google.android.gms.games.a_2 annotatedData = (com.google.android.gms.games.a_2) result;
        // Null data or a null payload leaves the preference unchanged.
        if (annotatedData != null && annotatedData.a() != null
                && (int) ((com.google.android.gms.games.j.a_2) annotatedData.a()).D() > activity.preferences.getInt("score", 0)) {
            activity.preferences.edit().putInt("score", (int) ((com.google.android.gms.games.j.a_2) annotatedData.a()).D()).apply();
        }
    }
}
