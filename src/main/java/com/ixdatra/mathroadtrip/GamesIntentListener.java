/*
 * Success callback that casts the result to an Intent and starts it for result with request code
 * 200. If starting it throws any exception, the error_games_exists toast is shown instead.
 */
package com.ixdatra.mathroadtrip;

import android.content.Intent;

import com.farodevelpment.SpeedMathGame4Kids.R;

class GamesIntentListener implements b.b.b.a.f.b_2 {
    final Main activity;

    GamesIntentListener(Main mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onSuccess(Object result) {
        Intent intent = (Intent) result;
        try {
            activity.startActivityForResult(intent, 200);
        }
        catch (Exception e){
            activity.showToast(activity.getString(R.string.error_games_exists));
        }
    }
}
