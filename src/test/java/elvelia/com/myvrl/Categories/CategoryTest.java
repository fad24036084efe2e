/*
 * Robolectric tests for Category, run against the stub server from TestSupport. They cover the
 * session load after sign-in (user id, credits, cities, own contacts, ads, slot days and
 * notification texts) and check that cities and credit info come back with no active network. They
 * also cover the unread badge, toolbar search over super categories, and the drawer shortcut in
 * SubCategory that moves Category's pager. Each test starts from a signed-in Google identity in
 * default SharedPreferences and from reset static fields of Category, because those statics
 * outlive any one activity or test.
 */
package elvelia.com.myvrl.Categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import elvelia.com.myvrl.Adapter.CustomBaseAdapterNotification;
import elvelia.com.myvrl.Adapter.RowItemNotification;
import elvelia.com.myvrl.Preferences.NotificationDB;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.TestSupport;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.get_notification;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        TestSupport.server();
        // strint, gettabs, notText and control are static on Category, so they are reset before
        // each test. commit() writes the sign-in values synchronously, so the activity sees them
        // when it is created.
        Category.strint = new ArrayList<>();
        Category.gettabs = new ArrayList<>();
        Category.notText = null;
        Category.control = null;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("login", true).putString("Login_Type", "google")
                .putString("Login_email", "demo.user@example.com").putString("person_name", "Demo User")
                .putString("person_Image", "http://photos.example/demo.png").commit();
    }

    @After
    public void tearDown() {
        // Tabs added by a test would otherwise stay in the static list for the next test.
        Category.gettabs = new ArrayList<>();
    }

    /**
     * Runs Category through setup() with the given typo extra; open(null) stores the extra with a
     * null value.
     */
    Category open(String typo) {
        return Robolectric.buildActivity(Category.class, new Intent(app, Category.class).putExtra("typo", typo)).setup().get();
    }

    /**
     * The adapter is not attached when setup() returns, so this polls with TestSupport.waitFor
     * until it is.
     */
    static RecyclerView loaded(Category act) {
        RecyclerView grid = (RecyclerView) act.findViewById(R.id.gridview);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    /**
     * Joins the mapped items with commas and no spaces, so a whole list compares as one string; an
     * empty list gives the empty string.
     */
    static <T> String join(List<T> list, Function<T, String> f) {
        return list.stream().map(f).collect(Collectors.joining(","));
    }

    @Test
    public void sessionAfterSignInAndCitiesOffline() throws Exception {
        // cities is cleared so the wait below ends only when this load has set it again.
        UtilsClass.cities = null;
        open("Login");
        TestSupport.waitFor(() -> UtilsClass.cities != null);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);
        // One string covers both stored values: user id 1 and 100 credits from the stub data.
        assertEquals("1 100", p.getString("user_id", "") + " " + p.getString("credits", ""));
        assertEquals(TestSupport.server().data().getString("credit_info"), UtilsClass.CreditInfo);
        String cities = "all All Cities,1 North Town,2 Harbour,3 Hill Side";
        assertEquals(cities, join(UtilsClass.cities, c -> c.getId() + " " + c.getName()));
        assertEquals("Ravi Tailors,Usha Home Bakery", join(Category.OwnNumber, rowOwnContact::getContact_name));
        assertEquals("Summer Sale,Old Offer", join(UtilsClass.AllAds, a -> a.getAds_name()));
        assertEquals("30 20 10", UtilsClass.TOP + " " + UtilsClass.MIDDLE + " " + UtilsClass.BOTTOM);
        // str and strint are filled in the same order: four notification texts and ids 1 to 4.
        assertEquals("Welcome,Rate a plumber,Weekly offers,Emergency numbers", String.join(",", Category.str));
        assertEquals(Arrays.asList(1, 2, 3, 4), Category.strint);

        // With both statics cleared and the active network removed, the next two assertions pass
        // only if Category refills them while reporting no network.
        UtilsClass.cities = null;
        UtilsClass.CreditInfo = null;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open("Login");
        assertEquals(cities, join(UtilsClass.cities, c -> c.getId() + " " + c.getName()));
        assertEquals(TestSupport.server().data().getString("credit_info"), UtilsClass.CreditInfo);
    }

    @Test
    public void badgeCountsUnreadAndOpensNotifications() {
        // Ids 1 and 2 are marked read. With twelve ids in strint that leaves ten unread, which the
        // badge shows as 9+.
        NotificationDB db = new NotificationDB(app).open();
        db.insertmaster(1);
        db.insertmaster(2);
        for (int i = 1; i <= 12; i++)
            Category.strint.add(i);
        ActivityController<Category> c = Robolectric.buildActivity(Category.class).setup();
        Category act = c.get();
        TestSupport.waitFor(() -> Category.notText != null);
        assertEquals("9+", Category.notText.getText().toString());
        // Of ids 1 to 3, only 3 is unread, so the recount shows 1 and keeps the badge visible.
        Category.strint = Arrays.asList(1, 2, 3);
        c.pause().resume(); // back from the notifications: recounted
        assertEquals("1 " + View.VISIBLE, Category.notText.getText() + " " + Category.control.getVisibility());
        // The only id, 2, is already read, so GeneratePopup makes the badge invisible.
        Category.strint = Arrays.asList(2);
        act.GeneratePopup();
        assertEquals(View.INVISIBLE, Category.control.getVisibility());
        ((Toolbar) act.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_noti).getActionView().performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(get_notification.class.getName() + " innot", next.getComponent().getClassName() + " " + next.getStringExtra("notflag"));
    }

    @Test
    public void menuSearchFiltersSuperCategories() {
        Category act = open(null);
        CustomBaseAdapterNotification adapter = (CustomBaseAdapterNotification) loaded(act).getAdapter();
        SearchView search = (SearchView) ((Toolbar) act.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Matching ignores case: HEAL keeps only Health of the four super categories, and an empty
        // query brings back all four.
        search.setQuery("HEAL", false);
        assertEquals(1, adapter.getItemCount());
        assertEquals("Health", ((RowItemNotification) adapter.getItem(0)).getname());
        search.setQuery("", false);
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void drawerShortcutSelectsTab() {
        // Two tabs are registered before Category opens. Clicking child 1 of SubCategory's
        // lin_cate row must move Category's pager to index 1, clear getTab and finish SubCategory.
        Category.gettabs.add(new Category.TabItem("Categories", 0));
        Category.gettabs.add(new Category.TabItem("More", 1));
        Category act = open(null);
        loaded(act);
        SubCategory sub = Robolectric.buildActivity(SubCategory.class, new Intent(app, SubCategory.class)
                .putExtra("typo", "Super").putExtra("cat", "1").putExtra("text", "Daily Services")).setup().get();
        ((LinearLayout) sub.findViewById(R.id.lin_cate)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) act.findViewById(R.id.viewpager)).getCurrentItem());
        assertFalse(Category.getTab);
        assertTrue(sub.isFinishing());
    }
}
