/*
 * Runs each SQLite helper of the Preferences package, plus PrefManager, against the database files
 * it shares with the others. Every test first opens and closes a different helper, then runs the
 * same sequence on the helper under test: insert, duplicate insert, updates of present and absent
 * ids, lookups, deletes and a full clear. It ends by dropping the helper's table and checking that
 * an update, a listing or a lookup copes with the missing table. drop and recreates reach any
 * helper through reflection, so they need only its public close() and open() methods.
 */
package elvelia.com.myvrl.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each helper's job on its shared file, starting where another helper made the file, so its own
 * table is missing; then duplicate ids (-1), absent ids (no change), and the missing-table paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * The Robolectric application context; every helper and drop open their files through it by
     * name, so within one test they all see the same "ContactList" or "Notification" file.
     */
    final Context ctx = RuntimeEnvironment.getApplication();

    /** Drops a table while the helper is closed, as when another helper made the shared file. */
    void drop(Object db, String file, String table) {
        try {
            // Reflection lets one helper serve every helper class; getMethod finds only public
            // methods, and a missing one ends up as the AssertionError below.
            db.getClass().getMethod("close").invoke(db);
            // Mode 0 is Context.MODE_PRIVATE; opening by the same file name reaches the database
            // the helper just closed.
            SQLiteDatabase d = ctx.openOrCreateDatabase(file, 0, null);
            // Without IF EXISTS this throws when the table is already gone, so every drop in a
            // test must come after a call that made the table again.
            d.execSQL("DROP TABLE " + table);
            d.close();
            // The helper is reopened on a file without its table; open's return value is not
            // needed because the same object is reused.
            db.getClass().getMethod("open").invoke(db);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * moveToFirst rewinds the cursor each time, so calling this twice on one cursor reads the
     * first row both times, as dbClassKeepsTheFavourites does.
     */
    static String at(Cursor c, String col) {
        assertTrue(c.moveToFirst());
        return c.getString(c.getColumnIndex(col));
    }

    /** The table goes missing: the update remakes it (the next drop needs it), then the list does. */
    void recreates(Object db, String file, String table, Runnable update, Supplier<Cursor> all) {
        // After this drop, the update below runs against a missing table.
        drop(db, file, table);
        update.run();
        // This drop succeeds only if the update above made the table again.
        drop(db, file, table);
        // The listing must give an empty cursor on the missing table instead of throwing.
        assertEquals(0, all.get().getCount());
    }

    @Test
    public void categoryList() {
        // DBclass makes the ContactList file first, so CategoryList opens a file that DBclass
        // created.
        new DBclass(ctx).open().close();
        CategoryList db = new CategoryList(ctx).open();
        // insertmaster returns the numeric id of the new row: "12" gives 12.
        assertEquals(12, db.insertmaster("12", "Doctors", "d.png"));
        // The id "all" is stored as -1: it is updated under "all" below and then read back with
        // getColsById(-1).
        db.insertmaster("all", "All", "a.png");
        // A second insert with id 12 returns -1 and leaves the row alone; "Doctors" is still read
        // back below.
        assertEquals(-1, db.insertmaster("12", "Dup", "x"));
        db.updateRow("all", "Every", "e.png");
        // Updating id 99, which is absent, changes nothing; the listing below still has two rows.
        db.updateRow("99", "None", "n");
        assertEquals("Every", at(db.getColsById(-1), "name"));
        assertEquals("Doctors", at(db.getColsById(12), "name"));
        // The first row of the listing is the "all" row, which carries the updated image.
        Cursor c = db.getallCols("");
        assertEquals(2, c.getCount());
        assertEquals("e.png", at(c, "image"));
        // Deleting the absent id 99 is a no-op, so only the delete of 12 lowers the count from 2
        // to 1.
        db.deleteUserData(99);
        db.deleteUserData(12);
        assertEquals(1, db.getAllTitles().getCount());
        // The first delete() returns true; a second one, right after, returns false.
        assertTrue(db.delete());
        assertFalse(db.delete());
        recreates(db, "ContactList", "category", () -> db.updateRow("all", "x", "y"), db::getAllTitles);
    }

    @Test
    public void subCategoryList() {
        new DBclass(ctx).open().close();
        SubCategoryList db = new SubCategoryList(ctx).open();
        // The second argument is what getColsById matches: "all" becomes -1, so getColsById(-1)
        // finds Taxi.
        assertEquals(7, db.insertmaster("7", "all", "Taxi", "t"));
        db.insertmaster("8", "3", "Bus", "b");
        db.insertmaster("3", "5", "Train", "r");
        // The duplicate id 7 is rejected, so only row 8 has 3 in the second field.
        assertEquals(-1, db.insertmaster("7", "3", "Dup", "x"));
        assertEquals("Taxi", at(db.getColsById(-1), "name"));
        // Row 8 has 3 in its second field, so getColsById(3) then returns its new name, "Buses".
        db.updateRow("8", "3", "Buses", "bb");
        db.updateRow("99", "5", "None", "n");
        assertEquals("Buses", at(db.getColsById(3), "name"));
        // Row 3 has 5 in its second field, so getColsById(5) gives Train: the lookup matches that
        // field, not the row id.
        assertEquals("Train", at(db.getColsById(5), "name"));
        assertEquals(3, db.getallCols("").getCount());
        db.deleteUserData(99);
        db.deleteUserData(7);
        // Three rows, minus id 7, leave two; the delete of the absent id 99 removes nothing.
        assertEquals(2, db.getAllTitles().getCount());
        assertTrue(db.delete());
        assertFalse(db.delete());
        recreates(db, "ContactList", "sub_category", () -> db.updateRow("8", "3", "x", "y"), db::getAllTitles);
    }

    @Test
    public void allSubCategoryList() {
        // Same sequence as subCategoryList, run against the all_sub_category table.
        new DBclass(ctx).open().close();
        AllSubCategoryList db = new AllSubCategoryList(ctx).open();
        assertEquals(7, db.insertmaster("7", "all", "Taxi", "t"));
        db.insertmaster("8", "3", "Bus", "b");
        db.insertmaster("3", "5", "Train", "r");
        assertEquals(-1, db.insertmaster("7", "3", "Dup", "x"));
        assertEquals("Taxi", at(db.getColsById(-1), "name"));
        db.updateRow("8", "3", "Buses", "bb");
        db.updateRow("99", "5", "None", "n");
        assertEquals("Buses", at(db.getColsById(3), "name"));
        assertEquals("Train", at(db.getColsById(5), "name"));
        assertEquals(3, db.getallCols("").getCount());
        db.deleteUserData(99);
        db.deleteUserData(7);
        assertEquals(2, db.getAllTitles().getCount());
        assertTrue(db.delete());
        assertFalse(db.delete());
        recreates(db, "ContactList", "all_sub_category", () -> db.updateRow("8", "3", "x", "y"), db::getAllTitles);
    }

    @Test
    public void dbClassKeepsTheFavourites() {
        // CategoryList makes the file, so DBclass opens it without its favorite table.
        new CategoryList(ctx).open().close();
        DBclass db = new DBclass(ctx).open();
        // No retry in insertmaster: the missing table gives -1 until a lookup creates it.
        assertEquals(-1, db.insertmaster(5, "Ann", "99", "a@x", "i", "4", "Una", "Nurse", "Verified"));
        // The lookup on the missing table gives an empty cursor and makes the table, so the same
        // insert then returns 5.
        assertEquals(0, db.getColsById(5).getCount());
        assertEquals(5, db.insertmaster(5, "Ann", "99", "a@x", "i", "4", "Una", "Nurse", "Verified"));
        assertEquals(-1, db.insertmaster(5, "Dup", "1", "", "", "", "", "", ""));
        db.insertmaster(6, "Bob", "98", "b@x", "j", "3", "Una", "Cab", "");
        // updateRow takes no desc or verify values, so those keep "Nurse" and "Verified" while the
        // name becomes "Anna".
        db.updateRow(5, "Anna", "97", "c@x", "k", "5", "Diu");
        db.updateRow(9, "None", "", "", "", "", "");
        Cursor c = db.getColsById(5);
        assertEquals("Anna", at(c, "name"));
        assertEquals("Nurse", at(c, "desc"));
        assertEquals("Verified", at(c, "verify"));
        // The listing returns six columns, fewer than the ten or so values an insert stores.
        assertEquals(6, db.getallCols("").getColumnCount());
        db.deleteUserData(9);
        db.deleteUserData(5);
        // After id 5 is deleted, Bob's row, id 6, is the first one left.
        assertEquals("Bob", at(db.getAllTitles(), "name"));
        assertTrue(db.delete());
        assertFalse(db.delete());
        // Drop, update, list: the update must make the table again so that the later drop can run.
        drop(db, "ContactList", "favorite");
        db.updateRow(6, "x", "", "", "", "", "");
        assertEquals(0, db.getAllTitles().getCount());
        drop(db, "ContactList", "favorite");
        // A lookup on the missing table must also return an empty cursor.
        assertEquals(0, db.getColsById(6).getCount());
    }

    @Test
    public void cityDB() {
        // DBclass makes the ContactList file first; CityDB adds its City_Master table to it.
        new DBclass(ctx).open().close();
        CityDB db = new CityDB(ctx).open();
        assertEquals(2, db.insertmaster("2", "Veraval"));
        // "all" is stored under the id -1, which updateRow("-1", ...) reaches and the listing
        // shows as _id "-1".
        db.insertmaster("all", "All Cities");
        assertEquals(-1, db.insertmaster("2", "Dup"));
        db.updateRow("-1", "Every City");
        db.updateRow("9", "None");
        // The first row of the listing is the -1 row with its updated name.
        Cursor c = db.getallCols("");
        assertEquals("-1", at(c, "_id"));
        assertEquals("Every City", at(c, "name"));
        assertEquals("Veraval", at(db.getColsById(2), "name"));
        db.deleteUserData(9);
        db.deleteUserData(2);
        // Two rows, minus id 2, leave the -1 row; id 9 was never present.
        assertEquals(1, db.getAllTitles().getCount());
        assertTrue(db.delete());
        assertFalse(db.delete());
        recreates(db, "ContactList", "City_Master", () -> db.updateRow("-1", "x"), db::getAllTitles);
    }

    @Test
    public void likesFollowerData() {
        new DBclass(ctx).open().close();
        LikesFollowerData db = new LikesFollowerData(ctx).open();
        // The three strings are stored in order; after the update, "31" is read from the twitter
        // column and "11" from fb.
        assertEquals(1, db.insertmaster(1, "10", "20", "30"));
        db.insertmaster(2, "1", "2", "3");
        assertEquals(-1, db.insertmaster(1, "0", "0", "0"));
        db.updateRow(1, "11", "21", "31");
        db.updateRow(9, "0", "0", "0");
        assertEquals("31", at(db.getColsById(1), "twitter"));
        Cursor c = db.getallCols("");
        // The listing returns three columns, one of them fb.
        assertEquals(3, c.getColumnCount());
        assertEquals("11", at(c, "fb"));
        db.deleteUserData(9);
        db.deleteUserData(1);
        assertEquals(1, db.getAllTitles().getCount());
        assertTrue(db.delete());
        assertFalse(db.delete());
        recreates(db, "ContactList", "like", () -> db.updateRow(2, "x", "y", "z"), db::getAllTitles);
    }

    @Test
    public void categoryDataListContact() {
        new DBclass(ctx).open().close();
        categoryDataListContact db = new categoryDataListContact(ctx).open();
        // insertmaster takes the id, the category name and the contact values; lookups below go by
        // category name.
        assertEquals(1, db.insertmaster(1, "Doctors", "Ann", "99", "a@x", "i", "4", "Una"));
        db.insertmaster(2, "Bob's", "Bob", "98", "b@x", "j", "3", "Diu");
        assertEquals(-1, db.insertmaster(1, "Doctors", "Dup", "", "", "", "", ""));
        // Row 1 is stored under "Doctors", so an update naming "Taxi" changes nothing and "Ann"
        // stays.
        db.updateRow(1, "Taxi", "Wrong", "", "", "", "", "");
        // A category name with an apostrophe must work in both update and lookup.
        db.updateRow(2, "Bob's", "Bobby", "97", "c@x", "k", "5", "Una");
        assertEquals("Ann", at(db.GetItemsCategory("Doctors"), "name"));
        assertEquals("Bobby", at(db.GetItemsCategory("Bob's"), "name"));
        // A null category gives an empty cursor instead of throwing.
        assertEquals(0, db.GetItemsCategory(null).getCount());
        assertTrue(db.delete());
        assertFalse(db.delete());
        recreates(db, "ContactList", "data", () -> db.updateRow(1, "Doctors", "x", "", "", "", "", ""),
                () -> db.GetItemsCategory("Doctors"));
    }

    @Test
    public void notificationDB() {
        // NotificationDBUnRead makes the Notification file, so NotificationDB's own table is
        // missing at first.
        new NotificationDBUnRead(ctx).open().close();
        NotificationDB db = new NotificationDB(ctx).open();
        // On the missing table getColsById returns null, not an empty cursor.
        assertNull(db.getColsById(4));
        assertFalse(db.delete()); // the missing table is made
        assertEquals(4, db.insertmaster(4));
        assertEquals(-1, db.insertmaster(4));
        db.insertmaster(5);
        assertEquals(1, db.getColsById(4).getCount());
        assertEquals(0, db.getColsById(9).getCount());
        // Marking id 4 "read" keeps the row, so the listing still counts two.
        db.updateRow("4", "read");
        assertEquals(2, db.getallCols("").getCount());
        db.deleteUserData(9);
        db.deleteUserData(4);
        // After id 4 is deleted, only id 5 is left in the listing.
        assertEquals("5", at(db.getAllTitles(), "_id"));
        assertTrue(db.delete());
        assertFalse(db.delete());
        recreates(db, "Notification", "Notification_Master", () -> db.updateRow("5", ""), db::getAllTitles);
        // A delete on the missing table must not throw; the listing after it must be empty.
        drop(db, "Notification", "Notification_Master");
        db.deleteUserData(5);
        assertEquals(0, db.getAllTitles().getCount());
    }

    @Test
    public void notificationDBUnRead() {
        new NotificationDB(ctx).open().close();
        NotificationDBUnRead db = new NotificationDBUnRead(ctx).open();
        // The first lookup returns null and makes the table, so the same lookup then gives an
        // empty cursor.
        assertNull(db.getColsById(4));
        assertEquals(0, db.getColsById(4).getCount());
        drop(db, "Notification", "Notification_Master_read");
        assertFalse(db.delete()); // the missing table is made
        // Dropped again so that deleteUserData also meets a missing table; the insert after it
        // must still return 4.
        drop(db, "Notification", "Notification_Master_read");
        db.deleteUserData(4);
        assertEquals(4, db.insertmaster(4));
        assertEquals(-1, db.insertmaster(4));
        db.insertmaster(5);
        assertEquals(1, db.getColsById(4).getCount());
        db.updateRow("4", "read");
        assertEquals(2, db.getallCols("").getCount());
        db.deleteUserData(9);
        db.deleteUserData(4);
        // recreate_table("") gives a cursor over the one row left, id 5.
        assertEquals(1, db.recreate_table("").getCount());
        assertTrue(db.delete());
        assertFalse(db.delete());
        recreates(db, "Notification", "Notification_Master_read", () -> db.updateRow("5", ""), db::getAllTitles);
    }

    @Test
    public void prefManagerKeepsTheLoginSessionUntilLogout() {
        // Two PrefManager objects share one preferences file, so a session made through one is
        // seen through the other.
        PrefManager p = new PrefManager(ctx);
        assertFalse(p.isLoggedIn());
        assertNull(p.getEmail());
        p.createLoginSession("ann@x.in");
        PrefManager q = new PrefManager(ctx);
        assertTrue(q.isLoggedIn());
        assertEquals("ann@x.in", q.getEmail());
        // A key written straight into the file, under the name PrefManager uses, shows that logout
        // clears every key, not only the session's.
        ctx.getSharedPreferences("CaontactList", 0).edit().putString("other", "x").commit();
        q.logout();
        assertFalse(p.isLoggedIn());
        assertNull(p.getEmail());
        assertFalse(ctx.getSharedPreferences("CaontactList", 0).contains("other"));
    }
}
