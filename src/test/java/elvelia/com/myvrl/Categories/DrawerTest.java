/*
 * Each test first calls session, which writes a Google or Facebook identity to preferences and
 * runs Category's Login load against the stub server until credits are stored. open then builds
 * one drawer screen, and the helpers read its views. This includes the picture address Picasso was
 * given before any image arrives. Tests that loop over both screen classes share one session, so
 * state written by the first screen, such as the notification preference, carries into the second.
 */
package elvelia.com.myvrl.Categories;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Profile;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import elvelia.com.myvrl.List.view_list;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.TestSupport;

/** The drawer of SubCategory and view_list: profile, credits, share, notification switch, log-out. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * PHOTO is stored as person_Image and is the expected picture for Google sign-in; FB_PICTURE
     * is expected instead for the Facebook id that session stores as Login_email.
     */
    static final String PHOTO = "http://images.example/demo-user.png";
    static final String FB_PICTURE = "https://graph.facebook.com/1000000001/picture?type=large";
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Stores the identity as the sign-in screen does and lets Category load the session. */
    ActivityController<Category> session(String type, String email) {
        TestSupport.server();
        prefs.edit().putBoolean("login", true).putString("Login_Type", type).putString("Login_email", email)
                .putString("person_name", "demo User").putString("person_Image", PHOTO).commit();
        ActivityController<Category> c = Robolectric.buildActivity(Category.class, new Intent().putExtra("typo", "Login")).setup();
        // credits appears in preferences once the session load has stored it, so the drawer
        // screens opened later can show a count.
        TestSupport.waitFor(() -> prefs.contains("credits"));
        // Picasso asks for an address only while it has no image of it in memory.
        Picasso.with(RuntimeEnvironment.getApplication()).invalidate(PHOTO);
        Picasso.with(RuntimeEnvironment.getApplication()).invalidate(FB_PICTURE);
        return c;
    }

    /**
     * Opens the screen with category 1 extras, then drains the main looper so that work posted
     * during setup has run before the test reads views.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        ActivityController<T> c = Robolectric.buildActivity(screen, new Intent().putExtra("typo", "Super")
                .putExtra("cat", "1").putExtra("text", "Plumbers")).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The address Picasso was asked to load into the view (before it delivers). */
    static String picture(ImageView v) throws Exception {
        // Picasso's targetToAction map and Action's request field are not public, so reflection
        // reads the pending action keyed by the ImageView and returns its request uri. If no
        // request is pending for the view, the map gives null and Field.get throws a
        // NullPointerException.
        Field actions = Picasso.class.getDeclaredField("targetToAction");
        Field request = Class.forName("com.squareup.picasso.Action").getDeclaredField("request");
        actions.setAccessible(true);
        request.setAccessible(true);
        return ((Request) request.get(((Map<?, ?>) actions.get(Picasso.with(v.getContext()))).get(v))).uri.toString();
    }

    /**
     * Joins name, the img_shadow_layer text, credit count and picture address with spaces. It then
     * clicks the info control and appends the newest dialog's webView text, so one string holds
     * the whole drawer state.
     */
    String profileAndCreditInfo(Activity a, int infoButton) throws Exception {
        String shown = text(a, R.id.txt_username) + " " + text(a, R.id.img_shadow_layer) + " "
                + text(a, R.id.txt_credit_count) + " " + picture((ImageView) a.findViewById(R.id.img_profile));
        a.findViewById(infoButton).performClick();
        return shown + " " + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.webView)).getText();
    }

    @Test
    public void subCategoryDrawerShowsGoogleProfileCreditsAndInfo() throws Exception {
        session("google", "demo.user@example.com");
        SubCategory sub = open(SubCategory.class).get();
        String shown = profileAndCreditInfo(sub, R.id.lin_credit);
        // Expected: the stored name, D (the name's first letter), 100 credits, the stored photo
        // address, then info text starting with the credit heading. startsWith is used because the
        // dialog text continues beyond this.
        assertTrue(shown, shown.startsWith("demo User D 100 " + PHOTO + " Credits\nNew users get 50 credits."));
        ImageView pic = (ImageView) sub.findViewById(R.id.img_profile);
        // Each poll lets the main looper run 300 ms of delayed work so Picasso can deliver the
        // image; the wait ends once the view has a drawable.
        TestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper(300, MILLISECONDS);
            return pic.getDrawable() != null;
        });
    }

    @Test
    public void viewListDrawerShowsFacebookProfileCreditsAndInfo() throws Exception {
        session("facebook", "1000000001");
        String shown = profileAndCreditInfo(open(view_list.class).get(), R.id.img_info);
        // For a Facebook sign-in the expected picture is FB_PICTURE, which carries the same id
        // stored as Login_email, and the credit count is 50.
        assertTrue(shown, shown.startsWith("demo User D 50 " + FB_PICTURE + " Credits\nNew users"));
    }

    @Test
    public void shareSendsStoreLinkWithReferral() {
        session("google", "demo.user@example.com");
        for (Class<? extends Activity> screen : new Class[]{SubCategory.class, view_list.class}) {
            Activity a = open(screen).get();
            a.findViewById(R.id.touch_shareApp).performClick();
            Intent chooser = shadowOf(a).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND + " text/plain", chooser.getAction() + " " + send.getAction() + " " + send.getType());
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            // The text must end with a newline, the store address for package elvelia.com.myvrl
            // and a referral of eight letters or digits, .1., and eight more; (?s) lets .* span
            // the earlier lines.
            assertTrue(text, text.matches(
                    "(?s).*\nDownload: https://play\\.google\\.com/store/apps/details\\?id=elvelia\\.com\\.myvrl&referral=[A-Za-z0-9]{8}\\.1\\.[A-Za-z0-9]{8}"));
        }
    }

    @Test
    public void notificationSwitchWritesNotification() {
        session("google", "demo.user@example.com");
        for (Class<? extends Activity> screen : new Class[]{SubCategory.class, view_list.class}) {
            // The starting state is read from the preference (default true) on each pass, so the
            // second screen must start from the value the first screen flipped.
            boolean on = prefs.getBoolean("notification", true);
            SwitchCompat sw = (SwitchCompat) open(screen).get().findViewById(R.id.switch_notification);
            assertEquals(on, sw.isChecked());
            sw.performClick();
            assertEquals(!on, prefs.getBoolean("notification", true));
        }
    }

    @Test
    public void googleLogOutSignsOutAndScreensFinishOnResume() {
        ActivityController<Category> category = session("google", "demo.user@example.com");
        ActivityController<SubCategory> sub = open(SubCategory.class);
        view_list list = open(view_list.class).get();
        // mGoogleApiClient is static on Category, so log-out from view_list's drawer acts on the
        // client that Category connected.
        assertTrue(Category.mGoogleApiClient.isConnected());
        list.findViewById(R.id.touch_logout).performClick();
        // Draining the looper lets any callbacks posted by the click run before the sign-out is
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(Category.mGoogleApiClient.isConnected() || prefs.getBoolean("login", true));
        // view_list finishes right after the click, while SubCategory and Category are checked
        // after a pause and resume.
        assertTrue(list.isFinishing() && sub.pause().resume().get().isFinishing());
        assertTrue(category.pause().resume().get().isFinishing());
    }

    @Test
    public void facebookLogOutSignsOutAndScreensFinishOnResume() {
        ActivityController<Category> category = session("facebook", "1000000001");
        // A current Profile is set so the log-out has a Facebook session to clear.
        Profile.setCurrentProfile(new Profile("1000000001", "demo User"));
        SubCategory sub = open(SubCategory.class).get();
        sub.findViewById(R.id.touch_logout).performClick();
        assertNull(Profile.getCurrentProfile());
        assertFalse(prefs.getBoolean("login", true));
        assertTrue(sub.isFinishing() && category.pause().resume().get().isFinishing());
    }
}
