// Stand-in for Google Play services' signed-in account (sign-in is not rebuilt): the scopes that
// it granted.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignInAccount {
    private final Set<Scope> grantedScopes;

    public GoogleSignInAccount(Scope... grantedScopes) {
        this.grantedScopes = new HashSet<>(Arrays.asList(grantedScopes));
    }

    public Set<Scope> A() {
        return grantedScopes;
    }
}
