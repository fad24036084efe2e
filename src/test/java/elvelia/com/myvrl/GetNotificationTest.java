/*
 * Robolectric tests of the get_notification list screen. open() starts the screen with a "notflag"
 * extra and waits until the list has an adapter, because the rows arrive asynchronously from the
 * stub server. One test checks read marking through NotificationDB: rows that are not yet recorded
 * get a tinted background, and viewing them records them. Another taps each of the four stub rows
 * and follows where it leads: a dialog, View_Details, AboutUs, or back to a Category tab. The last
 * test checks that back and up start Category only when the flag is "outnot".
 */
package elvelia.com.myvrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import elvelia.com.myvrl.Categories.Category;
import elvelia.com.myvrl.ContactUs.AboutUs;
import elvelia.com.myvrl.Preferences.NotificationDB;
import elvelia.com.myvrl.view_details.View_Details;

@RunWith(RobolectricTestRunner.class)
public class GetNotificationTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Stores user id "1" in the default preferences before any screen is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("user_id", "1").commit();
    }

    get_notification open(String flag) {
        get_notification act = Robolectric.buildActivity(get_notification.class,
                new Intent(RuntimeEnvironment.getApplication(), get_notification.class).putExtra("notflag", flag)).setup().get();
        ListView list = (ListView) act.findViewById(R.id.notlist);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return act;
    }

    View row(get_notification act, int i) {
        ListView list = (ListView) act.findViewById(R.id.notlist);
        // Passing a null convertView builds a fresh row each time, so the background reflects the
        // state at the time of the call.
        return list.getAdapter().getView(i, null, list);
    }

    int colour(View row) {
        // Assumes the background of R.id.parent is a ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.parent).getBackground()).getColor();
    }

    @Test
    public void readMarks() {
        NotificationDB db = new NotificationDB(RuntimeEnvironment.getApplication()).open();
        // Records one notification as already read; only row 1 comes back transparent, while rows
        // 0 and 3 carry the unread tint.
        db.insertmaster(2);
        get_notification act = open("innot");
        assertEquals(4, ((ListView) act.findViewById(R.id.notlist)).getAdapter().getCount());
        int unread = Color.parseColor("#406c77f4");
        assertEquals(unread, colour(row(act, 0)));
        assertEquals(Color.TRANSPARENT, colour(row(act, 1)));
        assertEquals(unread, colour(row(act, 3)));
        // After the first view the table holds four entries: the other three were recorded and the
        // existing one was not added a second time.
        assertEquals(4, db.getAllTitles().getCount());
        // Reopening the screen shows every row as read.
        act = open("innot");
        for (int i = 0; i < 4; i++)
            assertEquals(Color.TRANSPARENT, colour(row(act, i)));
    }

    @Test
    public void linksRouteAndRatingLinkLoadsContact() {
        get_notification act = open("innot");
        row(act, 0).performClick();
        // Row 0 opens a dialog whose tvusername field shows "Welcome".
        assertEquals("Welcome", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvusername)).getText().toString());

        row(act, 1).performClick();
        Intent details = shadowOf(act).getNextStartedActivity();
        assertEquals(View_Details.class.getName(), details.getComponent().getClassName());
        // The details intent is flagged with a true "Notification" extra.
        assertTrue(details.getBooleanExtra("Notification", false));
        View_Details view = Robolectric.buildActivity(View_Details.class, details).setup().get();
        TextView name = (TextView) view.findViewById(R.id.txt_name);
        TestSupport.waitFor(() -> name.getText().length() > 0);
        assertEquals("Chetan Leak Repair 9800010111 3.3", name.getText() + " "
                + ((TextView) view.findViewById(R.id.txt_number)).getText() + " " + ((TextView) view.findViewById(R.id.txt_rating)).getText());
        // a contact the server does not know: the screen says so and closes
        View_Details unknown = Robolectric.buildActivity(View_Details.class, details.putExtra("link",
                details.getStringExtra("link").replace("id=3", "id=999"))).setup().get();
        TestSupport.waitFor(unknown::isFinishing);
        assertEquals("Unknown contact", ShadowToast.getTextOfLatestToast());

        row(act, 2).performClick();
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(AboutUs.class.getName() + " http://offers.example/week", page.getComponent().getClassName() + " " + page.getStringExtra("link"));

        // Set to 0 first so that the change to 1 can be seen.
        Category.getTabIndex = 0;
        row(act, 3).performClick();
        // Row 3 selects Category tab index 1 and finishes the list.
        assertEquals(1, Category.getTabIndex);
        assertTrue(act.isFinishing());
    }

    @Test
    public void backAndUpOpenCategoryOnlyFromOutside() {
        get_notification act = open("innot");
        act.onBackPressed();
        // With "innot" back only leaves the screen and starts nothing.
        assertNull(shadowOf(act).getNextStartedActivity());
        act = open("outnot");
        act.onBackPressed();
        assertEquals(Category.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act = open("outnot");
        // The home item, which is the toolbar's up button, starts Category just as back does with
        // "outnot", and finishes the screen.
        shadowOf(act).clickMenuItem(android.R.id.home);
        assertEquals(Category.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }
}
