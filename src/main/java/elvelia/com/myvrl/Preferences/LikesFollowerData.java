/*
 * Stores one row of three text values per integer id in table like of the ContactList SQLite
 * database. open() must run before any other method, because every query goes through the odb
 * handle it sets. SubCategoryList and categoryDataListContact open the same database file at the
 * same version, and each onCreate makes only its own table, so this table may be absent. Most
 * methods therefore catch the failure, run the IF NOT EXISTS create and retry once. Cursors
 * returned here stay open until the caller closes them.
 */
package elvelia.com.myvrl.Preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LikesFollowerData {
	

	public static final String KEY_ROWID = "_id";
	public static final String KEY_COL1 = "fb";
	public static final String KEY_COL2 = "gp";
	public static final String KEY_COL3 = "twitter";
	
	private final Context ourContext;
	private DbHelper dbh;
	
	private static final String DATABASE_TABLE = "like";
	private static final int DATABASE_VERSION = 2;
	private SQLiteDatabase odb;
	/**
	 * IF NOT EXISTS lets the recovery branches run this statement again without error when the
	 * table already exists.
	 */
	private static final String USER_MASTER_CREATE = "CREATE TABLE IF NOT EXISTS like"
			+ "(_id INTEGER PRIMARY KEY,"
			+ "fb VARCHAR(30),"
			+ "gp VARCHAR(30),"
			+ "twitter VARCHAR(40))";
	
	

			private static class DbHelper extends SQLiteOpenHelper {

				
				public DbHelper(Context context) {
					super(context, "ContactList", null, DATABASE_VERSION);
					
				}

				@Override
				public void onCreate(SQLiteDatabase db) {

				    db.execSQL(USER_MASTER_CREATE);
									
						
				}

				/**
				 * An empty body: an older file upgraded to version 2 runs this instead of
				 * onCreate, so in that case the table comes only from the create-and-retry
				 * branches.
				 */
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion,
						int newVersion) {
										
				}

			}

			public LikesFollowerData(Context c) {
				ourContext = c;
				dbh = new DbHelper(ourContext);

			}
			
			
			

			public LikesFollowerData open() throws SQLException {
				odb = dbh.getWritableDatabase();
				return this;
			}

			public void close() {
				// Closing the helper closes the database that open() returned, so open() must be
				// called again before further use.
				dbh.close();
			}
			
		    public long insertmaster(int id,String fb, String gp,String twitter) throws SQLException 
			    {
			    ContentValues IV = new ContentValues();
			    IV.put(KEY_ROWID, id);
			    IV.put(KEY_COL1, fb);
			    IV.put(KEY_COL2, gp);
			    IV.put(KEY_COL3, twitter);
			    
			    long num = 0;
			    try{
			        // insertOrThrow returns the new row id, which equals id here. It also throws
			        // on a duplicate _id; the create is then a no-op and insert returns -1. For
			        // example, inserting id 5 twice yields 5 and then -1.
			        num = odb.insertOrThrow(DATABASE_TABLE, null, IV);
			    }catch (Exception e){
			        // When the table is missing, it is created and the call is retried once. A
			        // second failure gives -1.
			        odb.execSQL(USER_MASTER_CREATE);
			        num = odb.insert(DATABASE_TABLE, null, IV);
			    }
			    return num;
			}
		    
		    
		    public void updateRow(int id,String fb, String gp,String twitter)
		    {
		    	ContentValues IV = new ContentValues(); 
		    	IV.put(KEY_COL1, fb);
		    	IV.put(KEY_COL2, gp);
		    	IV.put(KEY_COL3, twitter);
		    	try{
		    		// Only the three value columns change and the row keeps its _id. The count of
		    		// updated rows is discarded, and a failure in the retry below propagates.
		    		odb.update(DATABASE_TABLE, IV, KEY_ROWID + "=" +id, null);
				   							
					}catch(Exception e){
						odb.execSQL(USER_MASTER_CREATE);
						odb.update(DATABASE_TABLE, IV, KEY_ROWID + "=" +id, null);

					}

		    }
		    
		    public boolean delete()
		    {
				// Removes every row and returns true when at least one was removed. This method
				// has no recovery branch, so a missing table throws here.
				return odb.delete(DATABASE_TABLE, null, null) > 0;

		    }
		    
		    public void deleteUserData( int data){
				String selectQuery = "SELECT  *FROM "+DATABASE_TABLE + " WHERE "
						+ KEY_ROWID + "=" + data;
				// Because of the count check, no DELETE runs when the id is absent, and the cursor
				// is closed on both paths.
				Cursor c=odb.rawQuery(selectQuery, null);
				if(c.getCount()>0)
				{
					String query = "DELETE FROM " +DATABASE_TABLE +" WHERE "+KEY_ROWID+"="+data;
					odb.execSQL(query);
				}		
				c.close();
				
			}
		    
		    public Cursor getAllTitles() 
		    {
		        try{
		        	// The caller owns the returned cursor and must close it.
		        	return odb.rawQuery("select * from "+DATABASE_TABLE, null);
		        }catch (Exception e){
		        	odb.execSQL(USER_MASTER_CREATE);
		        	 return odb.rawQuery("select * from "+DATABASE_TABLE, null);

		        }
		       

		    }
		    
			public Cursor getallCols(String id) throws SQLException {

				// Returns fb, gp and twitter for every row without _id, so rows from this cursor
				// can't be matched back to their ids.
				Cursor mCursor = odb.query(DATABASE_TABLE, new String[] {
						KEY_COL1,KEY_COL2,
						KEY_COL3}, null, null, null, null, null);
				
				Log.e("getallcols zmv", "opening successfull");
			
				return mCursor;

			}
			
			public Cursor getColsById(int id) throws SQLException {
				String selectQuery = "SELECT  *FROM "+DATABASE_TABLE + " WHERE "
						+ KEY_ROWID + "=" + id;

				// _id is the primary key, so the cursor holds zero or one row.
				Cursor c = odb.rawQuery(selectQuery, null);
							
				Log.e("getallcols zmv", "opening successfull");
			
				return c;

			}
}
