// Stand-in for Google Play services' loaded-score result (served by no registry here).
package com.google.android.gms.games.j;

import com.google.android.gms.common.api.D;

public interface e extends D {
    /** The score, or null where there is none. */
    a_2 x();
}
