/*
 * Robolectric tests of the view_list contact screen. setUp seeds the static city list and a
 * logged-in user. rows() reduces a row list to the first word of each name, with "*" marking Top
 * rank. shown() scrolls and idles so that a row is bound before it is read. search() finds the
 * SearchView in the toolbar menu. The tests cover paging with ads placed between contacts, the
 * city picker, search, an empty category, call confirmation, and the notification badge and
 * drawer. tearDown resets the Category statics that the last test fills.
 */
package elvelia.com.myvrl.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import elvelia.com.myvrl.Adapter.RowItemList;
import elvelia.com.myvrl.Categories.Category;
import elvelia.com.myvrl.Preferences.CategoryList;
import elvelia.com.myvrl.Preferences.NotificationDB;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.TestSupport;
import elvelia.com.myvrl.Utils.CityHolder;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.get_notification;
import elvelia.com.myvrl.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ViewListTest {

    @Before
    public void setUp() {
        TestSupport.server();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("login", true).putString("user_id", "1").commit();
        // Replaced for each test, so the city picker offers exactly these two entries, "all" and
        // "1".
        UtilsClass.cities = new ArrayList<>();
        UtilsClass.cities.add(new CityHolder("all", "All Contacts"));
        UtilsClass.cities.add(new CityHolder("1", "North Town"));
    }

    static view_list open(String cat, String text) {
        return Robolectric.buildActivity(view_list.class, new Intent(RuntimeEnvironment.getApplication(), view_list.class)
                .putExtra("cat", cat).putExtra("text", text)).setup().get();
    }

    static String rows(java.util.List<RowItemList> list) {
        StringBuilder b = new StringBuilder();
        for (RowItemList r : list)
            b.append(r.getName().split(" ")[0]).append(r.getRank().equals("Top") ? "*" : "").append(' ');
        return b.toString().trim();
    }

    /** The bound row views of the list, after a layout pass. */
    static View shown(view_list act, int position) {
        RecyclerView rv = (RecyclerView) act.findViewById(R.id.recyclerView);
        // Scrolling and then idling runs a layout pass, so the holder for an off-screen position
        // is bound before it is looked up.
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static SearchView search(view_list act) {
        return (SearchView) MenuItemCompat.getActionView(((Toolbar) act.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.action_search));
    }

    @Test
    public void firstPageWithAdsAtTheirDistancesThenNextPageAndEnd() throws Exception {
        JSONObject d = StubServer.get().data();
        // Top ad (distance 0) first; the deactive Mid ad takes the slot after 3 rows; Bottom after 3 more
        d.getJSONArray("ads").getJSONObject(0).put("slots", new JSONArray("[1,3]"));
        d.getJSONArray("ads").getJSONObject(1).put("slots", new JSONArray("[2]"));
        d.getJSONArray("slots").getJSONObject(1).put("distance", 3);
        d.getJSONArray("slots").getJSONObject(2).put("distance", 3);
        view_list act = open("1", "Plumbers");
        // The first page holds 12 rows: ten contacts and two ads, since the deactive Mid ad does
        // not appear.
        TestSupport.waitFor(() -> act.rowItems.size() == 12);
        assertEquals("ads Anil Bharat Chetan* Deepak Ekta Farhan ads Gopal Hari Irfan Jatin", rows(act.rowItems));
        View chetan = shown(act, 3);
        assertEquals("Top", ((TextView) chetan.findViewById(R.id.txt_ads)).getText().toString());
        assertEquals(View.VISIBLE, chetan.findViewById(R.id.checkimg).getVisibility());
        // Deepak is not Top, so his check image is invisible, while Chetan's is visible.
        assertEquals(View.INVISIBLE, shown(act, 4).findViewById(R.id.checkimg).getVisibility());
        // Two characters is too short to send a search, and clearing the query brings back the
        // loaded list.
        search(act).setQuery("Re", false); // too short to ask; clearing restores the loaded list
        search(act).setQuery("", false);

        // Binding the last row of the first page makes the screen load the next page, which adds
        // two rows, for 14 in all.
        shown(act, 11);
        TestSupport.waitFor(() -> act.rowItems.size() == 14);
        // view_list.val is expected to equal 11, the index of the last first-page row.
        assertEquals(11, view_list.val);
        assertEquals("Kiran Lalit", rows(act.rowItems.subList(12, 14)));
        // The final row shows the no-more marker once the list has ended.
        assertEquals(View.VISIBLE, shown(act, 13).findViewById(R.id.txt_no_more).getVisibility());
    }

    @Test
    public void cityPickerReloadsAndSearchAsksTheServer() {
        view_list act = open("1", "Plumbers");
        TestSupport.waitFor(() -> act.rowItems.size() == 12);
        act.findViewById(R.id.location).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is "North Town"; picking it reloads the list, which comes back as 9 rows.
        pick.getListView().performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> act.rowItems.size() == 9);
        assertEquals("ads Anil Bharat Deepak Farhan ads Hari Jatin Lalit", rows(act.rowItems));
        assertEquals("North Town", ((TextView) act.findViewById(R.id.location)).getText().toString());

        RecyclerView rv = (RecyclerView) act.findViewById(R.id.recyclerView);
        SearchView search = search(act);
        search.setQuery("Re", false);
        // The progress bar stays gone because no request is made below 3 characters.
        assertEquals(View.GONE, act.progressBar3.getVisibility()); // not asked below 3 characters
        search.setQuery("Repair", false);
        // The answer for "Repair" is an ad plus the three contacts whose names contain that word.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("ads Chetan Farhan Jatin", rows(act.list_search));
        // A submitted query with no matches shows no_item and hides the list, and clearing the
        // query restores all 9 rows.
        search.setQuery("zz", true);
        TestSupport.waitFor(() -> act.no_item.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
        search.setQuery("", false);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(9, rv.getAdapter().getItemCount());
    }

    @Test
    public void noDataFoundForACategoryWithoutContacts() {
        // The stub has no contacts for category "6", so the screen shows the no-data alert.
        open("6", "Q");
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No data found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void callButtonAsksThenDials() {
        view_list act = open("1", "Plumbers");
        TestSupport.waitFor(() -> act.rowItems.size() == 12);
        // Row 1 is Anil; tapping his call button first asks for confirmation, and the positive
        // button starts ACTION_CALL with a tel: URI.
        shown(act, 1).findViewById(R.id.img_call).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to make call to 9800010037?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:9800010037", call.getAction() + " " + call.getData());
    }

    @After
    public void tearDown() {
        // These Category fields are static and outlive a single test, so they are reset after
        // every test.
        Category.str = new ArrayList<>();
        Category.strint = new ArrayList<>();
        Category.gettabs = new ArrayList<>();
        Category.getTab = false;
    }

    @Test
    public void unreadBadgeOpensNotificationsAndDrawerTabReturnsToCategory() {
        // Called first as well, so the lists are empty before they are seeded.
        tearDown();
        // Twelve entries with one recorded as read leaves well over nine either way, and the badge
        // shows "9+".
        for (int i = 1; i <= 12; i++)
            Category.strint.add(i);
        new NotificationDB(RuntimeEnvironment.getApplication()).open().insertmaster(1);
        new CategoryList(RuntimeEnvironment.getApplication()).open().insertmaster("2", "Emergency", "s2.png");
        Category.gettabs.add(new Category.TabItem("Categories", 0));
        Category.gettabs.add(new Category.TabItem("Emergency", 1));
        ActivityController<view_list> c = Robolectric.buildActivity(view_list.class, new Intent(RuntimeEnvironment.getApplication(),
                view_list.class).putExtra("cat", "6").putExtra("text", "Q")).setup();
        view_list act = c.get();
        // The control view starts out invisible.
        assertEquals(View.INVISIBLE, view_list.control.getVisibility());
        // The badge text is checked only after a pause/resume cycle.
        c.pause().resume();
        assertEquals("9+", view_list.notText.getText().toString());
        view_list.rootviews.performClick();
        Intent n = shadowOf(act).getNextStartedActivity();
        assertEquals(get_notification.class.getName() + " innot", n.getComponent().getClassName() + " " + n.getStringExtra("notflag"));

        ((LinearLayout) act.findViewById(R.id.lin_cate)).getChildAt(1).performClick();
        assertEquals(true + " 1", Category.getTab + " " + Category.getTabIndex);
        assertTrue(act.isFinishing());
    }
}
