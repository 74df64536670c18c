// Stand-in for Google Play services' API client (served by no registry here): it holds the
// client connection that its calls run on.
package com.google.android.gms.common.api;

public final class v {
    public final b_2 client;

    public v(b_2 client) {
        this.client = client;
    }
}
