// Stand-in for Google Play services' sign-in result (sign-in is not rebuilt).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.D;
import com.google.android.gms.common.api.Status;

public final class f implements D {
    private final boolean success;
    private final Status status;

    public f(boolean success, Status status) {
        this.success = success;
        this.status = status;
    }

    public boolean b() {
        return success;
    }

    @Override
    public Status y() {
        return status;
    }
}
