/*
 * Robolectric tests of the Category screen's first tab, run against the stub server that
 * TestSupport.server() provides. setUp clears the static Tab1.msgVersion flag and stores a
 * logged-in preference before each test. open() drives a Category activity through setup().
 * names() reads the grid's adapter and cache() reads the CategoryList table, so each test can
 * compare what is shown with what was stored. The tests cover the online listing, empty and
 * malformed answers, the offline path and the update prompt. The static UtilsClass.AllCats list is
 * emptied before a download so that waitFor can notice the download finishing when the list is
 * filled again.
 */
package elvelia.com.myvrl.Categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import elvelia.com.myvrl.Adapter.CustomBaseAdapterNotification;
import elvelia.com.myvrl.Adapter.RowItemNotification;
import elvelia.com.myvrl.Preferences.CategoryList;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.TestSupport;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Tab1Test {

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
        // Tab1.msgVersion is static, so it is set here to give every test the same starting value.
        Tab1.msgVersion = false;
        // commit() writes synchronously, so the flag is already stored when the activity reads it
        // during setup().
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("login", true).commit();
    }

    Category open() {
        // setup() runs create, start and resume, so the screen has started its loading before this
        // method returns.
        return Robolectric.buildActivity(Category.class, new Intent(app, Category.class)).setup().get();
    }

    static String names(Category act) {
        // Assumes the gridview adapter is a CustomBaseAdapterNotification and joins item names in
        // adapter order; an empty adapter gives "".
        CustomBaseAdapterNotification adapter = (CustomBaseAdapterNotification) ((RecyclerView) act.findViewById(R.id.gridview)).getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++)
            l.add(((RowItemNotification) adapter.getItem(i)).getname());
        return String.join(",", l);
    }

    String cache() {
        // Column 0 holds the id and column 1 the name, as the expected "1 Daily Services" form
        // shows.
        Cursor c = new CategoryList(app).open().getAllTitles();
        List<String> l = new ArrayList<>();
        while (c.moveToNext())
            l.add(c.getString(0) + " " + c.getString(1));
        return String.join(",", l);
    }

    void cache(String id, String name) {
        new CategoryList(app).open().insertmaster(id, name, "x.png");
    }

    @Test
    public void listsByRankPrunesCacheByNameAndTapOpensSubCategory() {
        // Seeds a stale name for id 2 and an id, 7, that the server does not send; after loading,
        // the cache holds exactly the server's four categories.
        cache("2", "Old Emergency");
        cache("7", "Gone");
        // Emptied so that the waitFor below can only pass once the screen has refilled it.
        UtilsClass.AllCats = new ArrayList<>();
        Category act = open();
        RecyclerView grid = (RecyclerView) act.findViewById(R.id.gridview);
        TestSupport.waitFor(() -> !UtilsClass.AllCats.isEmpty());
        // The grid is ordered by rank, with Emergency first, while the cache listing below comes
        // out in id order.
        assertEquals("Emergency,Daily Services,Health,Food and Shops", names(act));
        assertEquals("1 Daily Services,2 Emergency,3 Food and Shops,4 Health", cache());
        assertEquals(8, UtilsClass.AllCats.size()); // every category, whatever super category
        assertEquals("Plumbers", UtilsClass.AllCats.get(0).toString());
        // No dialog appears on a normal load.
        assertNull(ShadowDialog.getLatestDialog());

        // Tapping the first card must start SubCategory with typo "Super", cat "2" and text
        // "Emergency".
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rel_card).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(SubCategory.class.getName() + " Super 2 Emergency", next.getComponent().getClassName() + " "
                + next.getStringExtra("typo") + " " + next.getStringExtra("cat") + " " + next.getStringExtra("text"));
    }

    /**
     * Waits until the stub has received a request for the path of UtilsClass.getFive() and the
     * AsyncTask pool has no active task, then drains the main looper so that posted results are
     * delivered. Comparing only the path ignores the host and the query string.
     */
    static void settle() {
        TestSupport.waitFor(() -> StubServer.get().requested.contains(path(UtilsClass.getFive()))
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    static String path(String url) {
        try {
            return new URL(url).getPath();
        } catch (MalformedURLException e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
    }

    @Test
    public void emptyOrBrokenAnswerAndLeavingEarlyDoNotCrash() throws Exception {
        // The original array is kept so it can be altered and put back later in this test.
        JSONArray supers = TestSupport.server().data().getJSONArray("supers");
        // With an empty supers array the grid shows nothing, yet AllCats still gets filled.
        TestSupport.server().data().put("supers", new JSONArray());
        UtilsClass.AllCats = new ArrayList<>();
        Category act = open();
        TestSupport.waitFor(() -> !UtilsClass.AllCats.isEmpty());
        assertEquals("", names(act));

        // Drops "rank" from the second entry; the screen then shows its card view and stores
        // nothing in the cache.
        supers.getJSONObject(1).remove("rank");
        TestSupport.server().data().put("supers", supers);
        // Cleared so that settle() waits for this screen's request and not for an earlier one.
        StubServer.get().requested.clear();
        act = open();
        settle();
        assertEquals(View.VISIBLE, act.findViewById(R.id.card).getVisibility());
        assertEquals("", cache());

        supers.getJSONObject(1).put("rank", 2);
        StubServer.get().requested.clear();
        // The stub's answer waits on this monitor, so the screen is destroyed before the answer
        // arrives; settle() then lets the answer finish, and the cache must stay empty.
        synchronized (StubServer.get()) { // the answer waits until the screen is gone
            Robolectric.buildActivity(Category.class, new Intent(app, Category.class)).setup().pause().stop().destroy();
        }
        settle();
        assertEquals("", cache());
    }

    @Test
    public void offlineShowsCacheByNameElseConnectionLost() {
        // A null active network makes the screen take its offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Category act = open();
        AlertDialog lost = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Connection Lost", shadowOf(lost).getTitle().toString());
        // The negative button's action is delivered through the main looper, so the looper is
        // idled before checking that the screen is finishing.
        lost.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(act.isFinishing());

        // Inserted in the reverse of the expected order, so the assertion shows the offline list
        // is sorted rather than kept in insertion order.
        cache("7", "beta");
        cache("3", "Alpha");
        assertEquals("Alpha,beta", names(open()));
    }

    @Test
    public void versionNotListedShowsUpdateAndExitFinishes() throws Exception {
        // The versions list is given one entry and update_flag is set, which makes the screen show
        // its update dialog.
        TestSupport.server().data().put("versions", new JSONArray().put("2.0.11")).put("update_flag", true);
        Category act = open();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("A new version is available. Please update.", ((TextView) update.findViewById(R.id.textView5)).getText().toString());
        Button exit = (Button) update.findViewById(R.id.button2);
        assertEquals("EXIT", exit.getText().toString());
        // EXIT finishes the activity at once, with no looper idle needed.
        exit.performClick();
        assertTrue(act.isFinishing());
    }
}
