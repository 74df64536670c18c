// Stand-in for Google Play services' task completion source (Play services is served by no
// registry here): it hands out one task and completes it.
package b.b.b.a.f;

public final class e {
    private final d task = new d();

    /** Fails the task. */
    public void b(Exception exception) {
        // Completing twice is allowed here; Play services throws instead.
        task.complete(null, exception);
    }

    public void succeed(Object result) {
        task.complete(result, null);
    }

    public d task() {
        return task;
    }
}
