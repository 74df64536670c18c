/*
 * Base for game tasks whose a casts the client to t and calls the subclass's doInClient with that
 * client and the completer. A RemoteException or SecurityException thrown from doInClient is
 * handed to completer.b instead of escaping a.
 */
package app.games;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.w;
import com.google.android.gms.games.internal.t;

public abstract class GamesClientTask extends w {
    @Override
    protected void a(com.google.android.gms.common.api.b_2 client, b.b.b.a.f.e completer) {
        try {
            doInClient((t) client, completer);
        } catch (RemoteException | SecurityException exception) {
            completer.b(exception);
        }
    }

    protected abstract void doInClient(t client, b.b.b.a.f.e completer) throws RemoteException;
}
