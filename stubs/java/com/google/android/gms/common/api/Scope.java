package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope: a permission a client asks for.
 */
public class Scope {
    String name;

    public Scope(String name) {
        this.name = name;
    }
}
