// Stand-in for Google Play services' API result (served by no registry here).
package com.google.android.gms.common.api;

public interface D {
    Status y();
}
