// Stand-in for Google Play services' sign-in client (sign-in is not rebuilt): silent sign-in with
// the last account, the interactive sign-in intent, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import java.util.Arrays;

import b.b.b.a.f.e;

public final class d {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    private final GoogleSignInOptions options;

    d(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Silent sign-in: succeeds where the last account holds the options' scopes, else fails. */
    public b.b.b.a.f.d k() {
        e completer = new e();
        GoogleSignInAccount account = a_2.lastAccount;
        if (account != null && account.A().containsAll(Arrays.asList(options.A())))
            completer.succeed(account);
        else
            completer.b(new IllegalStateException("Sign-in required"));
        return completer.task();
    }

    /** The interactive sign-in screen's intent. */
    public Intent i() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Signs out: forgets the last account. */
    public b.b.b.a.f.d j() {
        a_2.lastAccount = null;
        e completer = new e();
        completer.succeed(null);
        return completer.task();
    }
}
