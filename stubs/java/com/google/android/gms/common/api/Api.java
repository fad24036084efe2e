package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api (not served apart from the real GoogleApiClient, which
 * the sign-in stand-in replaces): a name for a service a client is built with.
 */
public class Api {
    String name;

    public Api(String name) {
        this.name = name;
    }
}
