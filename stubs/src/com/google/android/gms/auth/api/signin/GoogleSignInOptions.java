// Stand-in for Google Play services' sign-in options (sign-in is not rebuilt): the games options
// and the scopes that they ask for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignInOptions {
    /** The games sign-in options. */
    public static final GoogleSignInOptions o = new GoogleSignInOptions(new Scope("games_lite"));

    private final Scope[] scopes;

    private GoogleSignInOptions(Scope... scopes) {
        this.scopes = scopes;
    }

    public Scope[] A() {
        return scopes.clone();
    }
}
