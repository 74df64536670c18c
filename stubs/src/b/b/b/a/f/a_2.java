// Stand-in for Google Play services' task completion listener (served by no registry here).
package b.b.b.a.f;

import androidx.annotation.NonNull;

public interface a_2 {
    void a(@NonNull d task);
}
