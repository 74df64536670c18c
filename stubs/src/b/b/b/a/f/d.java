// Stand-in for Google Play services' task (Play services is served by no registry here): a small
// working replacement that completes once, with a result or a failure, and tells its listeners.
package b.b.b.a.f;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class d {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception failure;

    /** True once the task has succeeded. */
    public boolean c() {
        return complete && failure == null;
    }

    /** Calls the listener when the task completes, successfully or not. */
    public d a(Activity activity, a_2 listener) {
        // The activity is ignored here, so the listener is never removed when that activity stops,
        // unlike Play services, which scopes it to the activity.
        return whenComplete(() -> listener.a(this));
    }

    /** Calls the listener with the result when the task succeeds. */
    public d a(Activity activity, b_2 listener) {
        return a(listener);
    }

    public d a(b_2 listener) {
        return whenComplete(() -> {
            if (c())
                listener.onSuccess(result);
        });
    }

    private d whenComplete(Runnable action) {
        if (complete)
            action.run();
        else
            waiting.add(action);
        return this;
    }

    void complete(Object result, Exception failure) {
        complete = true;
        this.result = result;
        this.failure = failure;
        for (Runnable action : waiting)
            action.run();
        waiting.clear();
    }
}
