/*
 * Drives the facebook_login activity through a sign-in with each button, and once with a failure
 * for each. signIn starts StubServer, clicks, runs the main looper so the posted sign-in result is
 * handled, and then checks that Category was started with typo "Login", that the activity is
 * finishing and that the login flag is set. It then builds Category from that intent and waits for
 * user_id, which arrives from a background request. The stored values are joined with spaces so
 * that one assertEquals checks them all.
 */
package elvelia.com.myvrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import elvelia.com.myvrl.Categories.Category;
import elvelia.com.myvrl.Preferences.PrefManager;
import standin.SignInAccount;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity.
     */
    facebook_login act = Robolectric.setupActivity(facebook_login.class);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act);

    /** Clicks a sign-in button; the sign-in must start Category with typo=Login, which then loads the session. */
    String signIn(int button) {
        TestSupport.server();
        act.findViewById(button).performClick();
        // The sign-in result is posted to the main looper, so nothing happens until the looper
        // runs.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(act).getNextStartedActivity();
        // The class name and the extra are joined so that one comparison checks both.
        assertEquals(Category.class.getName() + " Login", next.getComponent().getClassName() + " " + next.getStringExtra("typo"));
        assertEquals(true, act.isFinishing() && prefs.getBoolean("login", false));
        Robolectric.buildActivity(Category.class, next).setup();
        // Category fetches the user from the server off the main thread, so the test polls until
        // user_id is saved.
        TestSupport.waitFor(() -> prefs.contains("user_id"));
        // Missing keys read as "", which yields two spaces in a row when person_Image is empty.
        return prefs.getString("Login_Type", "") + " " + prefs.getString("Login_email", "") + " " + prefs.getString("person_name", "")
                + " " + prefs.getString("person_Image", "") + " " + new PrefManager(act).getEmail() + " " + prefs.getString("user_id", "");
    }

    @Test
    public void googleSignInFindsTheUser() {
        // For google, the same email is stored as Login_email and read back through PrefManager,
        // and the server gives user_id 1.
        assertEquals("google demo.user@example.com Demo User http://images.example/demo-user.png demo.user@example.com 1",
                signIn(R.id.btn_google));
    }

    @Test
    public void facebookSignInRegistersTheUser() {
        // For facebook, Login_email holds the account id, the image is empty and the server gives
        // user_id 4.
        assertEquals("facebook 1000000001 Demo User  1000000001 4", signIn(R.id.btn_facebook));
    }

    @Test
    public void failedSignInStaysAndSaysSo() {
        for (int button : new int[]{R.id.btn_facebook, R.id.btn_google}) {
            // Set before each click, so each of the two buttons meets a failed sign-in.
            SignInAccount.failNext = true;
            act.findViewById(button).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("Sign-in failed", ((TextView) act.findViewById(R.id.txt_status)).getText().toString());
            // On failure the activity neither finishes nor sets the login flag, and it starts no
            // other activity.
            assertFalse(act.isFinishing() || prefs.getBoolean("login", false));
            assertNull(shadowOf(act).getNextStartedActivity());
        }
    }
}
