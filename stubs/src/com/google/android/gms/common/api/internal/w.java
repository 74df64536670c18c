// Stand-in for Google Play services' task-based API call (served by no registry here): run on a
// client, it completes a task.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.b_2;

import b.b.b.a.f.d;
import b.b.b.a.f.e;

public abstract class w {
    protected abstract void a(b_2 client, e completer);

    /** Runs this call on the client and returns the task that it completes. */
    public d run(b_2 client) {
        e completer = new e();
        a(client, completer);
        return completer.task();
    }
}
