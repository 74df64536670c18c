/*
 * Stores a key, a maximum result count and an offset for one request. When a runs, it casts the
 * client to t and passes itself with those three values to t.a. b wraps a bare Status in a
 * StatusResult.
 */
package app.games;

import android.os.RemoteException;

import com.google.android.gms.common.api.D;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.v;
import com.google.android.gms.games.internal.t;

public final class ParameterizedGamesTask extends com.google.android.gms.games.e {
    private final String key;
    private final int maxResults;
    private final int offset;

    public ParameterizedGamesTask(v apiClient, String key, int maxResults, int offset) {
        super(apiClient);
        this.key = key;
        this.maxResults = maxResults;
        this.offset = offset;
    }

    @Override
    public D b(Status status) {
        // The result built here holds nothing but the given status.
        return new StatusResult(status);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.b_2 client) throws RemoteException {
        ((t) client).a(this, key, maxResults, offset);
    }
}
