package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (the SDK and its servers can't be had here); the
 * sign-in stand-in needs no set-up, so sdkInitialize does nothing.
 */
public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
