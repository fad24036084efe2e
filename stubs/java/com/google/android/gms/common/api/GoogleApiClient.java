package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

import standin.SignInAccount;

/**
 * Stand-in for Google Play services' GoogleApiClient, the Google sign-in (Play services and Google's
 * servers can't be had here). connect() signs in, on the main looper, with the account of
 * signin-account.properties and calls onConnected(null); it calls onConnectionFailed instead when
 * that file says fail=true, SignInAccount.failNext is set, or the account was cleared on this client
 * (Plus.AccountApi.clearDefaultAccount): a new client must be built to sign in again.
 */
public class GoogleApiClient {
    List<ConnectionCallbacks> callbacks = new ArrayList<>();
    List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
    boolean connected;
    boolean accountCleared;

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (accountCleared || SignInAccount.fails()) {
                    for (OnConnectionFailedListener l : failedListeners) {
                        l.onConnectionFailed(new ConnectionResult());
                    }
                    return;
                }
                connected = true;
                for (ConnectionCallbacks c : callbacks) {
                    c.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    /** Signs this client out for good (called by Plus.AccountApi.clearDefaultAccount). */
    public void clearAccount() {
        accountCleared = true;
        connected = false;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
