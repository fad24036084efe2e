package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;

import standin.SignInAccount;

/**
 * Stand-in for the Facebook SDK's LoginManager (the SDK and its servers can't be had here). A
 * sign-in succeeds, on the main looper, with the account of signin-account.properties, or fails
 * (onError) when that file says fail=true or SignInAccount.failNext is set.
 */
public class LoginManager {
    static LoginManager instance;
    FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (SignInAccount.fails()) {
                    callback.onError(new FacebookException("Sign-in failed"));
                    return;
                }
                String id = SignInAccount.get("id");
                Profile.setCurrentProfile(new Profile(id, SignInAccount.get("name")));
                callback.onSuccess(new LoginResult(new AccessToken(id)));
            }
        });
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}
