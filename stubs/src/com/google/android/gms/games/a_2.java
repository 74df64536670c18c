// Stand-in for Google Play services' annotated data (served by no registry here): a value or null.
package com.google.android.gms.games;

public final class a_2 {
    private final Object value;

    public a_2(Object value) {
        this.value = value;
    }

    public Object a() {
        return value;
    }
}
