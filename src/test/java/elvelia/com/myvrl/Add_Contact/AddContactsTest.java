/*
 * Robolectric tests of AddContacts and SelectCategory against a StubServer, using OwnAdsTest
 * helpers to sign in and open the list and sub-category screens. Results are passed from one
 * activity to another by hand with receiveResult, so each test also checks what the calling screen
 * shows afterwards. The tests change the static lists in UtilsClass (AllCats, cities), so each one
 * sets the values it depends on.
 */
package elvelia.com.myvrl.Add_Contact;

import static elvelia.com.myvrl.Categories.OwnAdsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import elvelia.com.myvrl.Adapter.RowItemListAllSelectCategory;
import elvelia.com.myvrl.Categories.OwnAdsTest;
import elvelia.com.myvrl.Categories.SubCategory;
import elvelia.com.myvrl.List.view_list;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.TestSupport;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddContactsTest {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Saves and hands AddContacts' result back to the screen that started it. */
    static void save(AddContacts add, Activity caller, Intent started) {
        // Saving runs in the background, so the helper waits until AddContacts finishes and then
        // passes its result code and intent to the caller, matched by the Intent that started it.
        add.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor(add::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    @Test
    public void addedContactShowsInBothDrawers() throws Exception {
        StubServer server = OwnAdsTest.signIn();
        view_list vl = OwnAdsTest.list();
        List<RowItemListAllSelectCategory> all = UtilsClass.AllCats;
        // With AllCats empty the list only shows the "Processing Wait" toast; once the list is
        // restored, the same click starts the next screen.
        UtilsClass.AllCats = new ArrayList<>(); // as before Tab1's answer
        vl.findViewById(R.id.lin_man).performClick();
        assertEquals("Processing Wait", ShadowToast.getTextOfLatestToast());
        UtilsClass.AllCats = all;
        vl.findViewById(R.id.lin_man).performClick();
        // Kept so the result can be delivered to view_list later, after the sub-category check.
        Intent fromList = shadowOf(vl).getNextStartedActivity();
        SubCategory sub = OwnAdsTest.sub().get();
        sub.findViewById(R.id.lin_man).performClick();
        Intent started = shadowOf(sub).getNextStartedActivity();
        // Built from the Intent that SubCategory started, so its extras reach AddContacts.
        AddContacts add = Robolectric.buildActivity(AddContacts.class, started).setup().get();
        type(add, R.id.edt_name, "Night Nurse");
        type(add, R.id.edt_number, "5550101");
        add.findViewById(R.id.btn_category).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        SelectCategory sel = Robolectric.buildActivity(SelectCategory.class, pick).setup().get();
        ListView list = (ListView) sel.findViewById(R.id.recyclerView);
        assertEquals(8, list.getCount()); // every super category's categories
        // Picking the first row and returning its result sets the category button to Ambulance.
        shadowOf(list).performItemClick(0);
        shadowOf(add).receiveResult(pick, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        assertEquals("Ambulance", ((TextView) add.findViewById(R.id.btn_category)).getText().toString());
        save(add, sub, started);

        // The sub-category list now has three contacts, and the new one comes last at index 2.
        assertEquals(3, rows(sub.findViewById(R.id.lin_contact), R.id.txt_Name).size());
        assertEquals("Night Nurse", rows(sub.findViewById(R.id.lin_contact), R.id.txt_Name).get(2));
        // view_list gets the same result intent and shows the new number in its third row.
        shadowOf(vl).receiveResult(fromList, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("5550101", rows(vl.findViewById(R.id.lin_contact), R.id.txt_number).get(2));
        JSONArray contacts = server.data().getJSONArray("contacts");
        // Checks that the stub server's last stored contact has the name Night Nurse and cat 4.
        assertEquals("Night Nurse 4", contacts.getJSONObject(contacts.length() - 1).getString("name") + " " + contacts.getJSONObject(contacts.length() - 1).getString("cat"));
    }

    @Test
    public void editStartsFilledAndSaves() throws Exception {
        OwnAdsTest.signIn();
        view_list vl = OwnAdsTest.list();
        // Takes the first row of the list, whose edit button starts AddContacts with that contact.
        View row = ((ViewGroup) vl.findViewById(R.id.lin_contact)).getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.txt_Name)).getText().toString();
        row.findViewById(R.id.img_edit).performClick();
        Intent started = shadowOf(vl).getNextStartedActivity();
        AddContacts add = Robolectric.buildActivity(AddContacts.class, started).setup().get();
        assertEquals(name, ((EditText) add.findViewById(R.id.edt_name)).getText().toString());
        // The edit screen opens filled with the row's name and the category Tailors.
        assertEquals("Tailors", ((TextView) add.findViewById(R.id.btn_category)).getText().toString());
        type(add, R.id.edt_number, "5559999");
        save(add, vl, started);
        // After saving, the first row keeps its name and shows the new number.
        assertEquals(Arrays.asList(name, "5559999"), Arrays.asList(rows(vl.findViewById(R.id.lin_contact), R.id.txt_Name).get(0),
                rows(vl.findViewById(R.id.lin_contact), R.id.txt_number).get(0)));
    }

    @Test
    public void refusals() {
        TestSupport.server();
        UtilsClass.cities = new ArrayList<>();
        // Built with no extras and an empty city list, so nothing is filled in.
        AddContacts add = Robolectric.setupActivity(AddContacts.class);
        type(add, R.id.edt_number, "5550101");
        add.findViewById(R.id.btn_save).performClick();
        // The missing name is caught before any request is sent.
        assertEquals("Please enter the name.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the server refuses (no user signed in): its message shows and the screen stays
        add.cat_id = "1";
        type(add, R.id.edt_name, "Night Nurse");
        add.findViewById(R.id.btn_save).performClick();
        // The refusal arrives asynchronously, so the test waits for the dialog titled Failed
        // rather than reading the earlier name alert.
        TestSupport.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().equals("Failed"));
        assertEquals("Missing user_id", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refusal leaves the screen open for another try.
        assertFalse(add.isFinishing());
    }

    @Test
    public void selectCategoryReturnsSortedChoice() {
        // Given the order b, a, A, the list sorts them to A, a, b, so position 2 is b with id 2.
        UtilsClass.AllCats = new ArrayList<>(Arrays.asList(new RowItemListAllSelectCategory("b", "", "2"),
                new RowItemListAllSelectCategory("a", "", "3"), new RowItemListAllSelectCategory("A", "", "1")));
        SelectCategory sel = Robolectric.setupActivity(SelectCategory.class);
        ListView list = (ListView) sel.findViewById(R.id.recyclerView);
        assertEquals("A", list.getItemAtPosition(0).toString());
        shadowOf(list).performItemClick(2);
        assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
        assertEquals("b", shadowOf(sel).getResultIntent().getStringExtra("result"));
        assertEquals("2", shadowOf(sel).getResultIntent().getStringExtra("resultid"));
        // The sort reorders the static AllCats itself, so a is now at index 1.
        assertEquals("a", UtilsClass.AllCats.get(1).getName());
    }
}
