/*
 * Stores contact entries, each with a category, name, number, email, image, rate and address, in
 * table data of the ContactList SQLite database. open() sets the odb handle that every other
 * method uses, so it must run first. LikesFollowerData and SubCategoryList open the same file at
 * the same version, and each onCreate makes only its own table. The write and read methods
 * therefore catch a failure, run the IF NOT EXISTS create and retry once.
 */
package elvelia.com.myvrl.Preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class categoryDataListContact {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_NUMBER = "number";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_IMAGE = "image";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_RATE = "rate";
	public static final String KEY_ADDRESS = "address";

	private final Context ourContext;
	private DbHelper dbh;

	private static final String DATABASE_TABLE = "data";
	private static final int DATABASE_VERSION = 2;
	private SQLiteDatabase odb;
	private static final String USER_MASTER_CREATE = "CREATE TABLE IF NOT EXISTS data"
			+ "(_id INTEGER PRIMARY KEY,"
			+ "category VARCHAR(30),"
			+ "name VARCHAR(12),"
			+ "number VARCHAR(30),"
			+ "email VARCHAR(30),"
			+ "image VARCHAR(40),"
			+ "rate VARCHAR(5),"
			+ "address VARCHAR(30))";

	private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, "ContactList", null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(USER_MASTER_CREATE);

		}

		/**
		 * An empty body: an older file upgraded to version 2 gets no table here, so the table
		 * comes from the retry branches.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	public categoryDataListContact(Context c) {
		ourContext = c;
		dbh = new DbHelper(ourContext);

	}

	public categoryDataListContact open() throws SQLException {
		odb = dbh.getWritableDatabase();
		return this;
	}

	public void close() {
		dbh.close();
	}

	public long insertmaster(int id, String cat, String name, String num,
			String email, String image, String rate, String address)
			throws SQLException {
		ContentValues IV = new ContentValues();
		IV.put(KEY_ROWID, id);
		IV.put(KEY_CATEGORY, cat);
		IV.put(KEY_NAME, name);
		IV.put(KEY_NUMBER, num);
		IV.put(KEY_EMAIL, email);
		IV.put(KEY_IMAGE, image);
		IV.put(KEY_RATE, rate);
		IV.put(KEY_ADDRESS, address);

		// Named num1 because num is a parameter. A duplicate _id makes insertOrThrow throw and the
		// retry return -1.
		long num1 = 0;
		try {
			num1 = odb.insertOrThrow(DATABASE_TABLE, null, IV);
		} catch (Exception e) {
			odb.execSQL(USER_MASTER_CREATE);
			num1 = odb.insert(DATABASE_TABLE, null, IV);
		}
		return num1;
	}

	public void updateRow(int id, String cat, String name, String num,
			String email, String image, String rate, String address) {
		// _id and category identify the row and are not changed; the other six columns are
		// replaced.
		ContentValues IV = new ContentValues();

		IV.put(KEY_NAME, name);
		IV.put(KEY_NUMBER, num);
		IV.put(KEY_EMAIL, email);
		IV.put(KEY_IMAGE, image);
		IV.put(KEY_RATE, rate);
		IV.put(KEY_ADDRESS, address);
		// sqlEscapeString wraps the value in single quotes and doubles any inner ones, so Men's
		// becomes 'Men''s'. A null cat gives category=NULL, which SQL never treats as true, so no
		// row is updated.
		String catValue = cat == null ? "NULL" : DatabaseUtils.sqlEscapeString(cat);
		try {
			odb.update(DATABASE_TABLE, IV, KEY_ROWID + "=" + id + " AND "
					+ KEY_CATEGORY + "=" + catValue, null);

		} catch (Exception e) {
			odb.execSQL(USER_MASTER_CREATE);
			odb.update(DATABASE_TABLE, IV, KEY_ROWID + "=" + id + " AND "
					+ KEY_CATEGORY + "=" + catValue, null);

		}

	}

	public boolean delete() {
		// Deletes every row and returns true when any was removed. There is no recovery branch, so
		// a missing table throws.
		return odb.delete(DATABASE_TABLE, null, null) > 0;

	}

	public Cursor GetItemsCategory(String cat) throws SQLException {
		// Uses the same quoting as updateRow; a null cat yields an empty cursor because
		// category=NULL matches nothing.
		String catValue = cat == null ? "NULL" : DatabaseUtils.sqlEscapeString(cat);
		String selectQuery = "SELECT  *FROM " + DATABASE_TABLE + " WHERE "
				+ KEY_CATEGORY + "=" + catValue;
		Cursor c;

		try {
			c = odb.rawQuery(selectQuery, null);
		} catch (Exception e) {
			odb.execSQL(USER_MASTER_CREATE);
			c = odb.rawQuery(selectQuery, null);

		}

		// The caller must close the returned cursor.
		return c;

	}
}
