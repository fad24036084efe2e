/*
 * Keeps a set of integer ids, with no other columns, in table Notification_Master of the
 * Notification SQLite database. open() must be called first to set the odb handle.
 * NotificationDBUnRead opens the same file at the same version, and each onCreate makes only its
 * own table, so the second helper to open the file gets no onCreate and its table may be missing.
 * The catch branches here create the table on demand. Read methods hand back cursors that the
 * caller must close.
 */
package elvelia.com.myvrl.Preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NotificationDB {

	public static final String KEY_ROWID = "_id";
	private final Context ourContext;
	private DbHelper dbh;

	private static final String DATABASE_TABLE = "Notification_Master";
	private static final int DATABASE_VERSION = 2;
	private SQLiteDatabase odb;
	private static final String DATABASE_NAME="Notification";
	private static final String USER_MASTER_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ DATABASE_TABLE + "" + "(_id INTEGER PRIMARY KEY)";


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
			// Drops the table without recreating it; the next call that fails on the missing table
			// creates it in its catch branch.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);

		}

	}

	public NotificationDB(Context c) {
		ourContext = c;
		dbh = new DbHelper(ourContext);

	}

	public NotificationDB open() throws SQLException {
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
			// A duplicate id also throws here; the retry then returns -1 because the id is already
			// present.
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
			// ids is spliced into the WHERE text and also written back as the _id of the row it
			// matches. A failure in the retry propagates.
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
			odb.execSQL(USER_MASTER_CREATE);
			// A freshly created table is empty, so there is nothing to delete.
			return;
		}
		if (c.getCount() > 0) {
			String query = "DELETE FROM " + DATABASE_TABLE + " WHERE "
					+ KEY_ROWID + "=" + data;
			// Runs only when the lookup found the id; the cursor is closed afterwards.
			odb.execSQL(query);
		}
		c.close();

	}

	public Cursor getAllTitles() {
		try {
			// The caller must close the returned cursor.
			return odb.rawQuery("select * from " + DATABASE_TABLE, null);
		} catch (Exception e) {
			odb.execSQL(USER_MASTER_CREATE);
			return odb.rawQuery("select * from " + DATABASE_TABLE, null);

		}

	}

	public Cursor getallCols(String id) throws SQLException {

		// Returns only the _id column, for every row.
		Cursor mCursor = odb.query(DATABASE_TABLE,
				new String[] { KEY_ROWID }, null, null, null,
				null, null);

		Log.e("getallcols zmv", "opening successfull");

		return mCursor;

	}

	public Cursor getColsById(int id) throws SQLException {
		Cursor c = null;
		try {
			String selectQuery = "SELECT  *FROM " + DATABASE_TABLE + " WHERE "
					+ KEY_ROWID + "=" + id;

			c = odb.rawQuery(selectQuery, null);

			Log.e("getallcols zmv", "opening successfull");
		} catch (Exception e) {
			// On failure the stack trace is printed and c stays null, so callers must check for
			// null before reading.
			e.printStackTrace();
		}

		return c;

	}
}
