/*
 * Robolectric tests for the user's own ads in the drawer of SubCategory and view_list: the info
 * dialog for an active or expired ad, renewing an expired ad with credits, and removing an ad.
 * signIn, sub, list and rows are public and static, so other test classes can call them. signIn
 * runs Category's Login load against the stub server and waits until UtilsClass.AllAds and AllCats
 * are filled; sub or list then opens a drawer screen and waits for its content. Several tests
 * first change the server's JSON data, then check the dialog and what was written to the server
 * and preferences.
 */
package elvelia.com.myvrl.Categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import elvelia.com.myvrl.List.view_list;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.TestSupport;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OwnAdsTest {

    /**
     * The current test's stub server, kept so tests can change its JSON data.
     */
    StubServer server;

    /** Signs in the seed's user 1 through Category's session load (contacts 17 and 24, two ads, 100 credits). */
    public static StubServer signIn() throws Exception {
        StubServer server = TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        // The first seeded user's email becomes Login_email, so the session load resolves to that
        // user.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("login", true)
                .putString("Login_email", server.data().getJSONArray("users").getJSONObject(0).getString("email")).putString("Login_Type", "google").commit();
        // AllAds is set to null and AllCats emptied so the wait below ends only once this load has
        // refilled both.
        UtilsClass.AllAds = null;
        UtilsClass.AllCats = new ArrayList<>();
        Robolectric.buildActivity(Category.class, new Intent(app, Category.class).putExtra("typo", "Login")).setup();
        TestSupport.waitFor(() -> UtilsClass.AllAds != null && !UtilsClass.AllCats.isEmpty());
        return server;
    }

    public static ActivityController<SubCategory> sub() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<SubCategory> c = Robolectric.buildActivity(SubCategory.class, new Intent(app, SubCategory.class)
                .putExtra("typo", "Super").putExtra("cat", "1").putExtra("text", "Home")).setup();
        // sub returns once the subcategory grid has an adapter.
        TestSupport.waitFor(() -> ((RecyclerView) c.get().findViewById(R.id.gridviewsub)).getAdapter() != null);
        return c;
    }

    public static view_list list() {
        Context app = RuntimeEnvironment.getApplication();
        view_list vl = Robolectric.buildActivity(view_list.class, new Intent(app, view_list.class)
                .putExtra("cat", "1").putExtra("text", "Plumbers")).setup().get();
        // view_list's load counts as finished when progressBar3 turns GONE.
        TestSupport.waitFor(() -> vl.findViewById(R.id.progressBar3).getVisibility() == View.GONE);
        return vl;
    }

    /** The texts of view `id` in each row of a drawer list. */
    public static List<String> rows(View lin, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) lin).getChildCount(); i++)
            l.add(((TextView) ((ViewGroup) lin).getChildAt(i).findViewById(id)).getText().toString());
        return l;
    }

    @Before
    public void setUp() throws Exception {
        server = signIn();
    }

    /**
     * Clicks touch_click in the row whose txt_ads text equals ad. It then waits until the newest
     * dialog differs from the one seen before and has a txt_title, so a dialog left from an
     * earlier call is not returned. If ad is not listed, indexOf gives -1, getChildAt returns
     * null, and findViewById throws.
     */
    Dialog info(View drawer, String ad) {
        View lin = drawer.findViewById(R.id.linAds);
        Dialog before = ShadowDialog.getLatestDialog();
        ((ViewGroup) lin).getChildAt(rows(lin, R.id.txt_ads).indexOf(ad)).findViewById(R.id.touch_click).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.txt_title) != null);
        return ShadowDialog.getLatestDialog();
    }

    String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void activeAdShowsDaysLeftWithoutRenewCard() {
        Dialog d = info(sub().get().getWindow().getDecorView(), "Summer Sale");
        assertEquals("Summer Sale", text(d, R.id.txt_title));
        assertEquals("20 days remain", text(d, R.id.txt_amount_top));
        assertEquals("20 days remain", text(d, R.id.txt_amount_middle));
        assertEquals(View.GONE, d.findViewById(R.id.relBottom).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.card_renew).getVisibility());
    }

    @Test
    public void expiredAdShowsRenewCard() {
        Dialog d = info(sub().get().getWindow().getDecorView(), "Old Offer");
        assertEquals("Expired", text(d, R.id.txt_amount_bottom));
        assertEquals(View.GONE, d.findViewById(R.id.relTop).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.card_renew).getVisibility());
        // Renew sums: the ad costs 10 credits and the user holds 100, so 100 - 10 = 90 remain.
        assertEquals("10", text(d, R.id.txt_amount_total));
        assertEquals("100", text(d, R.id.txt_amount_available));
        assertEquals("90", text(d, R.id.txt_amount_remain));
    }

    @Test
    public void renewFailsShortOfCreditsThenSucceeds() throws Exception {
        // Credits drop to 5 on the server only. Preferences still hold 100, so the dialog lets the
        // click through and the refusal comes from the server's answer.
        JSONObject user = server.data().getJSONArray("users").getJSONObject(0);
        user.put("credits", 5);
        view_list vl = list();
        Dialog d = info(vl.getWindow().getDecorView(), "Old Offer");
        d.findViewById(R.id.btn_process).performClick();
        // EditAds' ProgressDialog is an AlertDialog too: wait for the answer's dialog.
        TestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Failed", shadowOf(alert).getTitle().toString());
        assertEquals("Insufficient credits: 10 needed, 5 available", shadowOf(alert).getMessage().toString());
        // A failed renewal leaves the stored credits unchanged.
        assertEquals("100", PreferenceManager.getDefaultSharedPreferences(vl).getString("credits", ""));

        // With 100 credits on the server the same button renews: preferences drop by the cost of
        // 10 to 90, and ads entry 1 expires 30 days from today.
        user.put("credits", 100);
        d.findViewById(R.id.btn_process).performClick();
        // Waits for an alert that is neither the failure alert nor a ProgressDialog, which is the
        // answer to this second click.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != alert
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Success", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("90", PreferenceManager.getDefaultSharedPreferences(vl).getString("credits", ""));
        assertEquals(LocalDate.now().plusDays(30).toString(), server.data().getJSONArray("ads").getJSONObject(1).getString("expire"));
    }

    @Test
    public void removeAsksThenDropsTheRow() throws Exception {
        View lin = sub().get().findViewById(R.id.linAds);
        ((ViewGroup) lin).getChildAt(0).findViewById(R.id.btnCancle).performClick();
        // Row 0 is Summer Sale; confirming removal must leave one row, one entry in AllAds and Old
        // Offer as the server's first ad.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Ads", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> ((ViewGroup) lin).getChildCount() == 1);
        assertEquals("[Old Offer]", rows(lin, R.id.txt_ads).toString());
        assertEquals(1, UtilsClass.AllAds.size());
        assertEquals("Old Offer", server.data().getJSONArray("ads").getJSONObject(0).getString("name"));
    }

    /** Slot days and the renew card's credit sums. */
    @Test
    public void slotDaysAndRenewSums() throws Exception {
        // Setting the first ad's expiry to today makes its top slot show the end-of-day text
        // instead of a day count.
        server.data().getJSONArray("ads").getJSONObject(0).put("expire", LocalDate.now().toString());
        View drawer = sub().get().getWindow().getDecorView();
        Dialog d = info(drawer, "Summer Sale");
        assertEquals("Will expire at tonight 11:59 pm.", text(d, R.id.txt_amount_top));

        // With 4 credits stored locally against a cost of 10, the remaining sum is 4 - 10 = -6.
        // The button shows the 6 still needed and is disabled.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("credits", "4").commit();
        d = info(drawer, "Old Offer");
        assertEquals("-6", text(d, R.id.txt_amount_remain));
        assertEquals("6 Insufficient Credit", text(d, R.id.btn_process));
        assertFalse(d.findViewById(R.id.btn_process).isEnabled());
    }
}
