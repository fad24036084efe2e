package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken: only the signed-in user's id.
 */
public class AccessToken {
    String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
