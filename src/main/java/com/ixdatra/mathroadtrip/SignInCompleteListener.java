/*
 * Completion callback for a sign-in attempt. If task.c() is true it calls onSignInSuccess;
 * otherwise it launches the intent from the sign-in client's i() with request code 100.
 */
package com.ixdatra.mathroadtrip;

import androidx.annotation.NonNull;

class SignInCompleteListener implements b.b.b.a.f.a_2 {
    final Main activity;
    final com.google.android.gms.auth.api.signin.d signInClient;

    SignInCompleteListener(Main mainActivity, com.google.android.gms.auth.api.signin.d signInClient) {
        activity = mainActivity;
        this.signInClient = signInClient;
    }

    @Override
    public void a(@NonNull b.b.b.a.f.d task) {
        if (task.c()) {
            activity.onSignInSuccess();
        } else {
            activity.startActivityForResult(signInClient.i(), 100);
        }
    }
}
