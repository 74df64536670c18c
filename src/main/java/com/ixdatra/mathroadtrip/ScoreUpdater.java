/*
 * Once a second, copies score into the rightanswers text unless the game is paused, and always
 * re-posts itself on the activity's handler. It keeps running until removeCallbacks removes it, as
 * GameLoop and GameOverTask do.
 */
package com.ixdatra.mathroadtrip;

import android.widget.TextView;

import com.farodevelpment.SpeedMathGame4Kids.R;

class ScoreUpdater implements Runnable {
    final Main activity;

    ScoreUpdater(Main mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        if (!activity.paused) {
            ((TextView) activity.findViewById(R.id.rightanswers)).setText(String.valueOf(activity.score));
        }
        activity.handler.postDelayed(activity.scoreUpdater, 1000);
    }
}
