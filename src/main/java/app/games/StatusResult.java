/*
 * A result that carries only a Status: y returns the status passed to the constructor, and x
 * always returns null.
 */
package app.games;

import com.google.android.gms.common.api.Status;

final class StatusResult implements com.google.android.gms.games.j.e {
    private final Status status;

    StatusResult(Status status) {
        this.status = status;
    }

    @Override
    public final com.google.android.gms.games.j.a_2 x() {
        return null;
    }

    @Override
    public final Status y() {
        return status;
    }
}
