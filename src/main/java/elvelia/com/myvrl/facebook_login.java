/*
 * Signs the user in through Facebook's LoginManager or a Google+ GoogleApiClient, and both routes
 * end in signedIn. signedIn writes the identity to the default SharedPreferences, opens a
 * PrefManager session and replaces this screen with Category. Facebook results return through
 * onActivityResult, which has to forward them to callbackManager or the registered callback never
 * fires. The Google client is built up front but connects only when its button is pressed, and
 * onConnected reads the person. Cancellation and failures change only the status text and leave
 * the screen open so a button can be pressed again.
 */
package elvelia.com.myvrl;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.Arrays;

import elvelia.com.myvrl.Categories.Category;
import elvelia.com.myvrl.Preferences.PrefManager;

/**
 * Sign-in screen: Facebook or Google. On success the identity is stored in the default
 * preferences and Category loads the session.
 */
public class facebook_login extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Receives the Facebook login activity results and dispatches them to the callback registered
     * in onCreate.
     */
    CallbackManager callbackManager;
    /**
     * Created in onCreate but not connected until the Google button is pressed.
     */
    GoogleApiClient mGoogleApiClient;
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before any LoginManager or CallbackManager use further down.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_facebook_login);
        status = (TextView) findViewById(R.id.txt_status);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Profile profile = Profile.getCurrentProfile();
                // For Facebook the user id fills the email slot of signedIn, and the image slot
                // stays empty.
                String id = loginResult.getAccessToken().getUserId();
                // The drawer turns a Facebook user id into the picture address.
                signedIn("facebook", id, profile.getName(), "");
            }

            @Override
            public void onCancel() {
                status.setText("Sign-in cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                status.setText("Sign-in failed");
            }
        });
        findViewById(R.id.btn_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for public_profile and email; the result arrives through onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(facebook_login.this, Arrays.asList("public_profile", "email"));
            }
        });
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();
        findViewById(R.id.btn_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // connect is asynchronous and ends in onConnected or onConnectionFailed.
                mGoogleApiClient.connect();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the FacebookCallback above would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
        // The Google account name is stored as the email, with the display name and the profile
        // image URL.
        signedIn("google", Plus.AccountApi.getAccountName(mGoogleApiClient), person.getDisplayName(), person.getImage().getUrl());
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects, so a later onConnected completes the sign-in as usual.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        status.setText("Sign-in failed");
    }

    void signedIn(String type, String email, String name, String image) {
        // commit writes synchronously, so the values are in place before Category starts.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean("login", true)
                .putString("Login_Type", type)
                .putString("Login_email", email)
                .putString("person_name", name)
                .putString("person_Image", image)
                .commit();
        new PrefManager(getApplicationContext()).createLoginSession(email);
        Intent intent = new Intent(this, Category.class);
        // Category is started with the extra typo set to Login.
        intent.putExtra("typo", "Login");
        startActivity(intent);
        // Finishing removes the sign-in screen, so Back from Category does not return here.
        finish();
    }
}
