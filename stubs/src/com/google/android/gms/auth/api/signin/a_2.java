// Stand-in for Google Play services' sign-in entry point (sign-in is not rebuilt): it remembers
// the last signed-in account in this process's memory.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class a_2 {
    /** The last signed-in account, or null: set by a sign-in, cleared by a sign-out. */
    public static GoogleSignInAccount lastAccount;

    public static GoogleSignInAccount a(Context context) {
        return lastAccount;
    }

    /** A sign-in client for these options. */
    public static d a(Activity activity, GoogleSignInOptions options) {
        return new d(options);
    }
}
