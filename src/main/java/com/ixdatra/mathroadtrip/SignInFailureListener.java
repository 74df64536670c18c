/*
 * Completion callback that calls resetSignIn on the activity without looking at the task.
 */
package com.ixdatra.mathroadtrip;

import androidx.annotation.NonNull;

class SignInFailureListener implements b.b.b.a.f.a_2 {
    final Main activity;

    SignInFailureListener(Main mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a(@NonNull b.b.b.a.f.d task) {
        activity.resetSignIn();
    }
}
