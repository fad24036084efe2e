/*
 * Follows the same pattern as NotificationDB but works on table Notification_Master_read, holding
 * a set of integer ids in the same Notification database file at the same version. open() sets the
 * odb handle that every other method needs. The two classes share one file, so only the first
 * helper to create it runs its onCreate. This table may therefore exist only after a catch branch
 * or recreate_table runs USER_MASTER_CREATE. Unlike its sibling, getColsById creates the table
 * when its query fails, then returns null.
 */
package elvelia.com.myvrl.Preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NotificationDBUnRead {

	public static final String KEY_ROWID = "_id";
	private final Context ourContext;
	private DbHelper dbh;

	private static final String DATABASE_TABLE = "Notification_Master_read";
	private static final int DATABASE_VERSION = 2;
	private SQLiteDatabase odb;
	private static final String DATABASE_NAME="Notification";
	/**
	 * IF NOT EXISTS keeps repeated runs from failing once the table is there.
	 */
	private static final String USER_MASTER_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ DATABASE_TABLE + " ( _id INTEGER PRIMARY KEY)";


	private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(USER_MASTER_CREATE);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping leaves the table absent; the recovery branches in the methods recreate it
			// on the first call that fails.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);

		}

	}

	public NotificationDBUnRead(Context c) {
		ourContext = c;
		dbh = new DbHelper(ourContext);

	}

	public NotificationDBUnRead open() throws SQLException {
		odb = dbh.getWritableDatabase();
		return this;
	}

	public void close() {
		dbh.close();
	}

	public long insertmaster(int ids) throws SQLException {
		ContentValues IV = new ContentValues();
		IV.put(KEY_ROWID, ids);

		long num = 0;

		try {
			// A duplicate id throws here; the retry then returns -1 and leaves the existing row
			// untouched.
			num = odb.insertOrThrow(DATABASE_TABLE, null, IV);
		} catch (Exception e) {
			odb.execSQL(USER_MASTER_CREATE);
			num = odb.insert(DATABASE_TABLE, null, IV);
		}
		return num;
	}

	public void updateRow(String ids, String name) {
		ContentValues IV = new ContentValues();
		IV.put(KEY_ROWID, ids);

		try {
			// Writes ids back as _id on the row whose _id equals ids. A failure in the retry
			// propagates.
			odb.update(DATABASE_TABLE, IV, KEY_ROWID + "=" + ids, null);

		} catch (Exception e) {
			odb.execSQL(USER_MASTER_CREATE);
			odb.update(DATABASE_TABLE, IV, KEY_ROWID + "=" + ids, null);

		}

	}

	public boolean delete() {
		try {
			return odb.delete(DATABASE_TABLE, null, null) > 0;
		} catch (Exception e) {
			// A missing table is created, and it has nothing to delete.
			odb.execSQL(USER_MASTER_CREATE);
			return false;
		}

	}

	public void deleteUserData(int data) {
		String selectQuery = "SELECT  *FROM " + DATABASE_TABLE + " WHERE "
				+ KEY_ROWID + "=" + data;
		Cursor c;
		try {
			c = odb.rawQuery(selectQuery, null);
		} catch (Exception e) {
			// The new table is empty, so returning without a delete loses nothing.
			odb.execSQL(USER_MASTER_CREATE);
			return;
		}
		if (c.getCount() > 0) {
			String query = "DELETE FROM " + DATABASE_TABLE + " WHERE "
					+ KEY_ROWID + "=" + data;
			// Runs only after the lookup found a matching id.
			odb.execSQL(query);
		}
		c.close();

	}

	public Cursor getAllTitles() {
		try {
			// Returns all ids; the caller closes the cursor.
			return odb.rawQuery("select * from " + DATABASE_TABLE, null);
		} catch (Exception e) {
			odb.execSQL(USER_MASTER_CREATE);
			return odb.rawQuery("select * from " + DATABASE_TABLE, null);

		}

	}

	public Cursor getallCols(String id) throws SQLException {

		Cursor mCursor = odb.query(DATABASE_TABLE,
				new String[] { KEY_ROWID }, null, null, null,
				null, null);

		Log.e("getallcols zmv", "opening successfull");

		return mCursor;

	}
	// Creates the table if it is missing and returns all its rows
	public Cursor recreate_table(String s) {
		odb.execSQL(USER_MASTER_CREATE);
		return odb.rawQuery("select * from " + DATABASE_TABLE, null);
	}
	public Cursor getColsById(int id) throws SQLException {
		String selectQuery="";
		Cursor c = null;
		try {
			 selectQuery = "SELECT  *FROM " + DATABASE_TABLE + " WHERE "
					+ KEY_ROWID + "=" + id;

			 c = odb.rawQuery(selectQuery, null);
			Log.e("getallcols zmv", "opening successfull");
		} catch (Exception e) {
			// The recovery cursor is closed at once because only the create matters. c stays null,
			// so the caller gets null this time and a working table on the next call.
			recreate_table(selectQuery).close();
			e.printStackTrace();
		}

		return c;

	}
}
