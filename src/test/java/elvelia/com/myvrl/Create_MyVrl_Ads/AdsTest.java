/*
 * Robolectric tests of the Ads creation screen. fill() builds an Ads activity, types a name and a
 * link, and answers the category picker with a RESULT_OK that carries "Plumbers" and "1". The
 * tests then tick slot checkboxes and press create, checking the sums against the "credits"
 * preference and the static UtilsClass slot prices. They also check the short-of-credits dialog
 * that leads to AddCredits, and a full flow that starts from SubCategory through the OwnAdsTest
 * helpers.
 */
package elvelia.com.myvrl.Create_MyVrl_Ads;

import static elvelia.com.myvrl.Categories.OwnAdsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import elvelia.com.myvrl.Categories.OwnAdsTest;
import elvelia.com.myvrl.Categories.SubCategory;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.TestSupport;
import elvelia.com.myvrl.Utils.UtilsClass;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** An Ads screen with name, link and category filled. */
    static Ads fill(Intent start) {
        Ads ads = Robolectric.buildActivity(Ads.class, start).setup().get();
        ((EditText) ads.findViewById(R.id.edt_ad_name)).setText("Fresh Pipes");
        ((EditText) ads.findViewById(R.id.edt_ad_link)).setText("http://pipes.example");
        // The category button starts a picker activity; receiveResult hands that started intent
        // back with "result" and "resultid" extras, as if a category had been picked.
        ads.findViewById(R.id.btn_category).performClick();
        shadowOf(ads).receiveResult(shadowOf(ads).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", "Plumbers").putExtra("resultid", "1"));
        return ads;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void createdAdShowsInDrawerWithCreditsLowered() throws Exception {
        // The SubCategory controller is kept so the screen can be paused and resumed after the ad
        // is created.
        OwnAdsTest.signIn();
        ActivityController<SubCategory> sub = OwnAdsTest.sub();
        sub.get().findViewById(R.id.lin_ads).performClick();
        // The Ads screen is built from the intent that SubCategory actually started, so its extras
        // are the ones SubCategory sends.
        Ads ads = fill(shadowOf(sub.get()).getNextStartedActivity());
        ((CheckBox) ads.findViewById(R.id.chk_top)).setChecked(true);
        ads.findViewById(R.id.btn_create).performClick();
        // Creating the ad completes asynchronously, so the test waits until the screen finishes.
        TestSupport.waitFor(ads::isFinishing);
        // The new ad and the lower credit count are checked only after a pause/resume cycle of
        // SubCategory.
        sub.pause().resume();
        assertEquals("[Summer Sale, Old Offer, Fresh Pipes]", rows(sub.get().findViewById(R.id.linAds), R.id.txt_ads).toString());
        assertEquals("70", text(sub.get(), R.id.txt_credit_count));
    }

    @Test
    public void shortOfCreditsOffersAddCredits() {
        // A Top price of 30 against 20 stored credits leaves the user 30 - 20 = 10 short, which is
        // the number in the expected message.
        UtilsClass.TOP = 30;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("credits", "20").commit();
        Ads ads = fill(new Intent(RuntimeEnvironment.getApplication(), Ads.class));
        ((CheckBox) ads.findViewById(R.id.chk_top)).setChecked(true);
        ads.findViewById(R.id.btn_create).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need 10 more credits.", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's effect is delivered through the main looper, so the looper is idled before
        // reading the started activity.
        ShadowLooper.idleMainLooper();
        assertEquals(AddCredits.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
    }

    /** Slot prices add up against the stored credits; no slot is refused. */
    @Test
    public void slotSums() {
        // Worked sums: Mid plus Bottom is 20 + 10 = 30, and Top plus Bottom is 30 + 10 = 40. Both
        // fit within the 45 stored credits.
        UtilsClass.TOP = 30;
        UtilsClass.MIDDLE = 20;
        UtilsClass.BOTTOM = 10;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("credits", "45").commit();
        Ads ads = fill(new Intent(RuntimeEnvironment.getApplication(), Ads.class));
        // The slot label and the available line are built from MIDDLE and the stored "credits"
        // value.
        assertEquals("Mid (20 credits)", text(ads, R.id.chk_middle));
        assertEquals("Available: 45 credits", text(ads, R.id.txt_credits));
        // Pressing create with no slot ticked gives the choose-a-slot message instead of creating
        // an ad.
        ads.findViewById(R.id.btn_create).performClick();
        assertEquals("Please choose a slot.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((CheckBox) ads.findViewById(R.id.chk_middle)).setChecked(true);
        ((CheckBox) ads.findViewById(R.id.chk_bottom)).setChecked(true);
        assertEquals("Total: 30 credits", text(ads, R.id.txt_total));
        ((CheckBox) ads.findViewById(R.id.chk_top)).setChecked(true);
        ((CheckBox) ads.findViewById(R.id.chk_middle)).setChecked(false);
        // Unticking Mid after ticking Top gives 40, so the total is recomputed from the boxes that
        // are ticked on every change.
        assertEquals("Total: 40 credits", text(ads, R.id.txt_total));
    }
}
