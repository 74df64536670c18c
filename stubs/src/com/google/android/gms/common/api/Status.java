// Stand-in for Google Play services' status (served by no registry here): a message, or none.
package com.google.android.gms.common.api;

public final class Status {
    private final String message;

    public Status(String message) {
        this.message = message;
    }

    /** The status message, or null. */
    public String B() {
        return message;
    }
}
