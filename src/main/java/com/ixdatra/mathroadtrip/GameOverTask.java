/*
 * Runs once, 3000 ms after a crash. It shows the result screen and stops the self-posting handler
 * callbacks. Then it cancels the controls animator, saves the score, fills in the score and
 * high-score texts, plays the result sound, and shows or loads the interstitial ad.
 */
package com.ixdatra.mathroadtrip;

import android.widget.TextView;

import com.farodevelpment.SpeedMathGame4Kids.R;

class GameOverTask implements Runnable {
    final Main activity;

    GameOverTask(Main mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.showScreen(R.id.result);
        // gameLoop and scoreUpdater re-post themselves, so they must be removed here or they keep
        // running behind the result screen.
        activity.handler.removeCallbacks(activity.gameLoop);
        // Also drops any pending copy of this task, so a second posted game-over cannot run this
        // screen again.
        activity.handler.removeCallbacks(activity.gameOverTask);
        activity.handler.removeCallbacks(activity.scoreUpdater);
        activity.controlsAnimator.cancel();
        // The score is saved before the high-score text reads the "score" preference, so the text
        // shows whatever saveHighScore stored.
        activity.saveHighScore(activity.score);
        ((TextView) activity.findViewById(R.id.txt_result)).setText(activity.getString(R.string.score) + " " + activity.score);
        ((TextView) activity.findViewById(R.id.txt_high_result)).setText(activity.getString(R.string.high_score) + " " + activity.preferences.getInt("score", 0));
        if (!activity.preferences.getBoolean("mute", false) && activity.inForeground) {
            activity.soundPool.play(activity.resultSoundId, 1f, 1f, 0, 0, 1);
        }
        // A loaded ad is shown. Otherwise a load starts unless one is already running, so requests
        // do not pile up.
        if (activity.interstitialAd != null) {
            if (activity.interstitialAd.isLoaded()) {
                activity.interstitialAd.show();
            } else if (!activity.interstitialAd.isLoading()) {
                activity.interstitialAd.loadAd(activity.adRequest);
            }
        }
    }
}
