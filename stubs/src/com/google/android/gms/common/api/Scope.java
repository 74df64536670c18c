// Stand-in for Google Play services' sign-in scope (served by no registry here): equal by name.
package com.google.android.gms.common.api;

public final class Scope {
    private final String name;

    /**
     * Accepts a null or empty name, where Play services' Scope rejects one.
     */
    public Scope(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && ((Scope) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
