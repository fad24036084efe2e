package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

import standin.SignInAccount;

/**
 * Stand-in for Google Play services' Plus (not served): the signed-in account of the
 * GoogleApiClient stand-in, from signin-account.properties; null while the client is not connected.
 */
public class Plus {
    public static final Api API = new Api("plus");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("plus.login");

    public static class AccountApi {
        public static void clearDefaultAccount(GoogleApiClient client) {
            client.clearAccount();
        }

        public static String getAccountName(GoogleApiClient client) {
            return client.isConnected() ? SignInAccount.get("email") : null;
        }
    }

    public static class PeopleApi {
        public static Person getCurrentPerson(GoogleApiClient client) {
            return client.isConnected() ? new Person(SignInAccount.get("name"), SignInAccount.get("photo")) : null;
        }
    }
}
