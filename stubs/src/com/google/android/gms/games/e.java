// Stand-in for Google Play services' games API call (served by no registry here): run on its API
// client's connection, it is handed its result.
package com.google.android.gms.games;

import android.os.RemoteException;

import com.google.android.gms.common.api.D;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.common.api.v;

public abstract class e {
    private final v apiClient;
    private D result;

    public e(v apiClient) {
        this.apiClient = apiClient;
    }

    /** The result that stands for a failure with this status. */
    public abstract D b(Status status);

    protected abstract void a(b_2 client) throws RemoteException;

    /** Runs this call and returns its result; a call that throws gets b(status). */
    public D run() {
        try {
            a(apiClient.client);
        } catch (RemoteException exception) {
            result = b(new Status(exception.getMessage()));
        }
        return result;
    }

    public void setResult(D result) {
        this.result = result;
    }
}
