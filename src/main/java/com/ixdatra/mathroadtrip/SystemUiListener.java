/*
 * Calls hideSystemUi on the activity on every system UI visibility change, whatever the new
 * visibility value is.
 */
package com.ixdatra.mathroadtrip;

import android.view.View;

class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final Main activity;

    SystemUiListener(Main mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        activity.hideSystemUi();
    }
}
