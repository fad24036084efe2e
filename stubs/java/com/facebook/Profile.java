package com.facebook;

/**
 * Stand-in for the Facebook SDK's Profile: the signed-in user (set by the LoginManager stand-in),
 * or null when signed out.
 */
public class Profile {
    static Profile current;
    String id;
    String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
