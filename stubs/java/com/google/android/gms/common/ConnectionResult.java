package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: handed to a client's failure listeners when
 * the sign-in stand-in fails.
 */
public class ConnectionResult {
}
