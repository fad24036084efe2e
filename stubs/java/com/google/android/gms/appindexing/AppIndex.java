package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' AppIndex (not served): only the API a client is built with.
 */
public class AppIndex {
    public static final Api API = new Api("appindexing");
}
