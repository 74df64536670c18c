/*
 * Checks that an exception thrown in doInClient fails the task that run returns, rather than
 * escaping the test.
 */
package app.games;

import static org.junit.Assert.*;

import com.google.android.gms.games.internal.t;

import org.junit.Test;

import b.b.b.a.f.d;
import b.b.b.a.f.e;

public class GamesClientTaskTest {
    @Test
    public void aFailureInTheClientFailsTheTask() {
        d task = new GamesClientTask() {
            @Override
            protected void doInClient(t client, e completer) {
                throw new SecurityException("not signed in");
            }
        }.run(new t());
        // c() is true only after a completion with no failure.
        assertFalse(task.c());
    }
}
