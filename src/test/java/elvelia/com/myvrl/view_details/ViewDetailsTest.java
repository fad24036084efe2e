/*
 * Opens View_Details with the contact given in the default preferences, which setUp fills in after
 * starting StubServer. The first test checks the shown fields, the call that starts only after a
 * confirmation dialog, and the favourite button adding and removing a DBclass row. The second
 * feeds ratings through the rating bar's listener and waits for the server-backed averages and
 * per-star counts.
 */
package elvelia.com.myvrl.view_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import elvelia.com.myvrl.Preferences.DBclass;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ViewDetailsTest {

    View_Details act;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // user_id is the voter, Id the contact; Rating is the average shown as text, while
        // userrate sets the bar.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "1").putString("Id", "3").putString("Name", "chetan Leak Repair")
                .putString("Number", "9800010111").putString("Image", "").putString("Email", "c@example.com")
                .putString("Location", "Dock Street").putString("Rating", "3.3").putString("userrate", "4")
                .putString("Description", "Plumbing").putString("verify", "Verified").commit();
        act = Robolectric.setupActivity(View_Details.class);
    }

    String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPreferencesCallsAndTogglesFavourite() {
        assertEquals("chetan Leak Repair", text(R.id.txt_name));
        // txt_ch shows "C": the first letter of the name "chetan" in upper case.
        assertEquals("9800010111 c@example.com Dock Street Plumbing 3.3 C", text(R.id.txt_number) + " " + text(R.id.txt_email) + " " + text(R.id.txt_location)
                + " " + text(R.id.txt_desc) + " " + text(R.id.txt_rating) + " " + text(R.id.txt_ch));
        // The check image is visible because verify is "Verified".
        assertEquals(View.VISIBLE, act.findViewById(R.id.checkimg).getVisibility());
        // The bar shows the user's own vote, 4, not the average of 3.3.
        assertEquals(4f, ((RatingBar) act.findViewById(R.id.rating_bar)).getRating(), 0);

        act.findViewById(R.id.img_call).performClick();
        // The click only opens a confirmation dialog; the call starts after its positive button.
        assertNull(shadowOf(act).peekNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:9800010111", call.getAction() + " " + call.getData());

        ImageButton fav = (ImageButton) act.findViewById(R.id.img_fav);
        // DBclass is opened here to read the favorite table the button writes to.
        DBclass db = new DBclass(act.getApplication()).open();
        fav.performClick();
        assertEquals(R.drawable.ic_favorite_on, shadowOf(fav.getDrawable()).getCreatedFromResId());
        Cursor c = db.getAllTitles();
        assertTrue(c.moveToFirst());
        // The first click stores id 3, name, number and verify, and turns the icon on; the second
        // click removes the row.
        assertEquals("3 chetan Leak Repair 9800010111 Verified", c.getString(0) + " " + c.getString(1) + " "
                + c.getString(2) + " " + c.getString(c.getColumnIndex("verify")));
        fav.performClick();
        assertEquals(R.drawable.ic_favorite_off, shadowOf(fav.getDrawable()).getCreatedFromResId());
        assertEquals(0, db.getAllTitles().getCount());
    }

    @Test
    public void ratingChangesAverageAndCountsOneVotePerUser() {
        // contact 3 has 4 (user 1), 2 and 4: average 3.3
        TestSupport.waitFor(() -> text(R.id.txt_counts).contains("4 star: 2"));
        RatingBar bar = (RatingBar) act.findViewById(R.id.rating_bar);
        // Making the contact a favourite first puts a DBclass row in place, which the new average
        // is written into.
        act.findViewById(R.id.img_fav).performClick();
        // The listener is called directly with fromUser true, as a touch would.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 5f, true);
        TestSupport.waitFor(() -> text(R.id.txt_counts).contains("5 star: 1"));
        // User 1's vote 4 becomes 5: (5 + 2 + 4) / 3 = 3.67, shown as "3.7", and the 4-star count
        // drops from 2 to 1.
        assertEquals("3.7", text(R.id.txt_rating));
        assertTrue(text(R.id.txt_counts).contains("4 star: 1"));
        Cursor c = new DBclass(act.getApplication()).open().getColsById(3);
        c.moveToFirst();
        assertEquals("3.7", c.getString(c.getColumnIndex("rate")));
        // the same user again replaces the vote
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 1f, true);
        TestSupport.waitFor(() -> text(R.id.txt_counts).contains("1 star: 1"));
        // With the vote replaced by 1: (1 + 2 + 4) / 3 = 2.33, shown as "2.3", and no 5-star votes
        // remain.
        assertEquals("2.3", text(R.id.txt_rating));
        assertTrue(text(R.id.txt_counts).contains("5 star: 0"));
    }
}
