/*
 * Robolectric tests for SubCategory, the grid of categories under one super category. They cover
 * sorting and caching in SubCategoryList with pruning of removed rows, picture caching, search,
 * opening view_list from a tile, the All and offline modes, failure dialogs, the favourites
 * overlay, the unread badge and drawer tabs that return to Category. open builds the screen from
 * the cat and text extras, and grid reads the adapter's names into one string for comparison.
 * Category's static str, strint, gettabs, getTab and viewPager are changed by these tests, so
 * tearDown resets them after every test.
 */
package elvelia.com.myvrl.Categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import elvelia.com.myvrl.Adapter.CustomBaseAdapterSubcat;
import elvelia.com.myvrl.Adapter.RowItemSubcat;
import elvelia.com.myvrl.List.view_list;
import elvelia.com.myvrl.Preferences.CategoryList;
import elvelia.com.myvrl.Preferences.DBclass;
import elvelia.com.myvrl.Preferences.NotificationDB;
import elvelia.com.myvrl.Preferences.SubCategoryList;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.TestSupport;
import elvelia.com.myvrl.get_notification;
import elvelia.com.myvrl.stub.StubServer;
import elvelia.com.myvrl.view_details.View_Details;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() {
        // Marks the user as signed in with user_id 1, without running Category's session load.
        TestSupport.server();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("login", true).putString("user_id", "1").commit();
    }

    @After
    public void tearDown() {
        Category.str = new ArrayList<>();
        Category.strint = new ArrayList<>();
        Category.gettabs = new ArrayList<>();
        Category.getTab = false;
        Category.viewPager = null;
    }

    static ActivityController<SubCategory> open(String cat, String text) {
        return Robolectric.buildActivity(SubCategory.class, new Intent(app(), SubCategory.class)
                .putExtra("typo", "Super").putExtra("cat", cat).putExtra("text", text)).setup();
    }

    /**
     * Each name is followed by ", ", so a missing or empty adapter gives an empty string, which
     * the waits treat as not yet loaded; row counts come from split(", ").
     */
    static String grid(SubCategory act) {
        RecyclerView.Adapter<?> a = ((RecyclerView) act.findViewById(R.id.gridviewsub)).getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; a != null && i < a.getItemCount(); i++)
            b.append(((RowItemSubcat) ((CustomBaseAdapterSubcat) a).getItem(i)).getname()).append(", ");
        return b.toString();
    }

    @Test
    public void gridSortedCachedPrunedSearchedAndTileOpensList() throws Exception {
        // A category with id -1 is added to super 2 on the server, and a stale row 99 named Gone
        // is added to the local cache.
        StubServer.get().data().getJSONArray("cats").put(new JSONObject("{id:-1,super:2,name:'Zone Helplines',image:'z.png'}"));
        SubCategoryList db = new SubCategoryList(app()).open();
        db.insertmaster("99", "2", "Gone", "g.png");
        ActivityController<SubCategory> c = open("2", "Emergency");
        SubCategory act = c.get();
        TestSupport.waitFor(() -> grid(act).length() > 0);
        // Server rows are shown sorted by name.
        assertEquals("Ambulance, Police, Zone Helplines, ", grid(act));
        assertEquals(4, db.getColsById(2).getCount()); // Q cached too, Gone pruned
        // a tile's picture is cached from the address the tile loads it from
        File cached = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app().getPackageName() + "/category/z.0");
        // The stub server records request paths, so the two checks below show which base address
        // was used to fetch z.png.
        TestSupport.waitFor(cached::exists);
        assertTrue(StubServer.get().requested.contains(new URL(UtilsClass.getPathcategory() + "z.png").getPath()));
        assertFalse(StubServer.get().requested.contains(new URL(UtilsClass.getPathcontact() + "z.png").getPath()));

        SearchView search = search(act);
        // Matching ignores case: pOL keeps only Police, and clearing and iconifying restores all
        // three.
        search.setIconified(false);
        search.setQuery("pOL", false);
        assertEquals("Police, ", grid(act));
        search.setQuery("", false);
        search.setIconified(true);
        assertEquals("Ambulance, Police, Zone Helplines, ", grid(act));

        RecyclerView g = (RecyclerView) act.findViewById(R.id.gridviewsub);
        // Draining the looper lets the grid lay out view holders before position 1 is clicked.
        ShadowLooper.idleMainLooper();
        g.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The Police tile starts view_list with its category id 5 as cat and its name as text.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(view_list.class.getName() + " 5 Police", next.getComponent().getClassName() + " "
                + next.getStringExtra("cat") + " " + next.getStringExtra("text"));

        // After recreate the grid shows the four cached rows, including Q, in a different order
        // from the name-sorted first load.
        c.recreate();
        assertEquals("Zone Helplines, Ambulance, Police, Q, ", grid(c.get()));

        SubCategory daily = open("1", "Daily Services").get();
        TestSupport.waitFor(() -> grid(daily).length() > 0);
        assertEquals(4, db.getColsById(2).getCount()); // another super category's rows stay
    }

    static SearchView search(SubCategory act) {
        return (SearchView) MenuItemCompat.getActionView(((Toolbar) act.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.action_search_category));
    }

    static android.support.v7.app.AlertDialog dialog(String text) {
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return d;
    }

    static void back(String text) {
        dialog(text).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void allOfflineAndFailedAnswers() {
        // cat -1 with text All loads 7 categories from the server.
        SubCategory act = open("-1", "All").get();
        TestSupport.waitFor(() -> grid(act).length() > 0);
        assertEquals(7, ((RecyclerView) act.findViewById(R.id.gridviewsub)).getAdapter().getItemCount());

        // Super category 9 has no categories, so an alert says so; its negative button closes it
        // and the screen finishes.
        SubCategory failed = open("9", "None").get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        back("No category found");
        assertTrue(failed.isFinishing());

        // With no active network the All grid is filled from the cache, which now holds 8 rows.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SubCategory all = open("-1", "All").get();
        assertEquals(8, grid(all).split(", ").length);
        SearchView search = search(all); // searches the cached rows
        search.setIconified(false);
        search.setQuery("pOL", false);
        assertEquals("Police, ", grid(all));
        search.setIconified(true);
        assertEquals(8, grid(all).split(", ").length);
        // as on a fresh install where another table made the shared file
        app().openOrCreateDatabase("ContactList", 0, null).execSQL("DROP TABLE sub_category");
        // With the sub_category table dropped and no network, super 3 shows the connection error
        // and finishes on its negative button.
        SubCategory none = open("3", "Food").get();
        back("Unable to connect to the server. Please check your Internet connection and try again.");
        assertTrue(none.isFinishing());
    }

    @Test
    public void favouritesOverlayCallsOpensDetailsAndClosesOnBack() {
        // One favourite contact with id 3 is stored before opening, so fab_detail shows the
        // overlay listing it.
        DBclass fav = new DBclass(app()).open();
        fav.insertmaster(3, "Chetan Leak Repair", "9800010111", "", "", "3.3", "Dock Street", "Plumbing", "Verified");
        SubCategory act = open("2", "Emergency").get();
        View overlay = act.findViewById(R.id.linear);
        act.findViewById(R.id.fab_detail).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ListView list = (ListView) act.findViewById(R.id.list_fav);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Chetan Leak Repair", ((TextView) row.findViewById(R.id.txt_time)).getText().toString());
        row.findViewById(R.id.img_call).performClick();
        // Calling asks for confirmation first; the positive button starts ACTION_CALL to the
        // stored number.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:9800010111", call.getAction() + " " + call.getData());
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("userrate", "4").commit(); // another contact's
        // Opening details stores 3 as Id, and View_Details must show a rating of 0, so the stored
        // userrate of 4 is not applied.
        row.findViewById(R.id.view_click).performClick();
        Intent details = shadowOf(act).getNextStartedActivity();
        assertEquals(View_Details.class.getName(), details.getComponent().getClassName());
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app()).getString("Id", ""));
        assertEquals(0f, ((RatingBar) Robolectric.buildActivity(View_Details.class, details).setup().get().findViewById(R.id.rating_bar)).getRating(), 0);

        // Back hides the overlay without finishing the screen. Once favourites are deleted,
        // fab_detail shows a dialog and leaves the overlay invisible.
        act.onBackPressed();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertFalse(act.isFinishing());
        fav.delete();
        act.findViewById(R.id.fab_detail).performClick();
        dialog("No Favorite Contact Found");
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    @Test
    public void unreadBadgeOpensNotificationsAndDrawerTabReturnsToCategory() {
        // tearDown runs first so str, strint and gettabs are empty before twelve notifications are
        // added.
        tearDown();
        for (int i = 1; i <= 12; i++) {
            Category.str.add("n" + i);
            Category.strint.add(i);
        }
        // Ids 1 to 9 are marked read, leaving 3 of 12 unread; the badge shows 9+ when first opened
        // and 3 after a pause and resume.
        NotificationDB read = new NotificationDB(app()).open();
        for (int i = 1; i <= 9; i++)
            read.insertmaster(i);
        new CategoryList(app()).open().insertmaster("2", "Emergency", "s2.png");
        Category.gettabs.add(new Category.TabItem("Categories", 0));
        Category.gettabs.add(new Category.TabItem("Emergency", 1));
        // Building Category sets Category.viewPager, which the tab click below moves.
        Robolectric.buildActivity(Category.class).setup();
        ActivityController<SubCategory> c = open("2", "Emergency");
        SubCategory act = c.get();
        assertEquals("9+", SubCategory.notText.getText().toString());
        c.pause().resume();
        assertEquals("3", SubCategory.notText.getText().toString());
        // Marking 10 to 12 read leaves nothing unread, so the next resume hides the badge;
        // rootviews still opens get_notification.
        for (int i = 10; i <= 12; i++)
            read.insertmaster(i);
        c.pause().resume();
        assertEquals(View.INVISIBLE, SubCategory.control.getVisibility());
        SubCategory.rootviews.performClick();
        Intent n = shadowOf(act).getNextStartedActivity();
        assertEquals(get_notification.class.getName() + " innot", n.getComponent().getClassName() + " " + n.getStringExtra("notflag"));

        // Child 1 of lin_cate shows the second TabItem's name; clicking it moves Category's pager
        // to 1 and finishes SubCategory.
        LinearLayout tabs = (LinearLayout) act.findViewById(R.id.lin_cate);
        assertEquals("Emergency", ((TextView) tabs.getChildAt(1).findViewById(R.id.txt_number)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, Category.viewPager.getCurrentItem());
        assertTrue(act.isFinishing());
    }
}
